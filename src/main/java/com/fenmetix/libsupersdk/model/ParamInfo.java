package com.fenmetix.libsupersdk.model;

import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the game: a JSON object with the function name under "funcName" and its
 * parameters either under "params" or as the object's other keys.
 */
public class ParamInfo {

    private static final String FUNC_NAME = "funcName";
    private static final String PARAMS = "params";

    private String funName = "";
    private Map<String, String> params = Collections.emptyMap();

    public ParamInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            funName = object.optString(FUNC_NAME);
            object.remove(FUNC_NAME);
            JSONObject paramsObject = object.optJSONObject(PARAMS);
            Map<String, String> map = JSONUtil.getMapFromJSONObj(paramsObject != null ? paramsObject : object);
            if (!map.isEmpty()) {
                params = map;
            }
        } catch (JSONException e) {
            LogUtil.e("ParamInfo: not a JSON object", e);
        }
    }

    public String getFunName() {
        return funName;
    }

    /**
     * Collections.EMPTY_MAP itself when the message has no parameters.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getParams(String key) {
        return params.get(key);
    }
}
