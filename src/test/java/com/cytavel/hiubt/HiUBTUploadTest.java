package com.cytavel.hiubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ip.IpLookup;
import backend.BackendServer;

import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.proto.JYUbtPb;

import java.util.HashSet;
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
        server.stop();
    }

    @Test
    public void postedEventsReachTheGatewayAsDataRequest() throws Exception {
        server.start();
        IpLookup.setIpInfoUrl(server.serviceUrl() + "service/getIpInfo");
        Context app = RuntimeEnvironment.getApplication();
        // the app started HiUBT for its tag's gateway; this "process" starts it for the stand-in's
        AppProcess.end();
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
        for (int i = 0; i < 200 && server.ubtUploads().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, server.ubtUploads().size());
        Set<String> pages = new HashSet<>();
        for (JYUbtPb.LoggerModel model : JYUbtPb.DataRequest.parseFrom(server.ubtUploads().get(0)).getInfoList()) {
            assertEquals("ubt", model.getLogerType());
            JYUbtPb.TrackModel track = model.getInfo().unpack(JYUbtPb.TrackModel.class);
            if (!track.getDetailPropertiesMap().containsKey("pageId")) continue; // the app's own start events come first
            pages.add(track.getDetailPropertiesMap().get("pageId"));
            assertEquals("u1", model.getBaseparamsMap().get("userGuid"));
        }
        assertTrue(pages.toString(), pages.contains("page0") && pages.size() >= 8);
    }
}
