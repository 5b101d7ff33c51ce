/*
 * Process-wide entry point that wires configuration into the TCP channel and exposes the shared
 * NetClient. init must run once first: it stores the system code, source id and version in
 * ConnectionInfo, creates the SocketChannelManager and gives the client an ApiTcpClient built on
 * it. The host and connection info must then be ready, because start and restart check them before
 * registering the notification listener for code 0003 and opening the channel. stop tears
 * everything down. Start, restart and stop each run on a new background thread, so the order in
 * which they finish is not fixed.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.encrypt.DefaultEncryptorFactory;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptorFactory;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

/**
 * 网络访问公共类
 *
 */

public final class CKNetworking {
    private static final String TAG = "CKNetworking";
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final CKNetworking instance = new CKNetworking();

    private CKNetworking() {
    }

    /**
     * Keys for the broadcast that NotifyDispatchProxy sends for each notification; receivers
     * filter on ACTION_TCP_NOTIFY and read the four extras.
     */
    public static final class Notify {
        public static final String ACTION_TCP_NOTIFY = "com.talrelia.cksocketkit.socketmanager.action_tcp_notify";
        public static final String EXTRA_NOTIFY_CODE = "com.talrelia.cksocketkit.socketmanager.notifyCode";
        public static final String EXTRA_NOTIFY_BODY = "com.talrelia.cksocketkit.socketmanager.notifyBody";
        public static final String EXTRA_NOTIFY_USER_ID = "com.talrelia.cksocketkit.socketmanager.userId";
        public static final String EXTRA_NOTIFY_TIMESTAMP = "com.talrelia.cksocketkit.socketmanager.timestamp";
    }

    private HostAddress tcpHostAddress;
    private boolean isInit = false;

    private NetClient client = new NetClient();
    private IEncryptorFactory encryptorFactory = new DefaultEncryptorFactory();
    // notify dispatch proxy
    private NotifyDispatchProxy notifyDispatchProxy;

    /**
     * volatile because init writes it on the caller's thread while start, restart and stop read it
     * on their own threads; it is null until init runs.
     */
    private volatile SocketChannelManager socketChannelManager;

    /**
     * Throws IllegalStateException when no host is set or it is empty, or when ConnectionInfo is
     * not ready; the callers catch it and close the channel.
     */
    private void checkEnvironmentValid() {
        if (tcpHostAddress == null || tcpHostAddress.isEmpty()) {
            throw new IllegalStateException("set ip address first before use tcp service!");
        } else if (!ConnectionInfo.getInstance().isReady()) {
            throw new IllegalStateException("connection info is not ready!");
        }
    }

    public static NetClient client() {
        return CKNetworking.getInstance().getClient();
    }

    /**
     * Tears down in order: stop the scheduler, clear user data and encryptor, then drop the notify
     * listener and close the channel, which exists only once init has run.
     */
    private void closeTcp() {
        GTaskScheduleThread.getInstance().stop();
        Logger.d(TAG, "stop socket service");
        ConnectionInfo.getInstance().clearUserInfo();
        getClient().setEncryptor(null);
        if (socketChannelManager == null) return;
        socketChannelManager.removeDataReceiveListenersByKey("0003");
        socketChannelManager.close();
    }

    public static CKNetworking getInstance() {
        return instance;
    }

    /**
     * Same steps as startTcp but calls restart instead of open; socketChannelManager must already
     * exist, so init has to come before restart.
     */
    private void restartTcp() {
        Logger.d(TAG, "restart socket service");

        try {
            checkEnvironmentValid();
            socketChannelManager.setHostAddress(tcpHostAddress);
            // 每次restart时，删除所有旧的notifyListener
            socketChannelManager.removeDataReceiveListenersByKey("0003");
            socketChannelManager.addDataReceiveListener(
                    "0003", notifyDispatchProxy);
            socketChannelManager.restart();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A missing host or unready connection info tears everything down, including user info
            // and the encryptor, so setUserInfo must be called again after the setup is fixed.
            closeTcp();
        }
    }

    private void startTcp() {
        Logger.d(TAG, "start socket service");
        try {
            checkEnvironmentValid();
            socketChannelManager.setHostAddress(tcpHostAddress);
            // 每次start时，删除所有旧的notifyListener
            socketChannelManager.removeDataReceiveListenersByKey("0003");
            socketChannelManager.addDataReceiveListener(
                    "0003", notifyDispatchProxy);
            socketChannelManager.open();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            closeTcp();
        }
    }

    public void enableLog(boolean enable) {
        Logger.setLogEnable(enable);
    }

    public NetClient getClient() {
        return client;
    }

    // package only
    SocketChannelManager getSocketChannel() {
        return socketChannelManager;
    }

    /**
     * Guarded by isInit, so later calls with other arguments are ignored; only the application
     * context is kept.
     */
    public void init(Context context, String systemCode, String env, int version) {
        if (isInit) {
            return;
        }
        notifyDispatchProxy = new NotifyDispatchProxy(context.getApplicationContext());
        ConnectionInfo.getInstance().setSystemCode(systemCode);
        ConnectionInfo.getInstance().setSourceId(env);
        ConnectionInfo.getInstance().setClientVersion(version);
        socketChannelManager = new SocketChannelManager(context.getApplicationContext());
        getClient().setApiTcpClient(new ApiTcpClient(socketChannelManager));
        isInit = true;
    }

    public void initClient(String clientId) {
        ConnectionInfo.getInstance().setClientId(clientId);
    }

    /**
     * Compares with HostAddress.equals, so it returns true while no host has been set, because
     * tcpHostAddress is still null.
     */
    public boolean isTcpAddressChange(String host, int port) {
        HostAddress hostAddress = new HostAddress(host, port);
        return !hostAddress.equals(tcpHostAddress);
    }

    public void restart(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restartTcp();
            }
        }).start();
    }

    public void setAppVersion(String version) {
        getClient().setVersion(version);
    }

    public void setTcpHost(String host, int port) {
        tcpHostAddress = new HostAddress(host, port);
    }

    /**
     * Both values go to ConnectionInfo, and an encryptor built from the token and key is installed
     * on the client; TCP requests fail with -10001 until this runs.
     */
    public void setUserInfo(String accessToken, String userId, String encryptKey) {
        ConnectionInfo.getInstance().setAccessToken(accessToken);
        ConnectionInfo.getInstance().setUserId(userId);
        IEncryptor encryptor = encryptorFactory.createEncryptor(accessToken, encryptKey);
        getClient().setEncryptor(encryptor);
    }

    /**
     * Runs startTcp on a new thread so the caller does not block on the socket.
     */
    public void start(Context context) {
        // 开启一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                startTcp();
            }
        }).start();
    }

    /**
     * Teardown also runs on its own thread, so a start issued right after it may run before or
     * after it.
     */
    public void stop(Context context) {
        // 开启一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                closeTcp();
            }
        }).start();
    }
}
