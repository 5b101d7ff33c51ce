/*
 * Runs one long-lived TCP channel to a configured host and coordinates a SocketConnection,
 * ChannelRegister, HeartbeatManager and ChannelDataHandleProxy through callbacks. open() connects,
 * and each connection state it reports drives the next step: once connected the proxy starts
 * receiving and registration is posted, and once registration succeeds sending resumes, heartbeats
 * start and the channel is running. Connect errors, register failures, heartbeat failures and
 * network recovery all lead to retryConnectSocket, which pauses traffic and schedules a single
 * reconnect on a private handler thread. closeChannel undoes what open set up, and close()
 * additionally drops every listener and marks the manager closed so that no later retry runs. The
 * channel state string is shared by all these paths and is sent to ChannelStateListeners through
 * an AsyncDispatcher.
 */
package com.talrelia.cknetworking.tcp.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.HeartBeatAdapter;
import com.talrelia.cknetworking.tcp.heartbeat.HeartbeatManager;
import com.talrelia.cknetworking.tcp.register.ChannelRegister;
import com.talrelia.cknetworking.tcp.register.RegisterAdapter;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.cytavel.apm.matrix.util.NetworkUtil;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 长连接channel管理类。
 */
public class SocketChannelManager implements
        ISocketChannel,
        ConnectionStateListener,
        ChannelRegister.RegisterFinishListener,
        HeartbeatManager.HeartBeatFailedListener{

    private static final String TAG = "SocketChannelManager";

    /**
     * Iterating a synchronizedList needs a manual lock on the list itself, which is why
     * changeState and the add and remove methods synchronize on it.
     */
    private final List<ChannelStateListener> channelStateListeners = Collections.synchronizedList(new ArrayList<ChannelStateListener>());
    private final Context context;
    private HostAddress hostAddress;

    /**
     * Holds one of channel_manager_close, channel_start, channel_suspended, channel_running or
     * channel_close. retryConnectSocket uses the two closed values to tell whether reconnecting is
     * still allowed.
     */
    private String channelState = "channel_manager_close";
    private boolean networkBroadcastRegister = false;
    /**
     * Guards open() and closeChannel() so that each one does its setup or teardown only once per
     * cycle.
     */
    private volatile boolean isOpen = false;

    //连接实例
    private SocketConnection connection;
    //注册模块
    private ChannelRegister channelRegister;
    //心跳管理类
    private HeartbeatManager heartbeatManager;
    //请求数据处理代理类
    private ChannelDataHandleProxy channelDataHandleProxy;
    //异步Handler
    private Handler asyncHandler;
    //连接失败重试任务
    private Runnable connectRetryTask;

    /**
     * Supplies the delay before the next reconnect and counts attempts. It is reset on open, on
     * network recovery, on a request made while the connection is closed, and on successful
     * registration.
     */
    private ConnectionRetry connectionRetry = new ConnectionRetry();

    private DaemonTask daemonTask;
    //异步监听分发器
    private AsyncDispatcher<String, ChannelStateListener> listenersDispatcher = new AsyncDispatcher<String, ChannelStateListener>("socket_channel") {
        @Override
        protected void doDispatch(ChannelStateListener listener, String message) {
            try {
                listener.onChannelStateChange(message);
            } catch (Exception e) {
                Logger.d("SocketChannelManager", "error on channel state change!", e);
            }
        }
    };

    /**
     * The constructor only builds collaborators. Nothing connects until setHostAddress and open
     * are called, and this object subscribes to connection events in open(), not here.
     */
    public SocketChannelManager(@NonNull Context context){
        this.context = Preconditions.checkNotNull(context, "context can not be null!");

        channelDataHandleProxy = new ChannelDataHandleProxy();
        connection = new SocketConnection();
        channelRegister = new ChannelRegister(context, this, new RegisterAdapter());
        channelRegister.setListener(this);
        heartbeatManager = new HeartbeatManager(context, this, new HeartBeatAdapter());
        heartbeatManager.setHeartBeatFailedListener(this);
        daemonTask = new DaemonTask(context, "socket_channel");
    }

    /**
     * The field is written before listeners are notified, so a listener that calls
     * getChannelState() sees the new value.
     */
    private void changeState(String state){
        channelState = state;
        Logger.d(TAG, "channel change state" + state);

        //通知监听者状态改变

        synchronized (channelStateListeners){
            for (ChannelStateListener lis : channelStateListeners){
                listenersDispatcher.dispatch(lis, state);
            }
        }
    }

    /**
     * The isOpen check makes a second close, or the close inside restart on an unopened channel,
     * do nothing.
     */
    private synchronized void closeChannel() {
        Logger.d(TAG, "channel close begin");

        if (!isOpen) {
            return;
        }
        channelRegister.stop();
        heartbeatManager.stop();
        channelDataHandleProxy.stop();
        unregisterDaemonTasks();
        unRegisterNetworkChangeListener(context);
        // The listener is removed before disconnect, so the resulting socket_connect_close event
        // does not come back into onConnectionStateChange while the channel is shutting down.
        connection.removeConnectionListener(this);
        connection.disconnect();
        changeState("channel_close");

        // Releases every wake lock that connecting may still hold, because the connected or error
        // event that would normally release it will not arrive now that the listener is gone.
        WakeLockHelper.getInstance().releaseAll();

        isOpen = false;
        if (asyncHandler != null) {
            // Quitting the looper drops any retry task still queued on it. The handler is nulled
            // so that a later open() creates a fresh thread.
            asyncHandler.getLooper().quit();
            asyncHandler = null;
        }

        Logger.d(TAG, "channel close end");
    }

    private void prepareAsyncHandler() {
        HandlerThread handlerThread = new HandlerThread("socket_channel");
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper());
    }

    private void registerChannel() {
        channelRegister.postRegister();
    }

    /**
     * Reconnects only on a transition from no active network to an active one. firstConnect is
     * true while the network is down, and it is cleared after the first reconnect, so repeated
     * broadcasts while the network stays up do not reconnect again.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        private boolean firstConnect = true;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Skips the first broadcast received after registration and only records whether
                // the network is down at that moment; open() handles the initial connect itself.
                if (firstRegister) {
                    //首次注册的时候不从这里连接
                    firstRegister = false;
                    firstConnect = !NetworkUtil.isNetworkConnected(context);
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (firstConnect) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        Logger.d(TAG, "network change: " + NetworkUtil.getNetWorkTypeString(context) +"  "+ wifiManager.getConnectionInfo().getSSID());
                        // Resetting before the retry means the reconnect after a network change
                        // uses the starting delay, not one grown by failures during the outage.
                        connectionRetry.reset();
                        try {
                            //网络恢复后重置重试次数并重新连接
                            retryConnectSocket();
                        } catch (Exception ignored) {
                        }
                        firstConnect = false;
                    }
                } else {
                    // A lost active network arms firstConnect, so the next broadcast that has a
                    // network triggers the reconnect.
                    firstConnect = true;
                }
            }
        }
    };

    /**
     * Set back to true on every registration, so each open() skips its own first broadcast.
     */
    private boolean firstRegister = true;


    private void registerDaemonTasks() {
        Logger.d(TAG, "registerDaemonTasks");
        daemonTask.startScreenOnDaemonTask(sendHeartbeatOnceTask);
    }

    private void registerNetworkChangeListener(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered at one below the system high priority so the receiver is ordered near the
        // front of the broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        context.registerReceiver(netReceiver, filter);
        networkBroadcastRegister = true;
        firstRegister = true;
    }

    /**
     * Synchronized with open and closeChannel, so a retry cannot interleave with a setup or
     * teardown that is running.
     */
    private synchronized void retryConnectSocket() {
        // After closeChannel or close, late failure callbacks arrive here and must not revive the
        // connection.
        if ("channel_close".equals(channelState) || "channel_manager_close".equals(channelState)) {
            return;
        }
        Logger.d(TAG, "channel retry connect socket begin");
        // Created on demand so that a retry can be scheduled even if no handler thread exists yet.
        if (asyncHandler == null) {
            prepareAsyncHandler();
        }
        // Both directions stay paused until the connection reports connected (receive) and
        // registration succeeds (send).
        channelDataHandleProxy.pauseSend();
        channelDataHandleProxy.pauseRev();

        changeState("channel_suspended");
        // Cancelling the pending task collapses bursts of failures, such as a register failure
        // followed by a connect error, into one scheduled attempt.
        if (connectRetryTask != null) {
            asyncHandler.removeCallbacks(connectRetryTask);
        }
        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.d(TAG, "channel retry connect socket, retry time:" + connectionRetry.getRetryTime());
            connectRetryTask = new Runnable() {
                @Override
                public void run() {
                    // A connect already in progress will report its own result, so starting a
                    // second one here is avoided.
                    if (connection.isConnecting()) {
                        return;
                    }
                    Logger.d(TAG, "channel retry task begin");
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Logger.d(TAG, "channel retry connect socket reconnect");
                        connection.reconnect();
                        // Counted only when a reconnect is actually attempted, so getRetryTime()
                        // can grow with real attempts and not with skipped runs.
                        connectionRetry.recordRetry();
                    } else {
                        Logger.d(TAG, "channel retry connect socket disconnect");
                        connection.disconnect();
                    }
                    Logger.d(TAG, "channel retry task end");
                    connectRetryTask = null;
                }
            };
            // The delay comes from connectionRetry, so a value of 3000 from getRetryTime() runs
            // the reconnect three seconds later on the handler thread.
            asyncHandler.postDelayed(connectRetryTask, connectionRetry.getRetryTime());
        } else {
            // Without a network there is nothing to reconnect to, so the socket is closed at once.
            // The network receiver starts the reconnect when connectivity comes back.
            connectRetryTask = new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "channel retry connect socket disconnect");
                    connection.disconnect();
                }
            };
            asyncHandler.post(connectRetryTask);
        }
        Logger.d(TAG, "channel retry connect socket end");
    }

    private void unRegisterNetworkChangeListener(Context context) {
        if (networkBroadcastRegister) {
            context.unregisterReceiver(netReceiver);
            networkBroadcastRegister = false;
        }
    }

    private void unregisterDaemonTasks() {
        Logger.d(TAG, "unregisterDaemonTasks");
        daemonTask.stop();
    }

    /**
     * 发送心跳的任务
     */
    private Runnable sendHeartbeatOnceTask = new Runnable() {
        @Override
        public void run() {
            if ("channel_running".equals(channelState)) {
                heartbeatManager.sendHeartbeatOnce();
                Logger.d(TAG, "send heart daemon");
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 为channel添加状态监听，不通知已有状态
     */
    public void addChannelStateListener(ChannelStateListener stateListener){
        addChannelStateListener(stateListener, false);
    }

    /**
     * 为channel添加状态监听，可选通知当前状态
     *
     * @param notifyCurrentState 是否通知当前的已有状态
     */
    public void addChannelStateListener(ChannelStateListener stateListener, boolean notifyCurrentState){
        if(stateListener == null){
            return;
        }

        synchronized (channelStateListeners){
            if(!channelStateListeners.contains(stateListener)){
                channelStateListeners.add(stateListener);
            }
        }

        //通知当前的已有状态
        if(notifyCurrentState){
            listenersDispatcher.dispatch(stateListener, getChannelState());
        }
    }

    /**
     * 为连接添加状态监听，不通知已有状态
     */
    public void addConnectionListener(ConnectionStateListener listener){
        connection.addConnectionListener(listener);
    }

    /**
     * 为连接添加状态监听
     *
     * @param notifyCurrentState 是否需要通知当前状态
     */
    public void addConnectionListener(ConnectionStateListener listener, boolean notifyCurrentState){
        connection.addConnectionListener(listener, notifyCurrentState);
    }

    /**
     * 添加特定响应码的数据回调
     *
     * @param commandId 响应码
     * @param dataReceiveListener 指定响应码的回调接口
     */
    @Override
    public void addDataReceiveListener(String commandId, SocketDataReceiveListener dataReceiveListener){
        channelDataHandleProxy.addDataReceiveListener(commandId, dataReceiveListener);
    }

    /**
     * 发送请求的协议数据
     *
     * @param protocol 请求的协议
     */
    @Override
    public void addRequest(Protocol protocol){
        // isClose() is true for both closed and error states, so queuing a request also restarts a
        // broken connection, but only when a network is available.
        if( connection.isClose() ){
            //连接断开的情况下，如果端上网络是有连接的，重新连接通道
            if(NetworkUtil.isNetworkConnected(context)){
                Logger.d(TAG, "add request and retry connect" );
                connectionRetry.reset();
                retryConnectSocket();
            }
        }
        // The request is handed to the proxy even while the channel is suspended or reconnecting;
        // the proxy's paused sending governs when it goes out.
        channelDataHandleProxy.addRequest(protocol);
    }

    /**
     * 关闭channel
     */
    public synchronized void close(){
        // Listeners are cleared before closeChannel, so they receive neither channel_close nor the
        // final channel_manager_close.
        channelStateListeners.clear();
        channelDataHandleProxy.clear();
        connection.clearConnectionListener();
        closeChannel();
        //通道被彻底关掉不再重连，包含释放连接的所有监听
        changeState("channel_manager_close");
    }

    /**
     * 获取当前channel的状态
     */
    public String getChannelState() {
        return channelState;
    }

    /**
     * 获取Channel是否有效
     */
    public boolean isActive(){
        // Both states are checked because the channel can still read running for a short time
        // after the socket drops and before a retry moves it to suspended.
        return "channel_running".equals(channelState) && "socket_connected".equals(connection.getConnectionState());
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean isNetworkConnect(){
        return NetworkUtil.isNetworkConnected(context);
    }

    @Override
    public void onConnectionStateChange(String state) {
        if ("socket_connecting".equals(state)) {
            Logger.d(TAG, "on connection connecting");
            // The wake lock is held across the connect attempt and released by the connected,
            // error or close event that ends it.
            WakeLockHelper.getInstance().acquire(context);
        } else if ("socket_connected".equals(state)) {
            Logger.d(TAG, "on connection connected");
            WakeLockHelper.getInstance().release();
            // The proxy is handed the connection and receiving resumes before registration is
            // posted, so the register reply can be read. Sending stays paused until
            // onRegisterSuccess.
            channelDataHandleProxy.startWithConnection(connection);
            channelDataHandleProxy.resumeRev();
            registerChannel();
        } else if ("socket_connect_err".equals(state)) {
            Logger.d(TAG, "on connection error");
            WakeLockHelper.getInstance().release();
            retryConnectSocket();
        } else if ("socket_connect_close".equals(state)) {
            // Only pauses and stops components here. Reconnecting is left to the error, heartbeat
            // and network paths, because closeChannel and the offline retry also produce this
            // event.
            Logger.d(TAG, "on connection close");
            channelDataHandleProxy.pauseSend();
            channelDataHandleProxy.pauseRev();
            channelRegister.stop();
            heartbeatManager.stop();
            WakeLockHelper.getInstance().release();
        }
    }

    @Override
    public void onFailed() {
        Logger.d(TAG, "on heartbeat failed");
        retryConnectSocket();
    }

    @Override
    public void onRegisterFailed() {
        Logger.d(TAG, "on register failed");
        retryConnectSocket();
    }

    /**
     * Resetting the retry count here means the next outage starts again from the shortest delay.
     */
    @Override
    public void onRegisterSuccess() {
        channelDataHandleProxy.resumeSend();
        heartbeatManager.start();
        changeState("channel_running");
        connectionRetry.reset();
        Logger.d(TAG, "on register success");
    }

    /**
     * 打开channel
     */
    public synchronized void open(){
        Logger.d(TAG, "channel open begin");

        // Returns before any state changes, so calling open() twice does not register the receiver
        // or daemon task a second time.
        if (isOpen) {
            return;
        }

        // Without a host, open() returns before isOpen is set, so a later setHostAddress followed
        // by open() still works.
        if(hostAddress == null){
            Logger.d(TAG, "host address is null");
            return;
        }

        changeState("channel_start");
        //设置地址
        connection.setHost(hostAddress.getIp()).setHostPort(hostAddress.getPort());

        // Re-added on every open because closeChannel removes it.
        connection.addConnectionListener(this);

        //监听网络广播
        registerNetworkChangeListener(context);

        registerDaemonTasks();

        // connect() is called directly on the calling thread. Without a network the channel is
        // marked suspended and the network receiver performs the first connect later.
        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.d(TAG, "channel open connect");
            connection.connect();
        } else {
            Logger.d(TAG, "channel open suspended");
            changeState("channel_suspended");
        }

        // Runs after the connect call, and only then is isOpen set, all within the synchronized
        // method.
        prepareAsyncHandler();
        connectionRetry.reset();
        isOpen = true;
    }

    /**
     * 移除 channel 的状态监听
     */
    public void removeChannelStateListener(ChannelStateListener stateListener){
        synchronized (channelStateListeners){
            if(channelStateListeners.contains(stateListener)){
                channelStateListeners.remove(stateListener);
            }
        }
    }

    /**
     * 移除 连接 的状态监听
     */
    public void removeConnectionListener(ConnectionStateListener listener){
        connection.removeConnectionListener(listener);
    }

    /**
     * 移除数据回调以释放引用
     */
    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener dataReceiveListener){
        channelDataHandleProxy.removeDataReceiveListener(dataReceiveListener);
    }

    /**
     * 移除 指定commandid 的数据回调，该命令下所有的接口都释放
     */
    @Override
    public void removeDataReceiveListenersByKey(String commandId){
        channelDataHandleProxy.removeDataReceiveListenersByKey(commandId);
    }

    @Override
    public boolean removeRequest(Protocol request) {
        return channelDataHandleProxy.removeRequest(request);
    }

    /**
     * 重启连接
     */
    public void restart(){
        Logger.d(TAG, "channel restart");
        // closeChannel does nothing if the channel was not open, so restart then behaves like
        // open(), including its early return when no host is set.
        closeChannel();
        open();
    }

    @Override
    public boolean sendRequestSync(Protocol request) throws IOException {
        return channelDataHandleProxy.sendRequestSync(request);
    }

    /**
     * ip 和 port
     */
    public void setHostAddress(HostAddress hostAddress){
        this.hostAddress = hostAddress;
    }
}
