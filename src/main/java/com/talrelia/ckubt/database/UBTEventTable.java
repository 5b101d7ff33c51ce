/*
 * Model for one stored log entry with a generated integer id, level, text, timestamp and type
 * code, mapped to the events table by UBTEventTable_Adapter.
 */
package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class UBTEventTable extends BaseModel {

    public static final String NAME = "events";

    /**
     * Stays 0 until an insert; the adapter then writes the generated row id here, and its exists
     * check treats 0 as not stored.
     */
    private int uuid;

    private String logLevel;

    private String log;

    /**
     * Stored as an INTEGER column through DateConverter; null stays NULL.
     */
    private Date logTime;

    /**
     * Primitive field, so a NULL column loads as 0.
     */
    private int ubtType;

    public String getLog() {
        return log;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public Date getLogTime() {
        return logTime;
    }

    public int getUbtType() {
        return ubtType;
    }

    public int getUuid() {
        return uuid;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }

    public void setUbtType(int ubtType) {
        this.ubtType = ubtType;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "UBTEventTable{" +
                "uuid=" + uuid +
                ", logLevel='" + logLevel + '\'' +
                ", log='" + log + '\'' +
                ", logTime=" + logTime +
                ", ubtType=" + ubtType +
                '}';
    }
}
