/*
 * Serializable log record that pairs an EntityMata, a LogCondition context map, a message and an
 * exception text; Jackson ignores unknown properties when reading it. setException also copies the
 * exception text into the condition map.
 */
package com.talrelia.ckubt.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UbtLogData implements Serializable {
    private EntityMata entityMata;
    private LogCondition condition;
    private String message;
    private String exception;

    public LogCondition getCondition() {
        return condition;
    }

    public EntityMata getEntityMata() {
        return entityMata;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public void setCondition(LogCondition condition) {
        this.condition = condition;
    }

    public void setEntityMata(EntityMata entityMata) {
        this.entityMata = entityMata;
    }

    /**
     * The text goes into the condition under "stackTrace" only if a condition is already set, so
     * setCondition must come first; a later setCondition does not carry it over. A null or empty
     * value leaves any earlier "stackTrace" entry in place.
     */
    public void setException(String exception) {
        this.exception = exception;
        if (condition != null && !TextUtils.isEmpty(exception))
            condition.put("stackTrace", exception);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
