/*
 * DBFlow model for one server_info row: the module package name and tag that form its key, four
 * server address strings, and an int TCP port. ServerInfoAdapter reads and writes it only through
 * the getters and setters below.
 */
package env.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ServerInfoRecord extends BaseModel {

    /**
     * Together with tag, this forms the composite primary key; ServerInfoAdapter matches rows on
     * both.
     */
    private String modulePackageName;

    private String tag;

    private String defaultServerUrl;
    private String apiServerUrl;
    private String authServerUrl;
    private String tcpServer;
    /**
     * Defaults to 0, which is also the value loadFromCursor sets for a NULL column.
     */
    private int tcpPort;

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public void setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    public String getModulePackageName() {
        return modulePackageName;
    }

    public void setModulePackageName(String modulePackageName) {
        this.modulePackageName = modulePackageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }

    public String getTcpServer() {
        return tcpServer;
    }
}
