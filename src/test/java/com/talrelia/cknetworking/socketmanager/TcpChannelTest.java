package com.talrelia.cknetworking.socketmanager;

import static com.cytavel.corebundle.net.ApiRequestTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.IntentFilter;

import com.cytavel.corebundle.net.ApiRequestTest;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;
import com.cytavel.patrol.application.CytavelApp;
import com.cytavel.patrol.business.login.LoginInfo;
import com.cytavel.patrol.business.main.model.entity.UserInfo;
import com.cytavel.patrol.business.usemoped.receiver.OperateLockReceiver;
import com.cytavel.patrol.business.usemoped.receiver.model.entity.LockStatusMessage;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

import launcher.AppProcess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.NetworkHelper;
import backend.BackendServer;

/** Requests with a token go over the TCP long connection that NetworkHelper.start opens (CKNetworking,
 *  SocketChannelManager, TcpRequestTask); the server's lock pushes reach OperateLockReceiver's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TcpChannelTest {
    private BackendServer server;
    private LoginInfo login;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The request shape of the app's UnlockApi (business/usemoped/model/api; its base class waits on comon/api). */
    public static class UnlockRequest extends ApiRequest<HashMap> {
        public String bikeNo = "B0001";

        public UnlockRequest(String token) {
            super("police.powerbike.unlock", CytavelApp.Companion.environment().getApiUrl());
            // A request with a token set goes over the TCP long connection.
            setToken(token);
        }

        @Override
        public Class<HashMap> getDataClazz() {
            return HashMap.class;
        }
    }

    @Before
    public void logInAndConnect() throws Exception {
        server = ApiRequestTest.startBackend();
        login = ApiRequestTest.logIn(server);
    }

    @After
    public void disconnect() throws Exception {
        // The shared channel is stopped, and the test waits until it reports closed before the
        // server stops, so the next test connects from a closed state.
        NetworkHelper.stop(app);
        await(() -> "channel_manager_close".equals(CKNetworking.getInstance().getSocketChannel().getChannelState()));
        server.stop();
        AppProcess.end();
    }

    @Test
    public void requestWithATokenIsAnsweredOverTcp() throws Exception {
        connect();
        ApiRequestTest.Answer<UserInfo> answer = new ApiRequestTest.Answer<>();
        new ApiRequestTest.UserInfoRequest(login.getToken()).buildCmd(app, answer).execute();
        assertEquals("李巡警", answer.await().result.getUser_name());
        // The backend records how each request arrived, and "tcp" is expected here.
        assertEquals("tcp", server.requests("police.powerbike.getUserInfo").get(0).getString("path"));
        // each send holds the wake lock only until its matching release, so the device may sleep again
        await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unlockPushReachesOperateLockReceiver() throws Exception {
        AtomicInteger unlocked = new AtomicInteger();
        OperateLockReceiver receiver = new OperateLockReceiver();
        receiver.setListener(new OperateLockReceiver.LockStatusListener() {
            public void onUnlocked() {
                unlocked.incrementAndGet();
            }

            public void onPaused(String msg) {
            }

            public void onParked() {
            }

            public void onResumed(String msg) {
            }

            public void onHelmetUnlocked(LockStatusMessage.MessageBody body) {
            }

            public void onHelmetLocked(LockStatusMessage.MessageBody body) {
            }
        });
        IntentFilter filter = new IntentFilter(CKNetworking.Notify.ACTION_TCP_NOTIFY); // as UnlockPresenter registers it
        // The category must match the one the app's notify broadcast carries, or the receiver gets
        // nothing.
        filter.addCategory("com.jingyao.easybike");
        app.registerReceiver(receiver, filter);
        connect();
        ApiRequestTest.Answer<HashMap> answer = new ApiRequestTest.Answer<>();
        new UnlockRequest(login.getToken()).buildCmd(app, answer).execute();
        // Both must happen: the listener fires once, and the client acknowledges the push to the
        // server.
        await(() -> unlocked.get() == 1 && !server.tcp().acks().isEmpty());
        assertEquals("tcp", server.requests("police.powerbike.unlock").get(0).getString("path"));
    }

    @Test
    public void missedHeartbeatAnswersReconnect() throws Exception {
        // The server stops answering heartbeats, so the channel has to notice the loss on its own.
        server.tcp().answerHeartbeats(false);
        // a channel of its own (the CKNetworking one is shared by this class's tests), with the client and user NetworkHelper.start sets
        CKNetworking.getInstance().initClient(clientId());
        CKNetworking.getInstance().setUserInfo(login.getToken(), login.getGuid(), login.getKey());
        SocketChannelManager channel = new SocketChannelManager(app);
        try {
            channel.setHostAddress(new HostAddress(server.tcpHost(), server.tcpPort()));
            channel.open();
            // unanswered: 10 s to the abnormal state, then its misses (10 s apart) to the failed one, then a reconnect registers again
            await(() -> server.tcp().registers() == 2, 70_000);
        } finally {
            // Closed in finally, because NetworkHelper.stop closes only the shared channel, not
            // this one.
            channel.close();
        }
    }

    /**
     * Each call asks the backend for a fresh client id.
     */
    private String clientId() throws Exception {
        return ApiRequestTest.post(server.apiUrl(), "{action:'police.powerbike.init.clientId',imei:'1'}").getString("clientId");
    }

    /** What the app does after login: NetworkHelper.start with the client id, the login and the TCP host. */
    private void connect() throws Exception {
        NetData netData = new NetData().setClientId(clientId()).setToken(login.getToken()).setGuid(login.getGuid()).setKey(login.getKey());
        TcpInfo tcp = new TcpInfo().setTcpServer(CytavelApp.Companion.environment().getTcpServer())
                .setTcpPort(CytavelApp.Companion.environment().getTcpPort());
        NetworkHelper.start(app, false, netData, tcp);
        // Returns only once the shared channel is active, so requests sent next can go over TCP.
        await(() -> CKNetworking.getInstance().getSocketChannel().isActive());
    }
}
