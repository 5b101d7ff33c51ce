/*
 * Process-wide entry point that forwards each save call unchanged to a single Recorder, which init
 * creates as an HLogRecorder. The instance is built lazily through a holder class on the first
 * getInstance call. init must run before any save method, because recorder stays null until then
 * and every forwarder dereferences it. Calling init again replaces the recorder.
 */
package com.cytavel.apm.matrix.record;

import android.content.Context;

import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;

import java.util.Map;

import org.json.JSONObject;

public final class APMEventRecorder {

    private Recorder recorder;

    public static APMEventRecorder getInstance(){
        return SINGLETON.INSTANCE;
    }

    /**
     * Holder class: the JVM loads it, and so constructs INSTANCE, only when getInstance first
     * reads the field, which gives lazy thread-safe creation without locking.
     */
    private static final class SINGLETON{

        private static final APMEventRecorder INSTANCE=new APMEventRecorder();

    }

    private APMEventRecorder(){

    }

    public void init(Context context,APMGlobalInfoConfig config){
        init(context,config,true);
    }

    /**
     * Each call builds a new HLogRecorder, which reads screen metrics from the application context
     * at that moment.
     */
    public void init(Context context,APMGlobalInfoConfig config,boolean enableFPS){
        this.recorder=new HLogRecorder(context,config,enableFPS);
    }


    public void saveCatchException(final CatchException catchException){
        this.recorder.saveCatchException(catchException);
    }

    public void saveCustomLog(final Map<String, String> customLog){
        this.recorder.saveCustomLog(customLog);
    }

    public void saveEvilMethod(final JSONObject evilMethodDetail){
        this.recorder.saveEvilMethod(evilMethodDetail);
    }

    public void saveException(final APMException apmException){
        this.recorder.saveException(apmException);
    }

    public void saveFPS(final String pageName, final Double fps, final String json){
        this.recorder.saveFPS(pageName, fps, json);
    }

    public void saveHBNet(final NetMonitorBean netMonitorBean){
        this.recorder.saveHBNet(netMonitorBean);
    }

    public void saveLayerInfo(final HBLayerInfo layerInfo){
        this.recorder.saveLayerInfo(layerInfo);
    }

    public void saveManualLaunchInfo(Model.StartupModel.Builder builder){
        this.recorder.saveManualLaunchInfo(builder);
    }

    /**
     * Forwards to the Recorder method named saveNativeCrash; the two names differ only on this
     * side.
     */
    public void saveNativeException(NativeCrashInfo nativeCrashInfo){
        this.recorder.saveNativeCrash(nativeCrashInfo);
    }

    public void saveNetDiagnose(final String operationId, final String diagAction, final String diagResult){
        this.recorder.saveNetDiagnose(operationId, diagAction, diagResult);
    }

    public void saveStartup(final JSONObject startupInfo, final boolean isFirstLaunchPage){
        this.recorder.saveStartup(startupInfo, isFirstLaunchPage);
    }

}
