/*
 * Base of every result the SDK passes around: a status string plus two string maps, data and
 * extra. Subclasses built from another result share its maps, so reads through PayInfo or UserInfo
 * see the response's own entries. toJson writes all three parts as one JSON object.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result: its status ("ok" on success), data and extra. A failure carries its error number and
 * message in data, as "error_no" and "error_msg", the way the SuperSDK server sends them.
 */
public abstract class AResData {

    private static final String STATUS_OK = "ok";
    private static final String STATUS_FAIL = "fail";
    public static final String ERROR_NO = "error_no";
    public static final String ERROR_MSG = "error_msg";

    /**
     * Null until ok, fail or setStatus is called; toJson writes a null status as "".
     */
    private String status;
    private Map<String, String> data = new HashMap<>();
    private Map<String, String> extra = new HashMap<>();

    public AResData() {
    }

    /**
     * Takes over the status, data and extra of another result.
     */
    protected AResData(AResData source) {
        // Only the map references are copied, so a put through either object shows in both.
        this.status = source.status;
        this.data = source.data;
        this.extra = source.extra;
    }

    public void ok() {
        status = STATUS_OK;
    }

    public void fail() {
        status = STATUS_FAIL;
    }

    public boolean isOk() {
        // Exact, case-sensitive match: "OK" or null counts as not ok.
        return STATUS_OK.equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getData(String key) {
        return data.get(key);
    }

    public void setData(Map<String, String> data) {
        // Null becomes an empty map, so the getters and puts never meet a null map.
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra == null ? new HashMap<String, String>() : extra;
    }

    public void setExtra(String key, String value) {
        extra.put(key, value);
    }

    public void setErrorMsg(ErrorAction error, String errorMsg) {
        // The number is stored as decimal text, e.g. error number 5 as "5", which getErrorNo
        // parses back.
        data.put(ERROR_NO, String.valueOf(error.errorNo));
        data.put(ERROR_MSG, errorMsg);
    }

    public String getError() {
        return data.get(ERROR_MSG);
    }

    /**
     * Null when the result carries no error number.
     */
    public Integer getErrorNo() {
        String errorNo = data.get(ERROR_NO);
        try {
            // "12" gives 12; text that is not a whole number, like "x", also gives null.
            return errorNo == null ? null : Integer.valueOf(errorNo);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * {"status":..., "data":{...}, "extra":{...}}
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status == null ? "" : status);
            json.put("data", JSONUtil.mapToJson(data));
            json.put("extra", JSONUtil.mapToJson(extra));
        } catch (JSONException e) {
            // Wraps the checked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
