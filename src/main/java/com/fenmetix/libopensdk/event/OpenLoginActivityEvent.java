package com.fenmetix.libopensdk.event;

/**
 * Opens the login activity on the page its type names, with the data as the page's arguments.
 */
public class OpenLoginActivityEvent extends SuperSDKEvent {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
