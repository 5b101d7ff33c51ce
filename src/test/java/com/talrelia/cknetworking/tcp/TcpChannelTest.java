package com.talrelia.cknetworking.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.socketmanager.encrypt.NewRC4Encryptor;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The TCP channel as CKNetworking joins it (SocketChannelManager, ApiTcpClient, the RC4 encryptor) against the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpChannelTest {
    private BackendServer server;
    private SocketChannelManager channel;
    private NewRC4Encryptor encryptor;
    private String token;
    private HostAddress tcpHost;

    @Before
    public void logIn() throws Exception {
        server = new BackendServer().start();
        JSONObject init = post("{action:'police.powerbike.init.clientId',imei:'1'}");
        post("{action:'user.account.sendCodeV2',mobile:'13800000002'}");
        JSONObject login = post("{action:'user.account.login',mobile:'13800000002',code:'" + server.actions().code("13800000002") + "'}");
        token = login.getString("token");
        encryptor = new NewRC4Encryptor(token, login.getString("key"));
        // what CKNetworking.init and NetworkHelper.start2 set
        ConnectionInfo info = ConnectionInfo.getInstance();
        info.setSystemCode("82");
        info.setSourceId("test");
        info.setClientVersion(321);
        info.setClientId(init.getString("clientId"));
        info.setAccessToken(token);
        info.setUserId(login.getString("guid"));
        tcpHost = new HostAddress(init.getString("tcpServer"), init.getIntValue("tcpPort"));
        channel = new SocketChannelManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        channel.close();
        server.stop();
    }

    @Test
    public void requestIsAnsweredOverTcp() throws Exception {
        open();
        JSONObject reply = request("{action:'police.powerbike.getUserInfo',token:'" + token + "'}");
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("李巡警", reply.getJSONObject("data").getString("user_name"));
        assertEquals("tcp", server.requests("police.powerbike.getUserInfo").get(0).getString("path"));
    }

    @Test
    public void lockChangeIsPushedAndAcknowledged() throws Exception {
        List<NotificationProtocol> pushes = new CopyOnWriteArrayList<>();
        channel.addDataReceiveListener("0003", p -> pushes.add((NotificationProtocol) p));
        open();
        assertEquals(0, request("{action:'police.powerbike.unlock',bikeNo:'B0001',token:'" + token + "'}").getIntValue("code"));
        await(() -> !pushes.isEmpty() && !server.tcp().acks().isEmpty(), 10_000);
        NotificationProtocol push = pushes.get(0);
        assertEquals("1011", push.getNotifyCode());
        assertEquals("u-member", push.getUserId());
        assertTrue(JSON.parseObject(push.getContent()).getBooleanValue("status"));
        assertEquals(push.getSequence(), (int) server.tcp().acks().get(0));
    }

    @Test
    public void missedHeartbeatAnswersReconnect() throws Exception {
        server.tcp().answerHeartbeats(false);
        open();
        // unanswered: 10 s to the abnormal state, two more 10 s misses to the failed one, then a reconnect registers again
        await(() -> server.tcp().registers() == 2, 45_000);
    }

    private void open() throws InterruptedException {
        channel.setHostAddress(tcpHost);
        channel.open();
        await(channel::isActive, 10_000);
    }

    private JSONObject request(String json) throws InterruptedException {
        String[] answer = new String[1];
        new ApiTcpClient(channel).createRequest("123456", encryptor.encrypt(JSON.parseObject(json).toJSONString()), 0, 0)
                .enqueue(new IRequestTask.RequestTaskCallback() {
                    public void onFailed(int errCode, String msg) {
                        answer[0] = "{code:" + errCode + "}";
                    }

                    public void onCancel() {
                    }

                    public void onSuccess(boolean encrypted, String response) {
                        answer[0] = encrypted ? encryptor.decrypt(response) : response;
                    }
                });
        await(() -> answer[0] != null, 15_000);
        return JSON.parseObject(answer[0]);
    }

    private JSONObject post(String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSON.parseObject(json).toJSONString());
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.apiUrl()).post(body).build()).execute().body().string();
        return JSON.parseObject(reply).getJSONObject("data");
    }

    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }
}
