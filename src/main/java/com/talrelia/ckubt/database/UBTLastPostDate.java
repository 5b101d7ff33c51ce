/*
 * Model holding one date, the time of the last successful upload, which the scheduler saves after
 * each upload that succeeds.
 */
package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class UBTLastPostDate extends BaseModel {

    public static final String NAME = "lastPostDate";

    /**
     * Every new instance starts with the same uuid value, "last", unless setUuid changes it.
     */
    private String uuid = "last";

    private Date lastPostDate;

    public Date getLastPostDate() {
        return lastPostDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLastPostDate(Date lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
