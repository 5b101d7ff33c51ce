package com.talrelia.ckubt;

import android.text.TextUtils;
import android.util.Log;

import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.database.UBTEventTable_Table;
import com.talrelia.ckubt.utils.DateTimeUtils;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.talrelia.cknetworking.http.OkHttpFactory;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads stored UBT rows to the server and deletes them once they are sent. Levels are drained in
 * the order error, debug, info. For each level, rows are read in batches of up to 300, each row is
 * formatted as a text line, the lines are sent as one JSON array in a form field, and the sent
 * rows are deleted by uuid before the next batch is read. setUbtServerUrl must be called before
 * posting.
 */
public class UBTPostManager {

    private static final String TAG = "UBTPostManager";
    private final OkHttpClient okHttpClient;

    private String ubtServerUrl;

    public UBTPostManager() {
        this.okHttpClient = OkHttpFactory.createClient();
    }

    /**
     * Deletes by the uuid of every row that was just sent; a null or empty list counts as success
     * without touching the database.
     */
    private boolean clearTables(List<UBTEventTable> tables) {
        if (tables == null || tables.size() == 0) {
            return true;
        }
        List<Integer> uuids = new ArrayList<>();
        for (UBTEventTable t : tables) {
            uuids.add(t.getUuid());
        }
        Condition.In in = Condition.column(UBTEventTable_Table.uuid.getNameAlias()).in(uuids);
        try {
            Delete.table(UBTEventTable.class, in);
        } catch (Exception e) {
            Log.e(TAG, "delete rows error!", e);
            return false;
        }
        return true;
    }

    private List<UBTEventTable> getLogs(String logLevel) {
        List<UBTEventTable> eventTables = null;
        try {
            eventTables = new Select().from(UBTEventTable.class).where(UBTEventTable_Table.logLevel.is(logLevel)).limit(300).queryList();
        } catch (Exception e) {
            Log.e(TAG, "ubt getlogs error!", e);
        }

        return eventTables;
    }

    /**
     * Collects the returned rows into logTables so the caller can delete exactly those rows after
     * sending. Each line joins the level, formatted time, ubtType and stored JSON with commas, so
     * a debug row of type 1 becomes "debug,<time>,1,{...}".
     */
    private String readUbtEvents(String logLevel, List<UBTEventTable> logTables) {
        List<UBTEventTable> eventTables = getLogs(logLevel);
        if (eventTables == null || eventTables.size() <= 0) {
            return null;
        }
        logTables.addAll(eventTables);
        List<String> logs = new ArrayList<>();
        for (UBTEventTable table : eventTables) {
            String logTime = DateTimeUtils.getFormat(table.getLogTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            String log = logLevel + "," + logTime + "," + String.valueOf(table.getUbtType()) + "," + table.getLog();
            logs.add(log);
        }

        return JsonUtils.toJson(logs);
    }

    /**
     * Returns true only for a 2xx response; empty text, an I/O error or any other status gives
     * false. The response body is closed in finally so the connection can be reused.
     */
    private boolean sendToServer(String jsonText) {
        if(TextUtils.isEmpty(jsonText)){
            return false;
        }
        Request.Builder builder = new Request.Builder()
                .url(ubtServerUrl)
                .header("connection", "keep-alive")
                .addHeader("Charset", "UTF-8");

        FormBody.Builder formbody = new FormBody.Builder();
        formbody.add("loggingList" ,jsonText);
        RequestBody requestBody = formbody.build();
        builder.post(requestBody);
        Response response = null;
        try {
            response = okHttpClient.newCall(builder.build()).execute();
            return response.isSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "ubt send to server", e);
        } finally {
            if (response != null) {
                try {
                    response.body().close();
                } catch (Exception e) {
                    Log.e(TAG, "ubt send to server", e);
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first level that fails, so later levels wait for the next call.
     */
    public boolean postEventsToServer() {
        if(!postEventsToServer("error")) return false;
        if(!postEventsToServer("debug")) return false;
        if(!postEventsToServer("info")) return false;

        return true;
    }

    public boolean postEventsToServer(String logLevel) {
        List<UBTEventTable> uuidTables = new ArrayList<>();

        String jsonText = null;
        // Loops until a read returns nothing; deleting each sent batch is what lets the next read
        // reach new rows. Example: 650 error rows go out as 300, 300 and 50, and then an empty
        // read ends the loop.
        while(!TextUtils.isEmpty(jsonText = readUbtEvents(logLevel, uuidTables))){
            boolean tag = sendToServer(jsonText);

            Log.d(TAG ,"send to server success: " + tag);

            if(!tag) return false;

            // If the delete fails the loop stops, since the same rows would be read again; the
            // level still reports true.
            if(!clearTables(uuidTables)) return true;
            uuidTables.clear();
        }

        return true;
    }

    public void setUbtServerUrl(String url) {
        this.ubtServerUrl = url;
    }
}
