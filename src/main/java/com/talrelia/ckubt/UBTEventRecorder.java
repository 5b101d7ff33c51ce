package com.talrelia.ckubt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.event.UBTBaseEvent;
import com.talrelia.ckubt.event.UBTDebug;
import com.talrelia.ckubt.event.UBTEvent;
import com.talrelia.ckubt.event.UBTException;
import com.talrelia.ckubt.model.EntityMata;
import com.talrelia.ckubt.model.LogCondition;
import com.talrelia.ckubt.model.UbtLogData;
import com.cytavel.apm.matrix.util.APMFunction;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.apm.matrix.util.NetworkUtil;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.utils.SystemUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

/**
 * Turns UBT events into stored log rows. Each record method builds a UbtLogData, fills the shared
 * metric, message and device conditions in writeCommonLogData, adds its own value or stack trace,
 * and passes the result to save, which writes a UBTEventTable row and may start an upload. init
 * must run first, because it stores the application context and the device facts that
 * writeCommonLogData reads, and config supplies the user and global fields. Storing and counting
 * rows rely on DBFlow having been initialised, as UBTNoCipherManager.init does.
 */
public final class UBTEventRecorder {

    private static final String TAG = "UBTEventRecorder";

    private UBTGlobalInfo ubtInfo = new UBTGlobalInfo();

    private boolean enableDebug = false;

    private Context context;

    private UBTEventRecorder() {}

    private static final class SINGLETON {
        private static final UBTEventRecorder INSTANCE = new UBTEventRecorder();
    }

    public static UBTEventRecorder getInstance() {
        return SINGLETON.INSTANCE;
    }

    /**
     * Stores the log as JSON with the current time and level, and derives the ubtType column from
     * the level: info gives 3, error gives 2, and debug gives 1 when the event carried a value and
     * 2 when it did not; any other level leaves ubtType unset. Any failure, including
     * serialization or insert, is logged and the event is dropped.
     */
    private void save(String logLevel, UbtLogData logData) {
        try {
            UBTEventTable eventtable = new UBTEventTable();
            eventtable.setLog(JsonUtils.toJson(logData));
            eventtable.setLogTime(new Date());
            eventtable.setLogLevel(logLevel);
            if ("info".equals(logLevel)) {
                eventtable.setUbtType(3);
            }else if ("debug".equals(logLevel)){
                if(logData.getEntityMata().getLogValue() != null){
                    eventtable.setUbtType(1);
                }else{
                    eventtable.setUbtType(2);
                }
            }else if ("error".equals(logLevel)) {
                eventtable.setUbtType(2);
            }
            eventtable.insert();

            // An upload is triggered only once more than 20 rows are pending, so small bursts stay
            // batched in the database.
            if(isAllowPost()) UBTPostScheduler.getInstance().doPost();
            if(enableDebug) Log.d(TAG ,eventtable.toString());
        } catch (Exception e) {
            Log.e(TAG, "ubt event record error!", e);
        }
    }

    /**
     * The metric and message are filled before the context check, so records made before init
     * still carry the event id and description, and the callers can set the log value on that
     * entity.
     */
    private synchronized void writeCommonLogData(UbtLogData data, UBTBaseEvent event) {
        if (ubtInfo == null) return;
        if (data == null) return;
        if (event == null) return;
        EntityMata mata = new EntityMata();
        mata.setMetric(event.getEventID());
        data.setEntityMata(mata);
        data.setMessage(event.getDescription());
        if (context == null) return; // before init there is no context to read the device and network from
        LogCondition logCondition = new LogCondition();
        logCondition.setSsid(ubtInfo.getOtherConfig().getSsid());
        logCondition.setLogTime(new Date().toString());
        logCondition.setAppVersion(ubtInfo.getAppVersion());
        logCondition.setIp(SystemUtils.getIp());
        logCondition.setDeviceId(ubtInfo.getDeviceId());
        logCondition.setManufacturer(ubtInfo.getManufacturer());
        logCondition.setDeviceModel(ubtInfo.getDeviceModel());
        logCondition.setOS(ubtInfo.getOs());
        logCondition.setOSVersion(ubtInfo.getOsVersion());
        logCondition.setScreenHeight(ubtInfo.getScreenHeight() + "");
        logCondition.setScreenWidth(ubtInfo.getScreenWidth() + "");
        logCondition.setCarrier(NetworkUtil.getProvidersName(context));
        logCondition.setNetwork(NetworkUtil.getNetWorkTypeString(context));
        logCondition.setUtmSource(ubtInfo.getOtherConfig().getUtmSource());
        logCondition.setAppType(ubtInfo.getAppType());
        logCondition.setPlatform(ubtInfo.getPlatform());
        logCondition.setUserGuid(ubtInfo.getOtherConfig().getUserGuid());
        // Global config entries go in after the fixed fields, and the event's own params are added
        // last.
        logCondition.putAll(ubtInfo.getOtherConfig().getGlbConfig());
        if (event.getParams() != null) {
            logCondition.putAll(event.getParams());
        }
        data.setCondition(logCondition);
    }

    public void config(UBTGlobalInfoConfig config) {
        ubtInfo.setOtherConfig(config);
    }

    public UBTGlobalInfoConfig getUBTGlobalInfoConfig() {
        return ubtInfo != null ? ubtInfo.getOtherConfig() : null;
    }

    public void init(Context context) {
        init(context, false);
    }

    /**
     * Keeps the application context rather than the given one so the singleton does not hold an
     * activity; the version falls back to a placeholder when the package lookup fails.
     */
    public void init(Context context, boolean enableDebug) {
        this.context = Preconditions.checkNotNull(context, "ctx can not be null!").getApplicationContext();
        this.enableDebug = enableDebug;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            ubtInfo.setAppVersion(info.versionName);
        } else {
            ubtInfo.setAppVersion("unKnow app version");
        }
        ubtInfo.setAppType(APMFunction.getApplicationName(context));
        ubtInfo.setPlatform("Android");
        ubtInfo.setDeviceId(APMFunction.getImei(this.context));
        ubtInfo.setDeviceModel(Build.MODEL);
        ubtInfo.setManufacturer(Build.BRAND);
        ubtInfo.setOs("Android");
        ubtInfo.setOsVersion(Build.VERSION.RELEASE);
        ubtInfo.setScreenHeight(APMFunction.getDeviceHeight(this.context));
        ubtInfo.setScreenWidth(APMFunction.getDeviceWidth(this.context));
    }

    /**
     * Counts stored rows of every level; a null cursor counts as allowing a post, and otherwise
     * more than 20 rows are needed. Example: 20 rows gives false and 21 gives true.
     */
    boolean isAllowPost(){
        boolean flag = false;
        Cursor cursor = SQLite.select().
                from(UBTEventTable.class).
                query();
        if(null == cursor){
            return true;
        }
        try{
            flag = cursor.getCount() > 20;
        }finally {
            cursor.close();
        }

        return flag;
    }
    /**
     * When the debug's type is debug, a null value makes save store ubtType 2 instead of 1.
     */
    public void recordDebug(UBTDebug ubtDebug) {
        UbtLogData logData = new UbtLogData();
        writeCommonLogData(logData, ubtDebug);
        logData.getEntityMata().setLogValue(ubtDebug.getValue());
        save(ubtDebug.getType(), logData);
    }

    /**
     * An event without a value is rejected before anything is built or stored.
     */
    public void recordEvent(UBTEvent event) {
        if (event.getValue() == null) {
            throw new IllegalArgumentException("missing value in ubtevent");
        }
        UbtLogData logData = new UbtLogData();
        writeCommonLogData(logData, event);
        logData.getEntityMata().setLogValue(event.getValue());
        save(event.getType(), logData);
    }

    public void recordException(UBTException ubtException) {

        UbtLogData logData = new UbtLogData();
        writeCommonLogData(logData, ubtException);
        // Exceptions carry the stack trace instead of a log value, so the entity's log value stays
        // unset.
        logData.setException(ubtException.getStackTrace());
        save(ubtException.getType(), logData);

    }
}
