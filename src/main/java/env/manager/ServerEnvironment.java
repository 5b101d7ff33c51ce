/*
 * Base class for one server environment, identified by a module name and tag, whose ServerInfo is
 * read from a DbServerInfoStore. The constructor loads at once; if no row exists, the subclass's
 * createDefaultInfo supplies the info, and it is saved immediately. The with setters change only
 * the in-memory info and skip empty or zero values, so save must be called to persist them. The
 * resolve methods fall back to the subclass defaults when the stored URL is empty. An optional
 * BaseStore is loaded and saved along with the info.
 */
package env.manager;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

import env.base.BaseStore;
import env.storage.ServerInfoStore;
import env.storage.impl.DbServerInfoStore;

public abstract class ServerEnvironment implements Persistable {

    protected ServerInfo serverInfo;
    protected String moduleName;
    protected String tag;
    private ServerInfoStore infoStore;
    private BaseStore fallbackStore;

    public ServerEnvironment(String moduleName, String envTag) {
        this(moduleName, envTag, null);
    }

    public ServerEnvironment(String moduleName, String envTag, BaseStore fallbackStrore) {
        this.moduleName = moduleName;
        this.tag = envTag;
        this.fallbackStore = fallbackStrore;
        this.infoStore = new DbServerInfoStore();
        // This runs inside the constructor, so createDefaultInfo is called before a subclass's own
        // field initializers have run.
        loadIfMissing();
    }

    private void loadIfMissing() {
        if (serverInfo == null) {
            this.load();
        }
    }

    public ServerEnvironment withTcpPort(int tcpPort) {
        // Zero means no port was given, so the current port is kept.
        if (tcpPort == 0) {
            return this;
        }
        serverInfo.setTcpPort(tcpPort);
        return this;
    }

    public ServerEnvironment withApiServerUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return this;
        }
        serverInfo.setApiServerUrl(host);
        return this;
    }

    protected abstract ServerInfo createDefaultInfo();

    public ServerEnvironment withAuthServerUrl(String auth) {
        if (TextUtils.isEmpty(auth)) {
            return this;
        }
        serverInfo.setAuthServerUrl(auth);
        return this;
    }

    public String resolveApiServerUrl() {
        // An empty or null stored URL falls through to defaultApiUrl.
        if (!TextUtils.isEmpty(serverInfo.getApiServerUrl())) {
            return serverInfo.getApiServerUrl();
        }
        return defaultApiUrl();
    }

    public ServerEnvironment withTcpServer(String tcpServer) {
        if (TextUtils.isEmpty(tcpServer)) {
            return this;
        }
        serverInfo.setTcpServer(tcpServer);
        return this;
    }

    public String resolveAuthServerUrl() {
        if (!TextUtils.isEmpty(serverInfo.getAuthServerUrl())) {
            return serverInfo.getAuthServerUrl();
        }
        return defaultAuthUrl();
    }

    protected abstract String defaultApiUrl();

    protected abstract String defaultAuthUrl();

    public String getTag() {
        return tag;
    }

    public int getTcpPort() {
        return serverInfo.getTcpPort();
    }

    public String getTcpServer() {
        return serverInfo.getTcpServer();
    }

    @Override
    public void load() {
        serverInfo = infoStore.findInfo(moduleName, tag);
        if (serverInfo == null) {
            serverInfo = createDefaultInfo();
            infoStore.saveInfo(serverInfo);
        }
        if (fallbackStore != null) {
            fallbackStore.load();
        }
    }

    @Override
    public void save() {
        infoStore.saveInfo(serverInfo);
        if (fallbackStore != null) {
            fallbackStore.save();
        }
    }
}
