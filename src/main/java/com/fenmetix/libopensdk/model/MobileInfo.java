/*
 * Wraps the response data map with phone number, target, target ID and country fields, each stored
 * as a string under its own key.
 */
package com.fenmetix.libopensdk.model;

public class MobileInfo extends AResData
{
    /**
     * An unset field reads as "" because getData falls back to an empty string.
     */
    public String getPhoneNumber()
    {
        return String.valueOf(this.getData("mobile"));
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.setData("mobile", phoneNumber);
    }

    public String getTarget()
    {
        return String.valueOf(this.getData("target"));
    }

    public void setTarget(String target)
    {
        this.setData("target", target);
    }

    public String getTargetId()
    {
        return String.valueOf(this.getData("target_id"));
    }

    public void setTargetId(String targetId)
    {
        this.setData("target_id", targetId);
    }

    public String getCountry()
    {
        return String.valueOf(this.getData("country"));
    }

    public void setCountry(String country)
    {
        this.setData("country", country);
    }
}
