/*
 * Contract for turning each kind of monitoring event into a stored log record; APMEventRecorder
 * forwards to it and HLogRecorder implements it. Implementations decide filtering, serialization
 * and priority for each event type.
 */
package com.cytavel.apm.matrix.record;

import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;

import java.util.Map;

import org.json.JSONObject;

public interface Recorder{

    void saveCatchException(final CatchException catchException);

    void saveCustomLog(final Map<String,String> customLog);

    void saveEvilMethod(final JSONObject evilMethodDetail);

    void saveException(APMException apmException);

    /**
     * pageName, fps and json describe one frame-rate sample; HLogRecorder drops samples whose page
     * name is "default".
     */
    void saveFPS(final String pageName,final Double fps,final String json);

    void saveHBNet(NetMonitorBean netMonitorBean);

    void saveLayerInfo(HBLayerInfo layerInfo);

    void saveManualLaunchInfo(Model.StartupModel.Builder builder);

    void saveNativeCrash(NativeCrashInfo nativeCrashInfo);

    void saveNetDiagnose(final String operationId,final String trace,final String result);

    void saveStartup(final JSONObject startupInfo, final boolean isFirstLaunchPage);

}
