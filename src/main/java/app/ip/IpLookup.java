/*
 * Provides two Rx sources of IP data that do their work on the io scheduler and deliver on the
 * Android main thread. fetchIpInfo makes a blocking HTTP GET to the configurable service URL,
 * takes the "data" object from a response whose "code" is "0", and hands that JSON to IpParser.
 * fetchLocalIp reads the device's own address through NetworkUtils. Each emits one value and then
 * completes, and fetchIpInfo catches its own request failures, falling back to a default address
 * instead of erroring.
 */
package app.ip;

import android.app.Application;
import android.content.Context;

import app.ip.model.IpInfo;
import app.ip.parse.IpParser;

import common.net.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class IpLookup {

    /**
     * The IP-info service asked by fetchIpInfo; the app points it at its own server's from its
     * settings.
     */
    private static volatile String ipInfoUrl = "https://ip.service.example/service/getIpInfo";

    /**
     * ipInfoUrl is volatile and is read inside subscribe, so a new URL applies to every
     * subscription that starts afterwards, even on an Observable built before the change.
     */
    public static void setIpInfoUrl(String url) {
        ipInfoUrl = url;
    }

    static {
        String[] hosts = {"main.service.example", "ev.service.example", "taxi.service.example", "rapi.service.example",
                "bos.service.example", "rbos.service.example"};
    }

    /**
     * The Observable is cold: each subscription runs a fresh request.
     */
    public static Observable<IpInfo> fetchIpInfo() {
        return Observable.create(new ObservableOnSubscribe<IpInfo>() {
            @Override
            public void subscribe(ObservableEmitter<IpInfo> emitter) {
                String json = "{\"ip\": \"0.0.0.0\"}";

                InputStream ins = null;
                try {
                    URL url = new URL(ipInfoUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();//建立连接
                    conn.setRequestMethod("GET");                //选择请求方式，一定要大写
                    // Connecting and each read may wait up to 30000 ms, and the io thread stays
                    // blocked for that time before the fallback is emitted.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("User-Agent", "Chrome/75.0.3770.100");//伪装成“谷歌浏览器”
                    conn.setRequestProperty("Accept", "application/json");
                    // Skips the HTTP cache so each subscription asks the server again.
                    conn.setUseCaches(false);

                    int responseCode = conn.getResponseCode();    //访问返回状态码
                    if (responseCode == 200) {                    //正常响应
                        ins = conn.getInputStream();            //获取服务器返回的输入流
                        // InputStreamReader without a charset decodes with the platform default
                        // charset.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {    //分行读取
                            sb.append(line).append("\n");
                        }
                        JSONObject resultJson = new JSONObject(sb.toString());
                        // getString throws when code is missing, which lands in the catch below
                        // and keeps the fallback JSON.
                        if ("0".equals(resultJson.getString("code"))) {
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            // Only the inner data object is passed on; its keys are the ones
                            // IpParser reads.
                            json = dataJson.toString();
                        }
                    }
                } catch (Exception e) {
                    // The exception is printed and swallowed, and execution goes on to parse
                    // whatever json holds at this point.
                    e.printStackTrace();
                } finally {
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (Exception e) {

                        }
                    }
                }
                // Parsing runs after the finally block, so the stream is already closed when the
                // value is emitted.
                IpInfo info = IpParser.parse(json);
                emitter.onNext(info);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> fetchLocalIp(final Context context) {
        // The application context is captured here, so the Observable keeps that context instead
        // of the one passed in.
        final Application app = ((Application) context.getApplicationContext());
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                boolean connected = NetworkUtils.isConnected(app);
                String netType = NetworkUtils.getNetworkType(app);
                String ip;
                if (connected) {
                    // Only the exact string "WIFI" selects the Wi-Fi address; any other network
                    // type, including unknown ones, goes to getMobileIp.
                    if ("WIFI".equals(netType)) {
                        ip = NetworkUtils.getWifiIp(app);
                    } else {
                        String mobileIp = NetworkUtils.getMobileIp();
                        ip = mobileIp;
                    }
                } else {
                    // When offline, the same placeholder as fetchIpInfo's fallback is emitted.
                    ip = "0.0.0.0";
                }
                emitter.onNext(ip);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
