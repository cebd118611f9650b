package com.fenmetix.libopensdk.event;

/**
 * Opens the user contract ("user_contract") or the privacy policy ("privacy_contract").
 */
public class ContractEvent extends SuperSDKEvent {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
