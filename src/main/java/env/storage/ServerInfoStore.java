/*
 * Looks up and saves ServerInfo by module package name and tag.
 */
package env.storage;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

public interface ServerInfoStore {

    ServerInfo findInfo(String modulePackageName, String tag);

    void saveInfo(ServerInfo serverInfo);
}
