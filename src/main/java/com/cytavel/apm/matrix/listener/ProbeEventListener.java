/*
 * Records a timestamp for each call phase of every OkHttp call whose request carries a Retrofit
 * Invocation tag. The timestamps go into one static map keyed by the hashCode of that tag, and
 * ApmHttpCallListener later reads them through getEventEntity(Request). callStart creates the
 * entry, and every other callback only stamps an existing one, so untagged calls are never
 * tracked. When a call ends or fails, its entry gets an expiry time, and a background handler
 * thread sweeps the map every minute to remove expired entries; removeCall drops one entry at
 * once.
 */
package com.cytavel.apm.matrix.listener;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cytavel.apm.matrix.bean.ProbeEventEntity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * 网络探测器
 */
public class ProbeEventListener extends EventListener {

    private final static String TAG = "apmhttpdev";
    /**
     * 暂缓回收的时长
     */
    private static final long DURATION_TO_INVALID = 10 * 1000;
    /**
     * 清理周期
     */
    private static final long DURATION_TO_CLEAN = 60 * 1000;
    /**
     * 清理消息
     */
    private static final int MSG_DO_CLEAN = 9527;
    /**
     * call对象存储map
     */
    private static ConcurrentHashMap<Integer, ProbeEventEntity> callMap = new ConcurrentHashMap<>();
    /**
     * 清理用的Handler
     */
    private static Handler cleaner;
    /**
     * 清理线程
     */
    private static HandlerThread handlerThread;

    /**
     * Each instance quits the previous cleaner thread, starts its own and overwrites the static
     * cleaner and handlerThread. All instances share the one static callMap.
     */
    private ProbeEventListener() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("apm-network-monitor-cleaner-thread");
        handlerThread.start();
        cleaner = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The sweep first collects expired keys, then removes them, then re-posts itself,
                // so it repeats every DURATION_TO_CLEAN until the thread is quit. An entry expires
                // when its invalid time is at or before now, and this class sets that time only in
                // callEnd and callFailed.
                if (msg.what == MSG_DO_CLEAN) {
                    List<Integer> deleteKeys = new ArrayList<>();
                    long curTime = System.currentTimeMillis();
                    for (Map.Entry<Integer, ProbeEventEntity> entry : callMap.entrySet()) {
                        if (entry.getValue().getInvalidTime() <= curTime) {
                            deleteKeys.add(entry.getKey());
                        }
                    }
                    for (Integer key : deleteKeys) {
                        callMap.remove(key);
                    }
                    // Clearing pending clean messages before posting keeps at most one sweep
                    // scheduled.
                    removeMessages(MSG_DO_CLEAN);
                    sendEmptyMessageDelayed(MSG_DO_CLEAN, DURATION_TO_CLEAN);
                }
            }
        };

        // The first sweep runs one period after construction.
        cleaner.removeMessages(MSG_DO_CLEAN);
        cleaner.sendEmptyMessageDelayed(MSG_DO_CLEAN, DURATION_TO_CLEAN);
    }

    /**
     * 创建监听器
     *
     * @return 返回监听器
     */
    public static ProbeEventListener create() {

        return new ProbeEventListener();
    }

    /**
     * 返回探测器对象
     *
     * @param hashCode 请求中 Invocation 标签的hashcode值
     * @return 返回探测器对象
     */
    public static ProbeEventEntity getEventEntity(Integer hashCode) {
        return callMap.get(hashCode);
    }

    public static ProbeEventEntity getEventEntity(Call call) {
        if (null == call) {

            return null;
        }
        return getEventEntity(call.request());

    }


    /**
     * A lookup needs the request's Invocation tag. A null request, a request without the tag, or a
     * key that was never stored or has already been removed all return null.
     */
    public static ProbeEventEntity getEventEntity(Request request) {
        if (null == request) {
            return null;
        }
        Invocation invocation = request.tag(Invocation.class);
        if (null == invocation) {
            return null;
        }
        return getEventEntity(invocation.hashCode());
    }

    /**
     * Builds a text dump of the map between braces, one line per entry giving its key and value.
     */
    private static String printMap(ConcurrentHashMap<Integer, ?> map) {
        StringBuilder imap = new StringBuilder("{\n");
        Iterator<?> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<Integer, ?> entry = (ConcurrentHashMap.Entry<Integer, ?>) iterator.next();
            imap.append("call, key: ").append(entry.getKey()).append(", value: ").append(entry.getValue()).append("\n");
        }
        return imap.append("\n}").toString();
    }

    /**
     * 删除call 对象
     *
     * @param call 请求对象
     */
    public static void removeCall(Call call) {
        if (call == null) {
            return;
        }
        Invocation invocation = call.request().tag(Invocation.class);
        if (null == invocation) {
            return;
        }
        // Removes the entry at once, ahead of any expiry; a call without an Invocation tag has
        // nothing to remove.
        if (callMap.containsKey(invocation.hashCode())) {
            callMap.remove(invocation.hashCode());
        }
    }

    @Override
    public void callEnd(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            // Stamps the end time and starts the expiry countdown. callFailed does the same, so
            // entries are swept whether their call succeeded or failed.
            probeEvent.setCallEnd(System.currentTimeMillis());
            probeEvent.setInvalidTime(System.currentTimeMillis() + DURATION_TO_INVALID);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setCallFailed(System.currentTimeMillis());
            probeEvent.setInvalidTime(System.currentTimeMillis() + DURATION_TO_INVALID);
        }
    }

    @Override
    public void callStart(Call call) {
        // Only here is an entry created. A fresh entity holding the start time replaces any entry
        // already under the same key, discarding that entry's timings.
        Invocation invocation = call.request().tag(Invocation.class);
        if (null == invocation) {
            return;
        }
        ProbeEventEntity eventEntity = new ProbeEventEntity();
        eventEntity.setCallStart(System.currentTimeMillis());
        callMap.put(invocation.hashCode(), eventEntity);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Like every later callback, this stamps its phase time only when callStart made an entry
        // that has not yet been removed; otherwise it does nothing.
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setConnectEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setConnectFailed(System.currentTimeMillis());
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setConnectStart(System.currentTimeMillis());
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setConnectAcquired(System.currentTimeMillis());
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setConnectionReleased(System.currentTimeMillis());
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setDnsEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            // dnsStart also ends the request duration that parseProbeEvent measures from
            // callStart.
            probeEvent.setDnsStart(System.currentTimeMillis());
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setRequestBodyEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setRequestBodyStart(System.currentTimeMillis());
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setRequestHeadersEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setRequestHeadersStart(System.currentTimeMillis());
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setResponseBodyEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setResponseBodyStart(System.currentTimeMillis());
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setResponseHeadersEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            // responseHeadersStart both ends the WRR duration and starts the response duration in
            // parseProbeEvent.
            probeEvent.setResponseHeadersStart(System.currentTimeMillis());
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            probeEvent.setSecureConnectEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        ProbeEventEntity probeEvent = getEventEntity(call);
        if (null != probeEvent) {
            // secureConnectStart both ends the CNN duration and starts the SSL duration in
            // parseProbeEvent.
            probeEvent.setSecureConnectStart(System.currentTimeMillis());
        }
    }
}
