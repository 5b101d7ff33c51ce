/*
 * Sends the user-info request through the app's ApiRequest pipeline to a local backend and checks
 * both outcomes. Data must reach onResult as a UserInfo, and an error code with the server's
 * message must reach onFailed. Before each test the backend is started and its addresses are saved
 * into the app's environment, from which the request takes its URL. After each test the app
 * process is ended and the backend stopped. The static helpers are also used by HiUBTUploadTest.
 */
package com.cytavel.corebundle.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.patrol.application.CytavelApp;
import com.cytavel.patrol.business.login.LoginInfo;
import com.cytavel.patrol.business.main.model.entity.UserInfo;

import launcher.AppProcess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.callback.ResultCallback;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A request through ApiRequest.buildCmd, ApiRequestCommand, NetClient and ApiHttpClient to the backend, the app
 *  pointed at it through its stored server settings. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * This mobile is used by logIn for both the code request and the login.
     */
    static final String MOBILE = "13800000002";
    BackendServer server;

    /** The request shape of the app's UserInfoApi (business/main/model/api; its base class waits on comon/api). */
    public static class UserInfoRequest extends ApiRequest<UserInfo> {
        public UserInfoRequest(String token) {
            // The API URL is read from the environment when the request is built, so it must be
            // built after startBackend has saved the backend's address.
            super("police.powerbike.getUserInfo", CytavelApp.Companion.environment().getApiUrl());
            setToken(token);
            setSystemCode("82");
        }

        @Override
        public Class<UserInfo> getDataClazz() {
            return UserInfo.class;
        }
    }

    /** What reached the callback: the data, or code and message. */
    public static final class Answer<T> implements ResultCallback<T> {
        /**
         * The fields are volatile because the callbacks may run on other threads while await reads
         * them on the test thread.
         */
        public volatile T result;
        volatile Integer code;
        volatile String msg;

        public void onResult(T result) {
            this.result = result;
        }

        public void onFailed(int errCode, String msg) {
            this.code = errCode;
            this.msg = msg;
        }

        public boolean isDestroyed() {
            return false;
        }

        public void start() {
        }

        /**
         * Returns once either callback has fired, and fails after 15 seconds through
         * ApiRequestTest.await.
         */
        public Answer<T> await() throws InterruptedException {
            ApiRequestTest.await(() -> result != null || code != null);
            return this;
        }
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        server = startBackend();
    }

    /** Starts the backend and saves its addresses into the app's server settings (server_info). */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer().start();
        // The saved settings must be in place before any request is built.
        CytavelApp.Companion.environment().withApiServerUrl(server.apiUrl()).withAuthServerUrl(server.authUrl())
                .withTcpServer(server.tcpHost()).withTcpPort(server.tcpPort()).save();
        return server;
    }

    @After
    public void stopBackend() {
        // The app process is ended first, so no app work is still using the server when it stops.
        AppProcess.end();
        server.stop();
    }

    @Test
    public void replyDataReachesOnResultAsTheDataClass() throws Exception {
        Answer<UserInfo> answer = new Answer<>();
        // The token comes from a real login against the backend, so the server accepts it.
        new UserInfoRequest(logIn(server).getToken()).setHasForce(true).buildCmd(RuntimeEnvironment.getApplication(), answer).execute();
        assertEquals("李巡警", answer.await().result.getUser_name());
        // The backend records requests by action, and the first user-info request must have gone
        // to the /api path.
        assertEquals("/api", server.requests("police.powerbike.getUserInfo").get(0).getString("path"));
    }

    @Test
    public void failureCodeReachesOnFailedWithTheServersMessage() throws Exception {
        Answer<UserInfo> answer = new Answer<>();
        // The backend does not know this token and rejects it with code 103 and the message
        // checked below.
        new UserInfoRequest("ended-token").setHasForce(true).buildCmd(RuntimeEnvironment.getApplication(), answer).execute();
        answer.await();
        assertEquals(103, (int) answer.code);
        assertEquals("登录已失效，请重新登录", answer.msg);
    }

    /** Logs in at the backend (send code, login) and stores the login as the login screen does. */
    public static LoginInfo logIn(BackendServer server) throws Exception {
        // The login code is read from the backend's record of what sendCodeV2 issued for MOBILE.
        post(server.authUrl(), "{action:'user.account.sendCodeV2',mobile:'" + MOBILE + "'}");
        JSONObject login = post(server.authUrl(), "{action:'user.account.login',mobile:'" + MOBILE + "',code:'"
                + server.actions().code(MOBILE) + "'}");
        LoginInfo info = new LoginInfo(login.getString("token"), login.getString("guid"), login.getString("key"), MOBILE);
        // The token, guid, key and mobile are stored in the app's user info, so later app requests
        // can carry them.
        CytavelApp.Companion.getUserInfo().saveLoginInfo(info);
        return info;
    }

    public static JSONObject post(String url, String json) throws Exception {
        // fastjson parses the relaxed JSON (single quotes, unquoted keys) and writes it out again
        // as strict JSON before it is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSON.parseObject(json).toJSONString());
        String reply = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        // Only the reply's "data" object is returned, and fastjson gives null when it is missing.
        return JSON.parseObject(reply).getJSONObject("data");
    }

    /** Waits for a condition, running what the worker threads posted to the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        await(done, 15_000);
    }

    public static void await(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        // Each round checks the condition first, then runs pending main-looper tasks, fails once
        // past the deadline and sleeps 20 ms. A condition already true returns at once without
        // idling. With 15 000 ms the loop makes about 750 rounds at most.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }
}
