/*
 * Diagnostic event with action type "appaction" and type "debug", carrying an optional Double
 * value that can be changed after construction.
 */
package com.talrelia.ckubt.event;

public class UBTDebug extends UBTBaseEvent {
    private Double value;

    public UBTDebug(String eventID, String description) {
        // Without a value argument the value stays null.
        this(eventID, description, null);
    }

    public UBTDebug(String eventID, String description, Double value) {
        super(eventID, description);
        this.value = value;

    }

    @Override
    public String getActionType() {
        return "appaction";
    }

    @Override
    public String getType() {
        return "debug";
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
