/*
 * Stores ServerInfo in the server_info table through DBFlow, copying each field between ServerInfo
 * and a ServerInfoRecord in both directions. Rows are keyed by module package name and tag.
 */
package env.storage.impl;

import env.db.model.ServerInfoRecord;
import env.db.model.ServerInfoTable;
import env.storage.ServerInfoStore;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;
import com.raizlabs.android.dbflow.sql.language.Select;

public class DbServerInfoStore implements ServerInfoStore {

    @Override
    public ServerInfo findInfo(String modulePackageName, String tag) {
        ServerInfoRecord modle = new Select()
                .from(ServerInfoRecord.class)
                .where(ServerInfoTable.modulePackageName.eq(modulePackageName), ServerInfoTable.tag.eq(tag))
                .querySingle();

        // querySingle returns null when no row matches; exists() then checks again by primary key.
        if (modle == null || !modle.exists()) {
            return null;
        }
        // The package name is taken from the argument, not from the record.
        ServerInfo result = new ServerInfo(modulePackageName, modle.getTag());
        result.setDefaultServerUrl(modle.getDefaultServerUrl());
        result.setApiServerUrl(modle.getApiServerUrl());
        result.setAuthServerUrl(modle.getAuthServerUrl());
        result.setTcpServer(modle.getTcpServer());
        result.setTcpPort(modle.getTcpPort());
        return result;
    }

    @Override
    public void saveInfo(ServerInfo serverInfo) {
        ServerInfoRecord model = new ServerInfoRecord();
        model.setModulePackageName(serverInfo.getModulePackageName());
        model.setTag(serverInfo.getTag());
        model.setApiServerUrl(serverInfo.getApiServerUrl());
        model.setAuthServerUrl(serverInfo.getAuthServerUrl());
        model.setDefaultServerUrl(serverInfo.getDefaultServerUrl());
        model.setTcpServer(serverInfo.getTcpServer());
        model.setTcpPort(serverInfo.getTcpPort());
        // DBFlow's save updates the row if its key exists and inserts it otherwise, so saving an
        // existing module and tag pair overwrites that row.
        model.save();
    }
}
