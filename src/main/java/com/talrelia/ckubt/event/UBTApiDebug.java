/*
 * Debug event that differs from UBTDebug only in reporting action type "apiaction"; its type stays
 * "debug".
 */
package com.talrelia.ckubt.event;

public class UBTApiDebug extends UBTDebug {

    public UBTApiDebug(String eventID, String description) {
        super(eventID, description);
    }

    public UBTApiDebug(String eventID, String description, Double value) {
        super(eventID, description, value);
    }

    @Override
    public String getActionType() {
        return "apiaction";
    }
}
