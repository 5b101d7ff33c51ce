/*
 * User action event with action type "useraction" and type "info", carrying an optional Double
 * value that can be changed after construction.
 */
package com.talrelia.ckubt.event;

public class UBTEvent extends UBTBaseEvent {
    private Double value;

    public UBTEvent(String eventID, String description) {
        // Without a value argument the value stays null.
        this(eventID, description, null);
    }

    public UBTEvent(String eventID, String description, Double value) {
        super(eventID, description);
        this.value = value;

    }

    @Override
    public String getActionType() {
        return "useraction";
    }

    @Override
    public String getType() {
        return "info";
    }


    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
