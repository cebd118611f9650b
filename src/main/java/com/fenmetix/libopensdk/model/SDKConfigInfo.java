/*
 * Turns the server's init-configuration response into settings for login, registration, payment,
 * real-name, contract and country selection. The constructor checks the transport result and reads
 * the status and secret key. On success it walks the "init_map" object through one private parser
 * per section and reads the optional top-level "country" list; a JSON error marks the whole object
 * failed. Login and pay channels named by the server are kept only when the app meta-data value of
 * the same name is "true", read through the Activity held by DataManager. Keyed getters return ""
 * for absent keys, and loadCountryCode picks from the parsed country list.
 */
package com.fenmetix.libopensdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务参数配置
 */
public class SDKConfigInfo extends AResData {
    /**
     * Name of the SharedPreferences file used by both saveCountryCode and loadCountryCode; the two
     * must agree or a saved country is never found again.
     */
    private static final String OPENSDK_COUNTRY_CODE = "opensdk_country_code";
    private static final String SECRET_KEY = "secret_key";
    /**
     * The section maps start empty, and their parser replaces them whole only when the section
     * exists, so an absent section makes every keyed lookup return "".
     */
    private Map<String, String> codeAffectAuthConfig = new HashMap<>();
    private Map<String, String> codeAffectPayConfig = new HashMap<>();
    private Map<String, String> realNameConfig = new HashMap<>();
    private Map<String, String> clientToastConfig = new HashMap<>();
    private Country currentCountry;
    private ArrayList<Country> countries = new ArrayList<>();
    private Map<String, String> userCenterConfig = new HashMap<>();
    private ArrayList<PayTypeInfo> payPlatforms = new ArrayList<>();

    private ArrayList<String> loginTypes = new ArrayList<>();//登录渠道
    private ArrayList<String> registerTypes = new ArrayList<>();//注册渠道
    private Map<String, String> guestNoPay = new HashMap<>();
    private Map<String, String> verification_map = new HashMap<String, String>();
    private Map<String, String> oneKeySwitch = new HashMap<String, String>();
    private Map<String, String> agreementMap = new HashMap<String, String>();
    /**
     * These defaults hold when the response has no matching section: the contract is shown and
     * starts unchecked.
     */
    private boolean showContract = true, contractChecked = false;
    private String secretKey = "";//服务器下发的密钥
    private boolean hideFirstLogin = false;
    private String realNamePolicyText = "";

    public SDKConfigInfo(AResData aResData) {
        super();
        if (aResData.isOk()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(aResData.getData("jsonData")));
                // getString throws when "status" is missing, which lands in the catch below and
                // marks the object failed.
                setStatus(json.getString("status"));
                // Read before the status branch, so the key is kept even when the server reports
                // an error status.
                secretKey = json.optString(SECRET_KEY, "");
                // Runs after setStatus, so the branch can follow the status reported in the body.
                if (isOk()) {
                    parseInfo(json);
                    // The country list sits beside "init_map" at the top level, not inside it.
                    if(json.has("country")) {
                        getCountry(json);
                    }
                } else {
                    setErrorMsg(json.getString("error_msg"));
                    setErrorNo(json.getString("error_no"));
                }
            } catch (JSONException e) {
                // Reached on a malformed body or on any required key a parser reads with a
                // throwing getter; fields filled before the exception keep their values.
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("SDKConfigInfo: ", e);
            }
        } else {
            // The transport's own error number and message are copied so callers see the original
            // cause.
            setNetworkFail();
            setErrorNo(aResData.getErrorNo());
            setErrorMsg(aResData.getErrorMsg());
        }
    }


    private JSONObject parseInfo(JSONObject jsonObject) throws JSONException {
        // "init_map" is required: getJSONObject throws when it is absent, failing the whole
        // config. Each section whose key is missing keeps its default.
        jsonObject = jsonObject.getJSONObject("init_map");
        getCodeAffectAuth(jsonObject);
        getCodeAffectPay(jsonObject);
        getUsercenterClientSwitch(jsonObject);
        getRealnameClientSwitch(jsonObject);
        getClientToastSwitch(jsonObject);
        parseGuestNoPaySwitch(jsonObject);
        getPayPlatForm(jsonObject);
        getAuthType(jsonObject);
        getRegisterType(jsonObject);//获取注册方式
        getVerificationInfo(jsonObject);
        //是否显示账号协议
        parseContractConfigure(jsonObject);
        parseOneKeyConfigure(jsonObject);
        parseRealNameTextConfigure(jsonObject);
        return jsonObject;
    }

    private void parseRealNameTextConfigure(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("realname_disable_text")) {
            JSONObject textObject = jsonObject.getJSONObject("realname_disable_text");
            // optString yields "" when "disable_text" is missing, so the text is never null after
            // this.
            realNamePolicyText = textObject.optString("disable_text");
        }
    }

    private void parseContractConfigure(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("show_contract")) {
            JSONObject swiButtonObject = jsonObject.getJSONObject("show_contract");
            // Any value other than "true" in any letter case hides the contract, including a
            // missing switch; "TRUE" shows it, "1" hides it.
            if ("true".equalsIgnoreCase(swiButtonObject.optString("switch"))) {
                showContract = true;
            } else {
                showContract = false;
            }
            String contractUrl = swiButtonObject.optString("contract_url");
            String privacyUrl = swiButtonObject.optString("privacy_url");
            // Missing URLs are stored as "", so once this section exists the URL getters return
            // "".
            agreementMap.put("contract_url", contractUrl);
            agreementMap.put("privacy_url", privacyUrl);
        }
        if (jsonObject.has("contract_checked")) {
            JSONObject CheckedObject = jsonObject.getJSONObject("contract_checked");
            if ("true".equalsIgnoreCase(CheckedObject.optString("switch"))) {
                contractChecked = true;
            } else {
                contractChecked = false;
            }
        }
    }

    private void getRealnameClientSwitch(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("realname_client_switch")) {
            jsonObject = jsonObject.getJSONObject("realname_client_switch");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setRealNameConfig(map);
        }
    }

    private void getClientToastSwitch(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("client_toast_switch")) {
            jsonObject = jsonObject.getJSONObject("client_toast_switch");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setClientToastConfig(map);
        }
    }

    private void getUsercenterClientSwitch(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("usercenter_client_switch")) {
            jsonObject = jsonObject.getJSONObject("usercenter_client_switch");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setUserCenterConfig(map);
        }
    }

    private void getCodeAffectPay(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("code_affect_pay")) {
            jsonObject = jsonObject.getJSONObject("code_affect_pay");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setCodeAffectPayConfig(map);
        }
    }

    private void getCodeAffectAuth(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("code_affect_auth")) {
            jsonObject = jsonObject.getJSONObject("code_affect_auth");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setCodeAffectAuthConfig(map);
        }
    }

    private void parseGuestNoPaySwitch(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("pay_realname_switch")) {
            jsonObject = jsonObject.getJSONObject("pay_realname_switch");
            Map<String, String> map = JSONUtil.getMapFromJSONObj(jsonObject);
            setGuestNoPaySwitch(map);
        }
    }

    private void parseOneKeyConfigure(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("onekey_server_switch")) {
            JSONObject onyKeyJson = jsonObject.getJSONObject("onekey_server_switch");
            // The "switch" and "rote" keys of this map are read by getOneKeySwitch and
            // getOneKeyRote.
            oneKeySwitch = JSONUtil.getMapFromJSONObj(onyKeyJson);
        }
    }

    private void getCountry(JSONObject jsonObject) throws JSONException {
        // Each element must be an object, or the whole config fails; countries are appended in
        // server order, with a missing name, code or number stored as "".
        JSONArray array = jsonObject.getJSONArray("country");
        for (int i = 0; i < array.length(); i++) {
            getCountryInfo(array, i);
        }
    }

    private void getCountryInfo(JSONArray jsarray, int position) throws JSONException {
        JSONObject country = jsarray.getJSONObject(position);
        String name = country.optString("name");
        String code = country.optString("code");
        String number = country.optString("number");
        Country c = new Country(name, code, number);
        countries.add(c);
    }

    /**
     * 注册
     */
    private void getRegisterType(JSONObject jsonObject) throws JSONException {
        // An absent section defaults registration to mobile only. When present, "switch" must
        // exist and equal the string "true", otherwise the list stays empty.
        if (jsonObject.has("android_register_type")) {
            JSONObject register_type = jsonObject.getJSONObject("android_register_type");
            if (register_type.get("switch").equals("true")) {
                JSONArray types = register_type.getJSONArray("register_type");
                if (types == null || types.length() == 0) {
                    registerTypes.add("mobile_register");
                } else {
                    for (int j = 0; j < types.length(); j++) {
                        // Each array entry adds one type, so repeated entries give repeated list
                        // items.
                        addRegisterType(types, j);
                    }
                }
            }
        } else {
            registerTypes.add("mobile_register");//默认手机注册
        }
    }

    /**
     * 获取注册类型
     */
    private void addRegisterType(JSONArray types, int index) throws JSONException {
        // Only "Account" maps to account registration; every other value, known or not, falls
        // through to mobile. For ["Account","Email"] the list becomes account_register,
        // mobile_register.
        String registerType = types.get(index).toString();
        switch (registerType) {
            case "Account":
                registerTypes.add("account_register");
                break;
            case "Mobile":
            default:
                registerTypes.add("mobile_register");
                break;
        }
    }

    /**
     * 登录渠道
     */
    private void getAuthType(JSONObject jsonObject) throws JSONException {
        // An absent section falls back to the default login types. When present, a "switch" other
        // than the string "true" leaves loginTypes empty, and hideFirstLogin is read either way.
        if (jsonObject.has("android_auth_type")) {
            JSONObject authType = jsonObject.getJSONObject("android_auth_type");
            if (authType.get("switch").equals("true")) {
                JSONArray types = authType.getJSONArray("auth_type");
                // An empty server list also falls back to the defaults.
                if (types == null || types.length() == 0) {
                    getDefaultAuthType();
                } else {
                    getLoginTypes(types);
                }
            }
            if (authType.has("hideFirstLogin") && authType.get("hideFirstLogin").equals("true")) {
                hideFirstLogin = true;
            }
        } else {
            getDefaultAuthType();
        }
    }

    /**
     * 按服务器参数顺序判断支持的登录方式
     */
    private void getLoginTypes(JSONArray types) throws JSONException {
        // Server order is kept and each type survives only if its meta-data flag is "true";
        // ["QQ","Account"] with only "Account" flagged yields ["Account"].
        for (int i = 0; i < types.length(); i++) {
            if (isTypeEnabled(String.valueOf(types.get(i)))) {
                loginTypes.add(types.get(i).toString());
            }
        }
        //判断是否需要TapTap登录
        controlTapTapLogin();
    }

    /**
     * 用户可以根据亲自需要去控制Tap是否显示
     */
    private void controlTapTapLogin() {
        // Runs only on the server-list path, so the default login types are never filtered here.
        // Without an Activity the list is left as is.
        Activity activity = DataManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        String tapTapLogin = AndroidUtil.getAppMetaData(activity, "SSDK_TAPTAP_LOGIN");
        if (TextUtils.isEmpty(tapTapLogin)) {
            //未配置
            return;
        }
        // An unset value leaves the list untouched; any other value except "true" removes the
        // first "TapTap" entry.
        if (!Boolean.parseBoolean(tapTapLogin) && loginTypes.contains("TapTap")) {
            //非TapTap登录模式
            loginTypes.remove("TapTap");
        }
    }


    /**
     * 设置默认的登录方式
     */
    private void getDefaultAuthType() {
        // Each type is added only when its meta-data flag is "true", in this fixed order
        // regardless of server settings.
        getPhoneType();
        getEmailType();
        getTmpType();
        getWeChatType();
        getQQType();
        getOneKeyType();// 一键登录
    }

    /**
     * 一键登录
     */
    private void getOneKeyType() {
        if (isTypeEnabled("OneKey")) {
            loginTypes.add("OneKey");
        }
    }

    private void getQQType() {
        if (isTypeEnabled("QQ")) {
            loginTypes.add("QQ");
        }
    }

    private void getWeChatType() {
        if (isTypeEnabled("WeChatLogin")) {
            loginTypes.add("WeChatLogin");
        }
    }

    private void getEmailType() {
        if (isTypeEnabled("Account")) {
            loginTypes.add("Account");
        }
    }

    private void getTmpType() {
        if (isTypeEnabled("Temporary")) {
            loginTypes.add("Temporary");
        }
    }

    private void getPhoneType() {
        if (isTypeEnabled("Dynamic")) {
            loginTypes.add("Dynamic");
        }
    }

    /**
     * 支付渠道
     */
    private void getPayPlatForm(JSONObject jsonObject) throws JSONException {
        // Without this section payPlatforms stays empty.
        if (jsonObject.has("android_pay_platform")) {
            getPayPlatFormFromJson(jsonObject);
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so a missing flag or a value such
     * as "1" disables the type.
     */
    private boolean isTypeEnabled(String typeName) {
        Activity activity = DataManager.getInstance().getActivity();
        String data = AndroidUtil.getAppMetaData(activity, typeName);
        return Boolean.parseBoolean(data);
    }

    /**
     * Returns the live map, so a caller's changes alter this object's config.
     */
    public Map<String, String> getCodeAffectAuthConfig() {
        return codeAffectAuthConfig;
    }

    private void setCodeAffectAuthConfig(Map<String, String> codeAffectAuthConfig) {
        this.codeAffectAuthConfig = codeAffectAuthConfig;
    }

    /**
     * Returns "" for an absent key so callers need not handle a missing section.
     */
    public String getCodeAffectAuthConfig(String key) {
        if (codeAffectAuthConfig.containsKey(key)) {
            return codeAffectAuthConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getPayConfig() {
        return codeAffectPayConfig;
    }

    private void setCodeAffectPayConfig(Map<String, String> codeAffectPayConfig) {
        this.codeAffectPayConfig = codeAffectPayConfig;
    }

    private void setGuestNoPaySwitch(Map<String, String> guestNoPayList) {
        this.guestNoPay = guestNoPayList;
    }

    /**
     * The value comes from the "pay_realname_switch" section.
     */
    public String guestNoPaySwitch() {
        if (guestNoPay.containsKey("switch")) {
            return guestNoPay.get("switch");
        }
        return "";
    }

    public String getOneKeySwitch() {
        if (oneKeySwitch.containsKey("switch")) {
            return oneKeySwitch.get("switch");
        }
        return "";
    }

    public String getOneKeyRote() {
        if (oneKeySwitch.containsKey("rote")) {
            return oneKeySwitch.get("rote");
        }
        return "";
    }

    public String getCodeAffectPayConfig(String key) {
        if (codeAffectPayConfig.containsKey(key)) {
            return codeAffectPayConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getRealNameConfig() {
        return realNameConfig;
    }

    public boolean getHideFirstLogin() {
        return hideFirstLogin;
    }

    private void setRealNameConfig(Map<String, String> realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public String getRealNameConfig(String key) {
        if (realNameConfig.containsKey(key)) {
            return realNameConfig.get(key);
        }
        return "";
    }

    private void setClientToastConfig(Map<String, String> clientToastConfig) {
        this.clientToastConfig = clientToastConfig;
    }

    public String getClientToastConfig(String key) {
        if (clientToastConfig.containsKey(key)) {
            return clientToastConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getUserCenterConfig() {
        return userCenterConfig;
    }

    private void setUserCenterConfig(Map<String, String> userCenterConfig) {
        this.userCenterConfig = userCenterConfig;
    }

    public String getUserCenterConfig(String key) {
        if (userCenterConfig.containsKey(key)) {
            return userCenterConfig.get(key);
        }
        return "";
    }

    /**
     * The list getters below hand out the internal lists, so caller edits change the parsed
     * config.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    public ArrayList<PayTypeInfo> getAndPayPlat() {
        return payPlatforms;
    }

    public ArrayList<String> getAndAuthType() {
        return loginTypes;
    }

    public ArrayList<String> getRegisterTypes() {
        return registerTypes;
    }

    public Country getCurrentCountry() {
        return currentCountry;
    }

    /**
     * Only updates memory; persisting is done separately by saveCountryCode.
     */
    public void setCurrentCountry(Country currentCountry) {
        this.currentCountry = currentCountry;
    }

    /**
     * countryCode must be non-null. Writes happen asynchronously through apply. currentCountry is
     * not changed here, and nothing is saved when no Activity is available.
     */
    public void saveCountryCode(Country countryCode) {
        Activity activity = DataManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(OPENSDK_COUNTRY_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", countryCode.getName());
        editor.putString("code", countryCode.getCode());
        editor.putString("number", countryCode.getNumber());
        editor.apply();
    }

    public void loadCountryCode() {
        // Without an Activity currentCountry keeps its previous value, which may still be null.
        Activity activity = DataManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(OPENSDK_COUNTRY_CODE, Context.MODE_PRIVATE);
        String name = prefs.getString("name", "");
        String code = prefs.getString("code", "");
        String number = prefs.getString("number", "");
        // An empty saved name means no country has been saved yet.
        if (TextUtils.isEmpty(name)) {
            //如果第一次获取，根据本地国家选择。
            String localCountry = Locale.getDefault().getCountry();
            // The device region code, such as "CN", is compared with each parsed country code and
            // the first match wins. With no match or no countries, currentCountry becomes a
            // Country of three empty strings.
            for (Country c : getCountries()) {
                if (c.getCode().equals(localCountry)) {
                    name = c.getName();
                    code = c.getCode();
                    number = c.getNumber();
                    break;
                }
            }
        }
        // A saved entry is used as stored, even if that country is no longer in the server list.
        currentCountry = new Country(name, code, number);
    }

    private void getVerificationInfo(JSONObject jsonObject) throws JSONException {
        // Only "picture_url" is kept; getVerificationPictureUrl returns "" when it is absent.
        if (jsonObject.has("verification_client_code")) {
            JSONObject verification = jsonObject.getJSONObject("verification_client_code");
            if (verification.has("picture_url")) {
                verification_map.put("picture_url", verification.getString("picture_url"));
            }
        }
    }

    public String getVerificationPictureUrl() {
        if (verification_map.containsKey("picture_url")) {
            return verification_map.get("picture_url");
        }
        return "";
    }

    public boolean isShowContract() {
        return showContract;
    }

    public boolean isContractChecked() {
        return contractChecked;
    }

    public String getContractUrl() {
        if (agreementMap.containsKey("contract_url")) {
            return agreementMap.get("contract_url");
        }
        return "";
    }

    public String getPrivacyUrl() {
        if (agreementMap.containsKey("privacy_url")) {
            return agreementMap.get("privacy_url");
        }
        return "";
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getRealNamePolicyText() {
        return realNamePolicyText;
    }

    /**
     * 获取服务器的支付渠道
     */
    private void getPayPlatFormFromJson(JSONObject jsonObject) throws JSONException {
        // When this section exists, its "platform" array is required and "platform_tag" is
        // optional. Each platform whose meta-data flag is "true" becomes a PayTypeInfo carrying
        // its tag, or "" if there is no tag; ["card"] with tags {"card":"new"} yields
        // PayTypeInfo("card","new").
        JSONObject payPlatform = jsonObject.getJSONObject("android_pay_platform");

        JSONObject payTypeTag = payPlatform.optJSONObject("platform_tag");
        JSONArray types = payPlatform.getJSONArray("platform");
        for (int j = 0; j < types.length(); j++) {
            String pType = types.get(j).toString();
            if (isTypeEnabled(String.valueOf(types.get(j)))) {
                String tag = "";
                if (payTypeTag != null) {
                    tag = payTypeTag.optString(pType);
                }
                payPlatforms.add(new PayTypeInfo(pType, tag));
            }
        }
    }
}
