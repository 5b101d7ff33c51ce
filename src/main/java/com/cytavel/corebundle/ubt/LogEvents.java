/*
 * Base for event classes that turn their own declared fields, by reflection, into one flat array
 * of alternating name and value strings. Each subclass also supplies the UBTEvent the values
 * belong to.
 */
package com.cytavel.corebundle.ubt;

import android.text.TextUtils;
import android.util.Log;

import com.talrelia.ckubt.event.UBTEvent;

import java.lang.reflect.Field;

public abstract class LogEvents {
    private static final String TAG = "LogEvents";

    public LogEvents() {
    }

    /**
     * Looks the field up on the object's runtime class with access checks switched off. Returns
     * null when the field is missing, cannot be read or holds null.
     */
    private String getFieldValueByName(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(object);
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public String[] convertParams() {
        try {
            // getDeclaredFields on the subclass lists only fields that subclass declares, not
            // inherited ones.
            Field[] fields = this.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                int length = fields.length;
                // Two slots per field: the name at an even index and its value at the next odd
                // index, so 3 fields give 6 entries.
                String[] params = new String[length * 2];

                for(int i = 0; i < fields.length; ++i) {
                    String fieldName = fields[i].getName();
                    String fieldValue = this.getFieldValueByName(this, fieldName);
                    params[2 * i] = fieldName;
                    // Null or empty values become "", so the array never holds null.
                    params[2 * i + 1] = TextUtils.isEmpty(fieldValue) ? "" : fieldValue;
                }

                return params;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        // Reached when the class declares no fields or reflection throws.
        return null;
    }

    public abstract UBTEvent getEventIdDes();
}
