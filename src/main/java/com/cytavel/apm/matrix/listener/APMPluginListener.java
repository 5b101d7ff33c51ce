/*
 * Receives Matrix issue reports and stores the ones it recognises through APMEventRecorder.
 * Startup, FPS and evil-method issues are picked out by their tag and saved from the issue's JSON
 * content. Every issue is first passed to the DefaultPluginListener handling and logged, whatever
 * its tag.
 */
package com.cytavel.apm.matrix.listener;

import android.content.Context;
import android.util.Log;

import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.apm.matrix.util.APMFunction;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.util.MatrixLog;

import org.json.JSONObject;

public class APMPluginListener extends DefaultPluginListener {

    public static final String TAG = "APMPluginListener";

    /**
     * False unless setEnableColdStartup is called. It is passed along with each startup record, so
     * it has to be set before startup issues arrive to affect them.
     */
    private boolean enableColdStartup;

    public APMPluginListener(Context context) {
        super(context);
    }

    private void storageEvilMethodInfo(Issue issue, JSONObject content) {
        if (content != null && "Trace_EvilMethod".equals(issue.getTag())) {
            APMEventRecorder.getInstance().saveEvilMethod(content);
        }
    }

    private void storageFPSInfo(Issue issue, JSONObject content) {
        if (content != null && "Trace_FPS".equals(issue.getTag())) {
            String scene = APMFunction.getStringFromJSON(content, "scene");
            Double fps = APMFunction.getDoubleFromJSON(content, "fps");
            String date = APMFunction.getDate(content);
            // An FPS issue whose content yields no fps number is dropped without saving.
            if (fps == null) {
                return;
            }
            MatrixLog.i(TAG, "storageFPSInfo,start===" + content.toString());
            APMEventRecorder.getInstance().saveFPS(scene, fps, date);
            MatrixLog.i(TAG, "storageFPSInfo,end");
        }
    }

    private void storageStartupInfo(Issue issue, JSONObject content) {
        Log.i(TAG, "storageStartupInfo");
        if (content != null && "Trace_StartUp".equals(issue.getTag())) {
            APMEventRecorder.getInstance().saveStartup(content, enableColdStartup);
        }
    }

    public boolean isEnableColdStartup() {
        return enableColdStartup;
    }

    @Override
    public void onReportIssue(Issue issue) {
        super.onReportIssue(issue);
        MatrixLog.i(TAG, "issue.toString() == " + issue.toString());
        JSONObject content = issue.getContent();
        // Each storage method checks its own tag, so at most one of them saves a given issue, and
        // a null content makes all three skip saving.
        storageStartupInfo(issue, content);
        storageFPSInfo(issue, content);
        storageEvilMethodInfo(issue, content);
    }

    public void setEnableColdStartup(boolean enableColdStartup) {
        this.enableColdStartup = enableColdStartup;
    }
}
