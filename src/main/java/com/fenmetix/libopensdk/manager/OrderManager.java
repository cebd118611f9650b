/*
 * Keeps a list of pending payment orders, each an order id with optional platform data, and
 * mirrors it to the private JSON file "opensdk_payInfo.json". setActivityRef must be called first;
 * without it, reading and writing the file both return without doing anything. initQueryOrder
 * loads the file into the list and passes each order to PayRequestUtil.checkOrderMan. Adding or
 * deleting an order updates the list and rewrites the whole file. reset sets the list to null,
 * which stops later checks and deletions until an add creates a new list.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;
import android.content.Context;

import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.model.LocalPayInfo;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderManager {
    private static final String PAYINFO_FILENAME = "opensdk_payInfo.json";
    private static OrderManager instance;
    /**
     * The list may be null after reset; addPayInfoToList creates a new one, while delete, clear
     * and initQueryOrder treat null as nothing to do.
     */
    private LinkedList<LocalPayInfo> payInfoList = new LinkedList<>();
    private WeakReference<Activity> activityRef;

    private OrderManager() {

    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    // 删除本地订单
    public synchronized void deletePayInfoForOrderId(String orderId) {
        LogUtil.d("OrderManager: delete@" + orderId);
        if (payInfoList == null)
            return;
        ListIterator<LocalPayInfo> listIter = payInfoList.listIterator();
        while (listIter.hasNext()) {
            LocalPayInfo tmp = listIter.next();
            if (tmp.getOrderId().equals(orderId)) {
                listIter.remove();
            }
        }
        syncLocalInfo();
    }

    /**
     * An order id already in the list is ignored without rewriting the file; empty or null
     * platformData leaves the platform data unset.
     */
    public synchronized void addPayInfoToList(String orderId, Map<String, Object> platformData) {
        if (payInfoList == null)
            payInfoList = new LinkedList<>();
        // Skip if the order is already in the list
        ListIterator<LocalPayInfo> listIter = payInfoList.listIterator();
        while (listIter.hasNext()) {
            LocalPayInfo tmp = listIter.next();
            if (tmp.getOrderId().equals(orderId)) {
                return;
            }
        }
        // Append payInfo
        LocalPayInfo payInfo = new LocalPayInfo();
        payInfo.setOrderId(orderId);
        if (platformData != null && platformData.size() != 0) {
            payInfo.setPlatformData(platformData);
        }
        LogUtil.d("OrderManager: add@" + orderId);
        payInfoList.add(payInfo);
        syncLocalInfo();
    }

    /**
     * Loaded entries are appended to whatever the list already holds, because the list is not
     * cleared first; load errors are logged and checking continues with the list as it stands.
     */
    public void initQueryOrder() {
        LogUtil.d("OrderManager: initQueryOrder");
        try {
            loadPayInfo();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("load payInfo json: ", e);
        }
        // reset sets the list to null, which stops the check here.
        if (payInfoList == null)
            return;
        ListIterator<LocalPayInfo> listIter = payInfoList.listIterator();
        while (listIter.hasNext()) {
            LocalPayInfo tmp = listIter.next();
            // Each stored order is passed with its platform data, in file order.
            PayRequestUtil.checkOrderMan(tmp.getOrderId(), tmp.getPlatformData());

        }
    }

    public void reset() {
        this.payInfoList = null;
    }

    /**
     * The whole list replaces the file's contents; write errors are printed and swallowed, so
     * after a failure the file can lag behind memory.
     */
    private synchronized void syncLocalInfo() {
        Writer writer = null;
        if (activityRef == null)
            return;
        try {
            JSONArray jsonArray = new JSONArray();
            ListIterator<LocalPayInfo> listIter = payInfoList.listIterator();
            while (listIter.hasNext()) {
                LocalPayInfo tmp = listIter.next();
                JSONObject obj = tmp.convertJSON();
                jsonArray.put(obj);
            }
            FileOutputStream outputStream = activityRef.get().openFileOutput(PAYINFO_FILENAME, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream);
            writer.write(jsonArray.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadPayInfo()
        throws IOException, JSONException {
        if (activityRef == null)
            return;
        BufferedReader reader = null;
        File filesDir = activityRef.get().getFilesDir();
        File payInfoFile = new File(filesDir, PAYINFO_FILENAME);
        if (!payInfoFile.exists()) {
            LogUtil.d(payInfoFile + " does not exists");
            return;
        }
        try {
            // Load local order list
            FileInputStream inputStream = activityRef.get().openFileInput(PAYINFO_FILENAME);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, which the JSON parser accepts because line
            // breaks are only whitespace.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // The file must hold a JSON array; any other top-level value makes this cast throw
            // ClassCastException, which initQueryOrder catches along with JSON and IO errors.
            JSONArray jsonArray = (JSONArray) new JSONTokener(stringBuilder.toString()).nextValue();
            LogUtil.d("OrderManager: loadPayInfo@" + stringBuilder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                LocalPayInfo payInfo = new LocalPayInfo();
                JSONObject obj = jsonArray.getJSONObject(i);
                // The order id is stored under "id"; a missing key gives an empty string.
                payInfo.setOrderId(obj.optString("id"));
                JSONObject extraJsonObj;
                // "extra" is optional, but when present it must be a JSON object, or getJSONObject
                // throws and loading stops at this entry.
                if (obj.has("extra") && ((extraJsonObj = obj.getJSONObject("extra")) != null)) {
                    Map<String, Object> extraMap = JSONUtil.getMapFromJSONObj(extraJsonObj);
                    payInfo.setPlatformData(extraMap);
                }
                payInfoList.add(payInfo);
                LogUtil.d("OrderManager: loadPayInfo@" + payInfo.getOrderId());
            }
            reader.close();
        } catch (FileNotFoundException e) {
            LogUtil.e("OrderManager: ", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Only memory is emptied; the file keeps its orders until the next write.
     */
    public void clear() {
        if (payInfoList != null) {
            payInfoList.clear();
        }
    }

    public void setActivityRef(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The list is replaced with an empty one rather than null, so later adds still work, but file
     * writes are skipped until setActivityRef runs again.
     */
    public void destroy() {
        this.activityRef = null;
        this.payInfoList = new LinkedList<>();
    }
}
