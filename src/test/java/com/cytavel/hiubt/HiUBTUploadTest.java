/*
 * Checks two upload paths of the behaviour-tracking code against a local backend. The first makes
 * 21 user-info requests through ApiRequestTest's helpers so the ckubt recorder posts its records,
 * then parses the logging lists and requires a success record for each call. The second
 * initializes HiUBT with a fixed config and basic-info provider, posts ten page-view events, and
 * checks the single protobuf upload for page ids and the user guid. After each test the app
 * process is ended and the backend stopped.
 */
package com.cytavel.hiubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ip.IpLookup;
import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.corebundle.net.ApiRequestTest;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.proto.JYUbtPb;
import com.cytavel.patrol.application.CytavelApp;
import com.cytavel.patrol.business.main.model.entity.UserInfo;
import com.talrelia.ckubt.UBTPostScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiUBTUploadTest {
    private final BackendServer server = new BackendServer();

    @After
    public void stop() {
        AppProcess.end();
        server.stop();
    }

    @Test
    public void apiCallRecordsOfTheCkubtRecorderReachTheGatewayAsLoggingList() throws Exception {
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Only the API URL is saved, because logIn posts to the auth URL directly.
        CytavelApp.Companion.environment().withApiServerUrl(server.apiUrl()).save();
        // the app started the recorder for its tag's gateway; this "process" posts its records to the stand-in's
        UBTPostScheduler.getInstance().init(server.ubtUrl(), app);
        String token = ApiRequestTest.logIn(server).getToken();
        for (int i = 0; i < 21; i++) { // the recorder posts once it holds more than 20 records
            ApiRequestTest.Answer<UserInfo> answer = new ApiRequestTest.Answer<>();
            new ApiRequestTest.UserInfoRequest(token).setHasForce(true).buildCmd(app, answer).execute();
            // Each request is awaited before the next one starts.
            answer.await();
        }
        // ApiRequestTest.await idles the main looper while it waits, for up to 15 seconds.
        ApiRequestTest.await(() -> !server.ubtLoggingLists().isEmpty());
        List<String> apis = new ArrayList<>();
        for (String list : server.ubtLoggingLists()) {
            for (String record : JSON.parseArray(list, String.class)) { // "level,time,type,json"
                // The split limit of 4 keeps any commas inside the JSON in the fourth part. For
                // example, "1,123,2,{"a":1,"b":2}" yields the JSON whole.
                JSONObject log = JSON.parseObject(record.split(",", 4)[3]);
                // Only records whose entityMata metric is cknw_api_response_success are counted,
                // and other records in the same lists are skipped.
                if ("cknw_api_response_success".equals(log.getJSONObject("entityMata").getString("metric"))) {
                    apis.add(log.getJSONObject("condition").getString("api"));
                }
            }
        }
        // There must be at least 21 success records, and every one must name the user-info action.
        assertTrue(apis.toString(), apis.size() >= 21 && apis.stream().allMatch("police.powerbike.getUserInfo"::equals));
    }

    @Test
    public void postedEventsReachTheGatewayAsDataRequest() throws Exception {
        server.start();
        // IP lookups go to the backend's service URL.
        IpLookup.setIpInfoUrl(server.serviceUrl() + "service/getIpInfo");
        Context app = RuntimeEnvironment.getApplication();
        // the app started HiUBT for its tag's gateway; this "process" starts it for the stand-in's
        AppProcess.end();
        // The config gives the backend's URL and fixed basic info, so uploads reach the backend
        // and carry userGuid "u1".
        HiUBT.initialize(new HiUBTConfig() {
            public String getServerUrl() { return server.ubtUrl(); }
            public Context getContext() { return app; }
            public boolean isDebug() { return false; }
            public UBTExtraGlobalProperties getUbtExtraGlobalProperties() { return new UBTExtraGlobalProperties(); }
            public DynamicProperties getUbtDynamicGlobalProperties() { return java.util.HashMap::new; }
            public BasicInfoProvider getBasicInfoProvider() {
                return new BaseBasicInfoProvider(app) {
                    public String getSsid() { return "ssid"; }
                    public String getUserGuid() { return "u1"; }
                    public String getAdCode() { return "330106"; }
                    public String getCityCode() { return "0571"; }
                    public String getCityName() { return "杭州市"; }
                    public String getLatitude() { return "30.27"; }
                    public String getLongtitude() { return "120.15"; }
                    public String getChannelId() { return "official"; }
                };
            }
        });
        for (int i = 0; i < 10; i++) {
            HiUBT.getInstance().post(new PageViewEvent("patrol", "page" + i));
        }
        // This polls up to 200 rounds of idling plus a 50 ms sleep, about 10 seconds in all, and
        // ends at the first upload.
        for (int i = 0; i < 200 && server.ubtUploads().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // All ten events must arrive in exactly one upload.
        assertEquals(1, server.ubtUploads().size());
        Set<String> pages = new HashSet<>();
        for (JYUbtPb.LoggerModel model : JYUbtPb.DataRequest.parseFrom(server.ubtUploads().get(0)).getInfoList()) {
            assertEquals("ubt", model.getLogerType());
            JYUbtPb.TrackModel track = model.getInfo().unpack(JYUbtPb.TrackModel.class);
            if (!track.getDetailPropertiesMap().containsKey("pageId")) continue; // the app's own start events come first
            pages.add(track.getDetailPropertiesMap().get("pageId"));
            // Each page event must carry the provider's guid in its base params.
            assertEquals("u1", model.getBaseparamsMap().get("userGuid"));
        }
        // page0 must be present, and at least 8 of the ten page ids must be distinct.
        assertTrue(pages.toString(), pages.contains("page0") && pages.size() >= 8);
    }
}
