/*
 * Holds shared SDK state in a lazily created singleton. This state includes weak references to the
 * main and login activities, the SDK version from manifest meta-data, the config, the bind flags,
 * the coupons, and a list of logged-in accounts ordered from oldest to newest. init must run
 * before any account method, because it sets the activity used for SharedPreferences, loads the
 * saved list from "ACCOUNT_LIST", then merges in the single account saved under "OpenSDK_Account".
 * addAccount and deleteAccount write the whole list back as JSON after each change. The lookup
 * methods return a new, empty OpenSDKUserInfo instead of null when nothing matches.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static DataManager instance;
    /**
     * Weak references do not keep an activity alive, so get() can return null once it is
     * collected; getLoginActivity also needs setLoginActivity to have run first.
     */
    private WeakReference<Activity> mActivityRef;
    private WeakReference<Activity> loginActivityRef;
    private String version;
    private SDKConfigInfo configInfo;
    /**
     * The last element is the most recent login; addAccount keeps the list at five entries or
     * fewer.
     */
    private final ArrayList<OpenSDKUserInfo> accountList = new ArrayList<>();
    private boolean bindQQ = false;
    private boolean bindWeChat = false;
    private List<CouponModel> couponModels = new ArrayList<>();

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.mActivityRef = new WeakReference<>(activity);
        this.version = AndroidUtil.getAppMetaData(activity, "OPENSDK_VERSION");
        // The saved list is loaded first so that the separately stored account is then added last,
        // making it the most recent and replacing any older entry with the same open id.
        loadAccountList();
        OpenSDKUserInfo userInfo = loadLocalUserInfo();
        this.addAccount(userInfo);
    }

    public Activity getLoginActivity() {
        return this.loginActivityRef.get();
    }

    public void setLoginActivity(Activity activity) {
        this.loginActivityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return this.mActivityRef.get();
    }

    public String getVersion() {
        return this.version;
    }

    public SDKConfigInfo getConfigInfo() {
        return this.configInfo;
    }

    public void setConfigInfo(SDKConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public OpenSDKUserInfo getRecentLoginAccount() {
        if (accountList.size() > 0)
            return accountList.get(accountList.size() - 1);
        else
            return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getTemperaryAccount(){
        // Returns the first match in list order, which is the oldest stored account of that type.
        for(int i = 0; i < accountList.size(); i++){
            if(accountList.get(i).getOauthType().equals("Temporary")){
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getOneKeyAccount(){
        for(int i = 0; i < accountList.size(); i++){
            if(accountList.get(i).getOauthType().equals("OneKey")){
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getWeChatAccount(){
        for(int i = 0; i < accountList.size(); i++){
            if(accountList.get(i).getOauthType().equals("WeChatLogin")){
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getQQAccount(){
        for(int i = 0; i < accountList.size(); i++){
            if(accountList.get(i).getOauthType().equals("QQ")){
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getAccount(String openId) {
        for (int i = 0; i < this.accountList.size(); i++) {
            if (this.accountList.get(i).getOpenId().equals(openId)) {
                return this.accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public ArrayList<OpenSDKUserInfo> getAccountList() {
        return this.accountList;
    }

    // 添加新的登录账号
    public void addAccount(OpenSDKUserInfo account) {
        // Accounts whose open id is null or empty are ignored and nothing is saved.
        if (TextUtils.isEmpty(account.getOpenId())) {
            return;
        }
        // Re-adding a known open id moves it to the end; for example, [A, B, C] plus B gives [A,
        // C, B].
        for (int i = 0; i < this.accountList.size(); i++) {
            if (this.accountList.get(i).getOpenId().equals(account.getOpenId())) {
                this.accountList.remove(i);
                break;
            }
        }
        // This removes the oldest entry to make room; for example, with A to E stored, adding F
        // gives [B, C, D, E, F]. A re-added duplicate has already been removed above, so it never
        // evicts another account.
        if (this.accountList.size() == 5) {
            this.accountList.remove(0);
        }
        this.accountList.add(account);
        LogUtil.d("添加新账号：" + account.getNickName());
        saveAccountList();
    }

    // 删除已有账号
    public void deleteAccount(OpenSDKUserInfo account) {
        for (int i = 0; i < this.accountList.size(); i++) {
            if (this.accountList.get(i).getOpenId().equals(account.getOpenId())) {
                this.accountList.remove(account);
                // The list is written back only when an entry with a matching open id was found.
                saveAccountList();
                return;
            }
        }
    }

    // 清空本地账号列表
    public void clearAccount() {
        // Only the stored copy is wiped; accountList in memory keeps its entries until reset or
        // the next save.
        Activity activityRef = mActivityRef.get();
        SharedPreferences settings = activityRef.getSharedPreferences("ACCOUNT_LIST", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    // 保存账号列表到本地
    public void saveAccountList() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.accountList.size(); i++) {
            // Each account is stored through its own toJson, and the whole array is written under
            // "accountArray"; apply writes it in the background.
            jsonArray.put(this.accountList.get(i).toJson());
        }
        Activity activityRef = mActivityRef.get();
        SharedPreferences settings = activityRef.getSharedPreferences("ACCOUNT_LIST", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("accountArray", jsonArray.toString());
        editor.apply();
        LogUtil.d("saveAccountList: " + jsonArray.toString());
    }

    private void loadAccountList() {
        Activity activity = mActivityRef.get();
        SharedPreferences shared = activity.getSharedPreferences("ACCOUNT_LIST", 0);
        // On first run the default "" makes the JSONArray constructor throw, and the outer catch
        // leaves the list empty.
        String accountArray = shared.getString("accountArray", "");
        LogUtil.d("loadAccountList: " + accountArray);
        try {
            JSONArray jsonArray = new JSONArray(accountArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A malformed element is skipped and the remaining elements still load.
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    OpenSDKUserInfo userInfo = new OpenSDKUserInfo();
                    userInfo.fromJson(object);
                    accountList.add(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 清空数据
    public void reset() {
        // Only memory is cleared, not stored preferences; version, bind flags and coupons are
        // kept. With the activity references gone, init must run again before any save or load.
        this.accountList.clear();
        this.mActivityRef = null;
        this.loginActivityRef = null;
        this.configInfo = null;
    }

    private OpenSDKUserInfo loadLocalUserInfo() {
        Activity activity = mActivityRef.get();
        SharedPreferences shared = activity.getSharedPreferences("OpenSDK_Account", 0);
        // Missing keys default to "", so when no login was saved the returned account has an empty
        // open id and addAccount ignores it.
        String openId = shared.getString("open_id", "");
        String token = shared.getString("token", "");
        String oauthType = shared.getString("oauth_type", "");
        String nickName = shared.getString("nickName", "");
        String tempAccount = shared.getString("temp_id", "");
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo(openId, token, tempAccount, oauthType,nickName);
        LogUtil.d("loadUserInfo: " + oauthType);
        return userInfo;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public List<CouponModel> getCouponModels() {
        return couponModels;
    }

    public void setCouponModels(List<CouponModel> couponModels) {
        this.couponModels = couponModels;
    }
}
