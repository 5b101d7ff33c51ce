/*
 * Owns a single client TCP socket and tracks its lifecycle as a state string, sending every change
 * to ConnectionStateListeners through an AsyncDispatcher. connect(), disconnect(), reconnect() and
 * writeData() are synchronized on the instance, while readData() is not, so a blocking read can
 * run while the socket is closed or replaced. I/O failures move the state to socket_connect_err
 * unless a close is already under way, which keeps the close from being reported as an error.
 * Outgoing data is framed as a length header from ByteUtil followed by the body.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

/**
 * 长连接管理类
 */
public final class SocketConnection implements ISocketConnection {

    private static final String TAG = "SocketConnection";

    /**
     * 10 * 1024 * 1024 is 10485760; checkReadLengthAvailable rejects that value or more, so
     * 10485759 is the largest length accepted.
     */
    private static final int MAX_BODY_LENGTH = 10 * 1024 * 1024; //10 MB 的长度，不允许超过10m 的数据
    /**
     * Milliseconds, passed to Socket.connect; a connect that takes longer than 5 seconds fails and
     * is reported as socket_connect_err.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;

    private String host;
    private int hostPort;
    private Socket socket;
    private final List<ConnectionStateListener> listeners = Collections.synchronizedList(new ArrayList<ConnectionStateListener>());
    /**
     * Moves through socket_connecting, socket_connected, socket_connect_err,
     * socket_connect_closeing and socket_connect_close, starting closed.
     */
    private String connectionState = "socket_connect_close";
    private AsyncDispatcher<String, ConnectionStateListener> listenersDispatcher = new AsyncDispatcher<String, ConnectionStateListener>("socket_connection") {
        @Override
        protected void doDispatch(ConnectionStateListener listener, String message) {
            try {
                listener.onConnectionStateChange(message);
            } catch (Exception e) {
                Logger.d(TAG, "error on socket connection state change", e);
            }
        }
    };

    /**
     * Every registered listener receives each transition, including the intermediate closing
     * state.
     */
    private void changeState(String state) {
        connectionState = state;
        Logger.d(TAG, "change connection state: " + state);

        //通知监听者状态改变

        synchronized (listeners) {
            for (ConnectionStateListener lis : listeners) {
                listenersDispatcher.dispatch(lis, state);
            }
        }
    }

    /**
     * This check also makes reads that are cut off by disconnect() end quietly and not trigger a
     * retry in the channel manager.
     */
    private void changeStateOnError() {
        if ("socket_connect_closeing".equals(connectionState) || "socket_connect_close".equals(connectionState)) {
            //如果已经断开连接，或者正在断开连接，网络会抛出异常，不能报error
            return;
        }
        changeState("socket_connect_err");
    }

    /**
     * Throws IllegalStateException rather than IOException, so readData and writeData handle it in
     * their second catch blocks.
     */
    private void checkConnectState() {
        if (socket == null || !isConnected()) {
            throw new IllegalStateException("socket is not connected!");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public void addConnectionListener(ConnectionStateListener listener) {
        addConnectionListener(listener, false);
    }

    public void addConnectionListener(ConnectionStateListener listener, boolean notifyCurrentState) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        if (notifyCurrentState) {
            listenersDispatcher.dispatch(listener, getConnectionState());
        }
    }

    /**
     * Too large a length also moves the connection to the error state, so listeners treat an
     * oversized frame like a failed read.
     */
    public boolean checkReadLengthAvailable(long length) {
        if (length >= MAX_BODY_LENGTH) {
            Logger.e(TAG, "Tcp body length is more than 10m!!");
            changeStateOnError();
            return false;
        }
        return true;
    }

    public void clearConnectionListener() {
        listeners.clear();
    }

    @Override
    public synchronized void connect() {
        // A connection in the error state is not skipped, so connect() can be called again after a
        // failure without first calling disconnect().
        if ("socket_connecting".equals(connectionState) || "socket_connected".equals(connectionState)) {
            return;
        }
        changeState("socket_connecting");

        try {
            Logger.d(TAG, "connect begin");
            socket = SocketFactory.getDefault().createSocket();
            // Blocks the calling thread for up to CONNECT_TIMEOUT while holding the instance lock,
            // so writes and reconnects wait for it.
            socket.connect(new InetSocketAddress(host, hostPort), CONNECT_TIMEOUT);
            Logger.d(TAG, "connect success");
        } catch (Exception e) {
            Logger.e(TAG, "connect error", e);
            changeState("socket_connect_err");
            return;
        }

        changeState("socket_connected");
    }

    @Override
    public synchronized void disconnect() {
        // Only connected or error states have a socket to tear down. From closed or connecting
        // this returns without changing state.
        if (!"socket_connected".equals(connectionState) && !"socket_connect_err".equals(connectionState)) {
            return;
        }

        changeState("socket_connect_closeing");
        if (socket != null) {
            Logger.d(TAG, "disconnect begin");
            try {
                // Each shutdown and close step is attempted on its own, so one failing step does
                // not skip the steps after it.
                socket.shutdownOutput();
            } catch (Exception ignored) {
            }

            try {
                socket.shutdownInput();
            } catch (Exception ignored) {
            }

            try {
                socket.getOutputStream().close();
            } catch (Exception ignored) {
            }

            try {
                socket.getInputStream().close();
            } catch (Exception ignored) {
            }

            try {
                socket.close();
                // The field is nulled only when close() succeeds; the final closed state below is
                // set either way.
                socket = null;
                Logger.d(TAG, "disconnect success");
            } catch (IOException e) {
                Logger.e(TAG, "disconnect error" + e.getLocalizedMessage());
            }
        }
        changeState("socket_connect_close");
    }

    public String getConnectionState() {
        return connectionState;
    }

    public boolean isClose() {
        // The error state counts as closed, which lets callers such as addRequest trigger a
        // reconnect after a failure.
        return "socket_connect_close".equals(getConnectionState()) || "socket_connect_err".equals(getConnectionState());
    }

    public boolean isConnected() {
        return "socket_connected".equals(connectionState);
    }

    public boolean isConnecting() {
        return "socket_connecting".equals(connectionState);
    }

    @Override
    public int readData(byte[] buffer, int offSet, int length) throws IOException {
        Logger.d(TAG, "read data begin");
        int result;
        // Captures the socket in use at the start, so a failure can be matched against the socket
        // that is current when the exception is handled.
        Socket reading = socket;
        try {
            // Called inside the try so a read on an unconnected socket also goes through
            // changeStateOnError before the exception is rethrown.
            checkConnectState();
            result = socket.getInputStream().read(buffer, offSet, length);
        } catch (IOException e) {
            Logger.e(TAG, "read data error " + e.getLocalizedMessage());
            // a reconnect closed this socket under the read: its end, not an error of the new one
            if (reading != socket) return -1;
            changeStateOnError();
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "read data error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        }
        return result;
    }

    /**
     * Synchronized so the disconnect and connect run as one step that other synchronized calls
     * cannot interleave with.
     */
    public synchronized void reconnect() {
        Logger.d(TAG, "connection reconnect");
        disconnect();
        connect();
    }

    public void removeConnectionListener(ConnectionStateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public SocketConnection setHost(String host) {
        this.host = host;
        return this;
    }

    public SocketConnection setHostPort(int hostPort) {
        this.hostPort = hostPort;
        return this;
    }

    @Override
    public synchronized void writeData(byte[] data) throws IOException {
        Logger.d(TAG, "write begin");
        try {
            checkConnectState();
            // 先写入长度头，再写入数据体
            byte[] header = ByteUtil.longToBytes(data.length);
            socket.getOutputStream().write(header);
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            Logger.d(TAG, "write end true");
        } catch (IOException e) {
            Logger.e(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        }
    }
}
