/*
 * Keeps pending orders as a JSON array, both in memory and in SharedPreferences under "orders".
 * initQueryOrder must run first: it sets the context that save() and prefs() need, loads the array
 * and queries each order again through SDKUtil. Before that call, adds and deletes change memory
 * only. Every public method is synchronized on the instance.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the orders whose payment awaits the server's confirmation, so that they are checked
 * again at the next init.
 */
public class OrderManager {

    private static final String SP_NAME = "supersdk_order";
    private static final String KEY_ORDERS = "orders";
    private static OrderManager instance;
    private Context context;
    private JSONArray orders = new JSONArray();

    private OrderManager() {
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * Loads the saved orders and checks each one again.
     */
    public synchronized void initQueryOrder(Activity activity) {
        context = activity.getApplicationContext();
        try {
            // Unreadable saved text falls back to an empty list, just as the "[]" default does
            // when nothing was saved.
            orders = new JSONArray(prefs().getString(KEY_ORDERS, "[]"));
        } catch (JSONException e) {
            orders = new JSONArray();
        }
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            // Each saved order is queried again with the uid, id and extra it was saved with.
            SDKUtil.queryOrder(order.optString("supersdk_uid"), order.optString("order_id"),
                    JSONUtil.getMapFromJSONObj(order.optJSONObject("extra")));
        }
    }

    public synchronized void addPayInfoToList(String sdkuid, String orderId, Map<String, String> extra) {
        // An order id already in the list returns before save(), so adding the same order twice
        // neither duplicates it nor rewrites the file.
        for (int i = 0; i < orders.length(); i++) {
            if (orderId.equals(orders.optJSONObject(i).optString("order_id"))) {
                return;
            }
        }
        try {
            JSONObject order = new JSONObject();
            order.put("supersdk_uid", sdkuid);
            order.put("order_id", orderId);
            order.put("extra", JSONUtil.mapToJson(extra));
            orders.put(order);
        } catch (JSONException e) {
            // On failure nothing is added to the array, but save() still runs.
            LogUtil.e("OrderManager: order not kept", e);
        }
        save();
    }

    public synchronized void deletePayInfoForOrderId(String orderId) {
        LogUtil.d("OrderManager: delete@" + orderId);
        // Rebuilds the array without every entry of this id. An unknown id leaves the list
        // unchanged but still saves it.
        JSONArray kept = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            if (!orderId.equals(orders.optJSONObject(i).optString("order_id"))) {
                kept.put(orders.optJSONObject(i));
            }
        }
        orders = kept;
        save();
    }

    /**
     * Forgets the orders in memory; the saved ones are checked again at the next init.
     */
    public synchronized void reset() {
        orders = new JSONArray();
    }

    private void save() {
        if (context != null) {
            prefs().edit().putString(KEY_ORDERS, orders.toString()).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
