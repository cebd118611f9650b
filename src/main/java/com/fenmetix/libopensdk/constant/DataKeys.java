/*
 * Holds the string keys and int codes that the SDK uses when it reads and writes key–value data,
 * grouped into nested static classes by topic such as login, payment, coupons, real-name checks
 * and server config. Every member is a compile-time constant, so Java copies its value into each
 * class that uses it, and a change here only takes effect in code that is rebuilt. Several groups
 * reuse the same text. For example, "mobile" appears in Mobile, Dynamic, ForgetPassword, UserInfo
 * and Account, so a key cannot be traced back to its group by value alone.
 */
package com.fenmetix.libopensdk.constant;

public class DataKeys {
	public static final String JSON_DATA = "jsonData";
	public static final String STATUS = "status"; // 服务端status a:ok u:user_activation ca:create_activation ia:invalid_activation ea:expired_activation regf:regist_fail login_success
	
	/**
	 * Of the status values listed above, only ok has a constant of its own here. login_success
	 * appears as Toast.LOGIN_SUCCESS, and the others exist only as text in that comment.
	 */
	public static final String OK 	= "ok"; // 服务端status = ok, 则data = extra, 否则data = data
	public static final String DATA = "data";
	/**
	 * The same text "extra" is also defined as User.EXTRA and Payment.EXTRA, so all three
	 * constants name the same key.
	 */
	public static final String EXTRA = "extra";
	public static final String OPENSDK_ACCOUNT = "OpenSDK_Account";
	public static final String OPENSDK_PAYINFO = "OpenSDK_PayInfo";

	public static class PayConfig{
		public static final String CONFIG_CLIENT = "config_client";
	}

	public static class Verification{
		/**
		 * The constant is called NAME but its text is verification_client_code, so a search for
		 * the key text will not find this constant's name.
		 */
		public static final String NAME = "verification_client_code";
		public static final String PICTURE_URL = "picture_url";
	}

	public static class Action{
		public static final String HIDE = "hide";
		public static final String POP = "pop";
		public static final String REMOVE = "remove";
		public static final String REPLACE = "replace";
		public static final String SHOW = "show";
		public static final String STOP = "stop";
		public static final String SWITCH = "switch";
		public static final String UPDATE_DATA = "update_data";
	}

	public static class Toast{
		public static final String ACTION = "action";
		public static final String CODE = "code";
		public static final String DEVICE_LOGIN_SUCCESS = "device_login_success";
		public static final String HINT = "hint";
		public static final String LOGIN_FAIL = "login_fail";
		public static final String LOGIN_SUCCESS = "login_success";
		public static final String LOGIN_WAITING = "login_waiting";
		/**
		 * The key text is the full word message, not msg as the constant name suggests.
		 */
		public static final String MSG = "message";
		public static final String TYPE = "type";
	}

	public static class Mobile{
		public static final String PHONE_NUMBER = "mobile";
		public static final String PASSWORD = "password";
		public static final String COUNTRY = "country";
		/**
		 * CONTRACT_CHECKED here and Config.CONTRACT_CHECKED hold the same text, as do BACK_BUTTON
		 * here and UI.BACK_BUTTON, so either constant reads the same entry.
		 */
		public static final String CONTRACT_CHECKED = "contract_checked";
		public static final String BACK_BUTTON = "back_button";
	}

	public static class Dynamic{
		public static final String MOBILE = "mobile";
		
		public static final String SECURITY = "security";
		
		/**
		 * REGISTER has the same text as RegisterType.MOBILE_REGISTER. LOGIN and BINDING follow the
		 * same mobile_ prefix.
		 */
		public static final String REGISTER = "mobile_register";
		public static final String LOGIN = "mobile_login";
		public static final String BINDING = "mobile_binding";
		public static final String TARGET = "target";
		public static final String TARGET_ID = "target_id";
	}
	
	public static class RegisterType{
		public static final String MOBILE_REGISTER = "mobile_register";
		public static final String ACCOUNT_REGISTER = "account_register";
	}
	
	public static class CaptchaInfo{
		public static final String CAPTCHA = "captcha";
		public static final String INTERVAL = "interval";
	}
	
	/**
	 * Inside DataKeys the simple name LoginType means this nested class, which shadows the
	 * top-level LoginType enum of the same package. Code outside DataKeys gets the enum unless it
	 * writes DataKeys.LoginType, and the codes differ: 2001 to 2007 here, 1001 to 1105 in the
	 * enum.
	 */
	public static class LoginType{
		//新增登录类型数据库字段记忆上次登录方式 非服务端action记得加上限制的宏判断
		public static final String OFFICE_PHONE = "office_phone";
		public static final String OFFICE_EMAIL = "office_email";
		public static final String OFFICE_TMP 	= "office_tmp";
		/**
		 * GOOGLE and FACEBOOK carry the office_ prefix in their text even though their names do
		 * not. PHONE and EMAIL below are plain values, distinct from OFFICE_PHONE and
		 * OFFICE_EMAIL.
		 */
		public static final String GOOGLE 		= "office_google";
		public static final String FACEBOOK 	= "office_facebook";
		public static final String FACEBOOK_ACCOUNT_KIT_PHONE = "office_facebook_phone";
		public static final String FACEBOOK_ACCOUNT_KIT_EMAIL = "office_facebook_email";
		public static final String PHONE 		= "phone";
		public static final String EMAIL 		= "email";
		
		//服务端定义登录类型
		public static final int OFFICE_PHONE_CODE 	 = 2001;
		/**
		 * The codes pair with the strings above by name, running from OFFICE_PHONE at 2001 to
		 * EMAIL at 2007, and the two FACEBOOK_ACCOUNT_KIT values have no code. Codes 2001 to 2004
		 * are also the OpenSDKPayAction codes, so an int alone does not show which set it came
		 * from.
		 */
		public static final int OFFICE_EMAIL_CODE 	 = 2002;
		public static final int OFFICE_TMP_CODE   	 = 2003;
		public static final int GOOGLE_CODE 		 = 2004;
		public static final int FACEBOOK_CODE 		 = 2005;
		public static final int PHONE_CODE 			 = 2006;
		public static final int EMAIL_CODE 			 = 2007;
	}
	
	public static class PayType{
		public static final String WEIXIN = "weixin";
		public static final String ZHIFUBAO = "zhifubao";
		public static final String UMPAY = "umpay";
		public static final String YINLIAN = "yinlian";
		public static final String GOOGLE_PLAY = "google";
		/**
		 * MAYCARD is spelled differently from its text mycard and from MYCARD_CODE below, so match
		 * on the text, not the name.
		 */
		public static final String MAYCARD = "mycard";
		public static final String LIANDONG = "liandong";
		/**
		 * ALIPAY and ZHIFUBAO are two distinct values, ali and zhifubao, and only ZHIFUBAO has an
		 * int code.
		 */
		public static final String ALIPAY = "ali";
		public static final String P99 = "p99";
		public static final String GASH = "gash";
		public static final String GASHWEB = "gash_web";
		public static final String PAYPAL = "paypal";
		public static final String H5PAY = "aibeih5";
		public static final String UNIONH5 = "unionh5";
		public static final String WXPAY = "wxh5";

		/**
		 * There are ten codes for fifteen strings. LIANDONG, ALIPAY, GASHWEB, UNIONH5 and WXPAY
		 * have no code, and GASH has no code of the same name, only GASH_GLOBAL_CODE. WEIXIN_CODE
		 * and ZHIFUBAO_CODE share 1001 and 1002 with the FACEBOOK and ACCOUNT_PHONE codes of the
		 * LoginType enum.
		 */
		public static final int WEIXIN_CODE = 1001;
		public static final int ZHIFUBAO_CODE = 1002;
		public static final int UMPAY_CODE = 1003;
		public static final int YINLIAN_CODE = 1004;
		public static final int GOOGLE_PLAY_CODE = 1005;
		public static final int P99_CODE = 1007;
		public static final int PAYPAL_CODE = 1009;
		/**
		 * MYCARD_CODE at 9999 lies outside the 1001 to 1010 run of the other codes, and 1006 is
		 * not assigned within that run.
		 */
		public static final int MYCARD_CODE = 9999;
		public static final int GASH_GLOBAL_CODE = 1008;
		public static final int H5PAY_CODE = 1010;
	}
	
	public static class Country{
		public static final String NAME = "name";
		public static final String NUMBER = "number";
		public static final String CODE = "code";
	}
	
	public static class UI{
		public static final String BACK_BUTTON = "back_button";
		public static final String CLOSE_BUTTON = "close_button";
		public static final String HIDE_OTHER_LOGIN = "hide_other_login";
		public static final String FROM_ONEKEY = "from_onekey";//一键登录左下角登录入口
        /**
         * Unlike the string keys in this class, SHORT and LONG are int values, 1 and 0.
         */
        public static final int SHORT = 1;
        public static final int LONG = 0;
	}

	public static class ForgetPassword{
		public static final String MOBILE = "mobile";
		public static final String SECURITY = "security";
		public static final String NEW_PASSWORD = "new_password";
        /**
         * The key text is username, shared with User.USERNAME and Account.USERNAME.
         */
        public static final String USER_NAME = "username";
	}
	
	public static class RealName{
		public static final String REALNAME = "real_name";
		/**
		 * IS_REAL has the same text as User.IS_REAL, and NEED_MOBILE below matches
		 * User.NEED_MOBILE.
		 */
		public static final String IS_REAL = "is_real";
		
		// 实名入口
		public static final String CLOSE_AND_LOGIN_SUCCESS = "close_and_login_success";
		
		// 实名信息提交 card_type:idcard passport ，IDCard身份证姓名
		public static final String CARD_TYPE = "card_type"; 
		public static final String CARD_NUMBER = "card_number";
		/**
		 * ID_CARD keeps the mixed case IDCard. String equality in Java is case-sensitive, so
		 * idcard would not equal it.
		 */
		public static final String ID_CARD = "IDCard";
		
		public static final String FORCE = "realname_force"; //0无 1开启 2强制
		public static final String NEED_MOBILE = "need_mobile"; //0无 1绑定
		
		public static final String REALNAME_URL = "realname_url"; // realname_force字段为1是实名提交弹框url
		
		/**
		 * These three ints are the values 0, 1 and 2 listed for realname_force above, so a FORCE
		 * value parsed as an int can be compared against them directly.
		 */
		public static final int REAL_NAME_CLOSE = 0;
		public static final int REAL_NAME_OPEN = 1;
		public static final int REAL_NAME_FORCE = 2;
	}

	public static class Analytics{
		public static final String CUR_PAGE = "cur_page";
		public static final String CUR_TIME = "cur_time";
		/**
		 * DEVICE_ID and DEVICE_TYPE have the same text as the Device and Common constants of those
		 * names. OPEN_ID below matches User.OPEN_ID and OpenInfo.OPEN_ID.
		 */
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_TYPE = "device_type";
		public static final String LAST_PAGE = "last_page";
		public static final String LOGIN_FINISH = "login_finish";
		public static final String LOGIN_ONEKEY = "login_onekey";
		public static final String LOGIN_ONEKEY_NEXT = "login_onekey_next";
		public static final String LOGIN_OTHER = "login_other";
		public static final String LOGIN_PHONE = "login_phone";
		public static final String LOGIN_PHONE_END = "login_phone_end";
		public static final String LOGIN_PHONE_NEXT = "login_phone_next";
		public static final String LOGIN_PWD = "login_pwd";
		public static final String LOGIN_PWD_NEXT = "login_pwd_next";
		public static final String LOGIN_QQ = "login_qq";
		public static final String LOGIN_QUICK_NEXT = "login_quick_next";
		public static final String LOGIN_TYPE = "login_type";
		public static final String LOGIN_WECHAT = "login_wechat";
		public static final String OPEN_ID = "open_id";
		// 页面名称
		public static final String PAGE_LOGIN_CAPTCHA = "\u8f93\u5165\u9a8c\u8bc1\u7801";
		public static final String PAGE_LOGIN_MOBILE = "\u624b\u673a\u9a8c\u8bc1\u7801\u767b\u5f55";
		public static final String PAGE_LOGIN_ONEKEY = "\u4e00\u952e\u767b\u5f55";
		public static final String PAGE_LOGIN_OTHER = "\u5176\u4ed6\u767b\u5f55";
		public static final String PAGE_LOGIN_PWD = "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55";
		public static final String PAGE_LOGIN_QUICK = "\u5feb\u6377\u767b\u5f55";
		/**
		 * PAGE_VIEW is a plain ASCII key, unlike the escaped page names above it.
		 */
		public static final String PAGE_VIEW = "page_view";
		public static final String PHONE = "phone";
	}
	
	public static class UserCenter{
		/**
		 * TYPE holds the text user_center, the first of the values listed on OPEN_TYPE, while
		 * OPEN_TYPE itself is the key type. The two are not interchangeable.
		 */
		public static final String TYPE = "user_center";
		
		public static final String OPEN_TYPE = "type";//user_center info bind
		
		public static final String CENTER_URL = "center_url";
		public static final String BIND_URL = "bind_url";
	}
	
	/**
	 * Six of this class's login-kind values (Account, Temporary, Mobile, Dynamic, Google,
	 * Facebook) have the same text as the AuthType constants of those names. Device and Twitter
	 * have no AuthType match.
	 */
	public static class User{
		public static final String USER = "user";
		
		public static final String USER_INFO = "user_info";
		public static final String TOKEN_INFO = "token_info";
		public static final String OPEN_INFO = "open_info";
		
		//对应强弱登录类型
		public static final String ACCOUNT = "Account";
		public static final String TEMPORARY = "Temporary";
		public static final String MOBILE = "Mobile";
		public static final String DYNAMIC = "Dynamic";
		public static final String DEVICE = "Device";
		public static final String GOOGLE = "Google";
		public static final String TWITTER = "Twitter";
		public static final String FACEBOOK = "Facebook";
		
		public static final String OAUTH_TYPE = "oauth_type";
		
		/**
		 * NICKNAME is nickName in camel case, while ExtraInfo.NICKNAME is nickname. Because string
		 * keys compare with case, these are two different keys.
		 */
		public static final String NICKNAME = "nickName";
		public static final String EXTRA = "extra";
		
		public static final String USERNAME = "username";
		public static final String TOKEN = "token";
		public static final String OPEN_ID = "open_id";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String PLATFORM_ID = "platform_id";
		public static final String TEMP_ID = "temp_id";
		
		public static final String IS_REAL = "is_real";
		public static final String IS_MOBILE = "is_mobile";
		
		//登录强制注册绑定手机
		public static final String AUTO_LOGIN = "autoLogin";
		/**
		 * need_mobile is also RealName.NEED_MOBILE, so both constants address one entry.
		 */
		public static final String NEED_MOBILE = "need_mobile"; //0不需要绑定 1需要绑定
		public static final String NEED_REAL = "need_real"; //0不需要实名 1需要实名
		
		public static final String TOAST = "toast";//后台登录下发toast
		public static final String LOGIN_VERSION = "login_version"; //后台账号体系信息
		
		/**
		 * Like AUTO_LOGIN, this key is camel case rather than the snake case used by most keys
		 * here.
		 */
		public static final String JPUSH_INIT_SUCCESS = "jpushOneKeyInitSuccess";//极光一键登录初始化是否成功
	}
	
	public static class TokenInfo{
		
	}
	
	public static class OpenInfo{
		/**
		 * OPEN_ID and TOKEN share their text with User.OPEN_ID and User.TOKEN.
		 */
		public static final String OPEN_ID = "open_id";
		public static final String TOKEN = "token";
		public static final String VALIDATE_TIME = "validate_time";
	}
	
	public static class UserInfo{
		public static final String USER_ID = "user_id";
		public static final String MOBILE = "mobile";
		public static final String EMAIL = "email";
	}
	
	public static class ExtraInfo{
		public static final String NICKNAME = "nickname";
		/**
		 * PLATFORM_UID has the same text as Common.PLATFORM_UID.
		 */
		public static final String PLATFORM_UID = "platform_uid";
		public static final String AVATAR = "avatar";
	}
	
	public static class Account{
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String MOBILE = "mobile";
	}

	public static class Temporary{
		public static final String DEVICE_BIND = "device_bind"; //开关参数，1:开, 2:关
		public static final String PAY_BIND = "pay_bind"; //开关参数，1:开, 0:关
	}
	
	public static class HttpParameter{
		public static final String HTTP_VERSION = "opensdk_version"; //默认配置参数
	}
	
	public static class Device {
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_TYPE = "device_type";
		public static final String DEVICE_MODEL = "device_model";
		public static final String DEVICE_SYSTEM = "device_system";
		public static final String DEVICE_CPU = "device_cpu"; //"1,cortex-a9" + "2,xxxxxx"
		public static final String DEVICE_RAM = "device_ram";
		
		public static final String ANDROID = "Android";
	}

	public static class OrderDelInfo{
		public static final String RESULT = "result";
	}


	/**
	 * Payment mixes lower-case keys such as payment and pay_amount with capitalised channel names
	 * such as WeChat, PayPal and P99 in one class.
	 */
	public static class Payment {

		public static final String PAYMENT 	    	= "payment";
		public static final String WECHAT_NATIVE    = "WeChat";
		public static final String APP_DATA        	= "app_data";
		public static final String CHECK_DATA      	= "check_data";
		public static final String TIME_STAMP       = "timestamp";
		/**
		 * UID is the same text as App.UID.
		 */
		public static final String UID 	    		= "uid";			
		public static final String AIBEI_ZHIFUBAO   = "AiBeiPay_Alipay";
		public static final String AIBEI_WECHAT     = "AiBeiPay_WeChat";
		public static final String AIBEI_YINLIAN    = "AiBeiPay_YinLian";
		public static final String H5PAY     	    = "AiBeiPay_H5";
		public static final String UNIONH5     	    = "UnionPay";
		public static final String IAPPPAY          = "AiBeiPay";
		public static final String GASH 	    		= "Gash";
		public static final String GASHWEB 	    	= "GashWeb";
		public static final String PAYPAL 	    	= "PayPal";
		public static final String MYCARD 	    	= "MyCard";
		public static final String LIANDONG 	    	= "LianDong";
		public static final String ALIPAY 	    	= "Alipay";
		public static final String P99 	    		= "P99";
		public static final String CURRENCY     	= "currency";
		/**
		 * ORDER_ID is just id, the same text as Coupon.ID, while PayPal.ORDER_ID uses a key of its
		 * own.
		 */
		public static final String ORDER_ID         = "id";
		public static final String EXTRA      		= "extra";
		// 支付成功广播所用
		public static final String NOTIFY_URL      	= "notify_url";
		public static final String CHANNEL      	= "channel";
		public static final String APP       		= "app";
		public static final String PRODUCT_ID   	= "product_id";
		public static final String TRADE_TYPE		= "trade_type";
		/**
		 * PAYNOW has the same text as PayNow.WXH5.
		 */
		public static final String PAYNOW	    	= "PayNow";
		public static final String PAY_ACTIVITY	    = "pay_activity";
		public static final String PAY_AMOUNT	    = "pay_amount";
		public static final String PAY_TIME	        = "pay_time";
		//单次支付中心回传结果
		public static final String PAY_ACTION       = "pay_action";
		public static final String PAY_STATUS       = "pay_status";
		public static final String PRODUCT_NAME     = "product_name";
		public static final String PRODUCT_AMOUNT   = "product_amount";
		public static final String PAY_RESULT       = "pay_result";
		public static final String PAYNOW_WECHAT_NATIVE = "PayNowWeChat";
		public static final String COUPON_PAY       = "CouponPay";
		/**
		 * GooglePlay differs from PayType.GOOGLE_PLAY, whose text is google, so a value of one
		 * will not equal the other.
		 */
		public static final String GOOGLE_PLAY      = "GooglePlay";

	}

	public static class PayNow{
		/**
		 * The constant is named WXH5 but holds PayNow, while PayType.WXPAY holds wxh5. The two are
		 * different strings.
		 */
		public static final String WXH5 	    	= "PayNow";
		public static final String APP_WECHAT       = "app_wechat";
	}

	public static class Iapppay{
		public static final String TRANS_ID 	    = "transid";
	}

	public static class PayPal{
		public static final String ORDER_ID 	    = "paypal_payment_id";
		public static final String IS_SAND_BOX 	    = "is_sand_box";
	}

	public static class InAppBill{
		public static final String SIGNATURE 	    = "inapp_data_signature";
		public static final String SIGN_DATA 	    = "inapp_purchase_data";
	}

	public static class MyCard{
		/**
		 * PAY_TYPE and TRADE_TYPE have the same text as GASH.PAY_TYPE and Payment.TRADE_TYPE.
		 */
		public static final String AUTH_CODE 	    = "auth_code";
		public static final String PAY_TYPE 	    = "pay_type";
		public static final String TRADE_TYPE 	    = "trade_type";
	}

	public static class GASH{
		public static final String PAY_TYPE 	    	= "pay_type";
	}

	public static class FloatButton{
		public static final String DONT_SHOW_AGAIN = "dont_show_again";

		public static final String SHOW_PERMISSION_ALERT_ACTION = "com.fenmetix.opensdk.floatbutton.permission.alert";
		public static final String SHOW_FLOATBUTTON_ACTION = "com.fenmetix.opensdk.floatbutton.service";
	}

	public static class Error{
		public static final String ERROR 	    	= "error";
		public static final String ERROR_MSG    = "error_msg";
		public static final String ERROR_NO 	    = "error_no";
	}

	public static class App{
		public static final String UID 	    	= "uid";
	}
	
	public static class Function{
		public static final String ACTIVITY_RESULT = "activity_result";
		public static final String DESTROY = "destroy"; //Activity 容器 Server 关闭广播
	}
	
	public static class Common{
		/**
		 * CHANNEL and PLATFORM share their text with Payment.CHANNEL and Config.PLATFORM, and
		 * DEVICE_ID and DEVICE_TYPE share theirs with the Device constants.
		 */
		public static final String APP_ID      = "app_id";
		public static final String PLATFORM    = "platform";//所属的平台
		public static final String CHANNEL     = "channel";//发行渠道
		public static final String PLATFORM_UID    = "platform_uid";
		public static final String GRANT_APP    = "grant_app";
		public static final String DEVICE_ID   = "device_id";
		public static final String DEVICE_TYPE = "device_type";//设备类型
		public static final String PLATFORM_VERSION = "platform_version"; //所属平台的版本号（cp 可选）
		public static final String SIGN = "sign";
		public static final String VERSION = "version";
	}
	
	public static class Contract{
		public static final String CHECK_STATUS = "check_status";//检测协议状况：1：已同意/2：未同意,
		public static final String PRIVACY_CONTRACT = "privacy_contract";
		public static final String USER_CONTRACT = "user_contract";
		public static final String CONSIDERATIONS_MESSAGE = "considerations_message";
		public static final String PRIVACYPOLICY_MESSAGE = "privacypolicy_message";
	}

	public static class Activation{
		/**
		 * CODE is the same text as Toast.CODE and Country.CODE. LOGIN below is Login with a
		 * capital L, while PAY is lower-case pay.
		 */
		public static final String CODE 	    	= "code";
		public static final String AFFECT 	    	= "affect";
		public static final String DEVICE 	    	= "device";
		public static final String INFO 	    	= "activation_code_status";
		public static final String LOGIN 	    	= "Login";
		public static final String PAY 	    		= "pay";
		public static final String GROUP 	    	= "group_name";
		public static final String AUTH 	    	= "auth";
		public static final String BIND_ID 	    	= "bind_id";	
		public static final String BIND_TYPE 	    = "bind_type";
		public static final String ENABLE 		    = "activation_code_enable";
	}
	
	public static class Config{
		public static final String ANDROID_REGISTER_TYPE = "android_register_type";	//账号体系开关
		public static final String PLATFORM 	    	= "platform";
		public static final String AUTH_TYPE 	    = "auth_type";	
		public static final String ANDROID_AUTH_TYPE 	    = "android_auth_type";	
		public static final String SWITCH 	    	= "switch";
		public static final String ONEKEY_SERVER_SWITCH = "onekey_server_switch";//一键登录switch单独下发
		//实名制
		public static final String REALNAME_CLIENT = "realname_client_switch";
		public static final String USER_CENTER_CLIENT = "usercenter_client_switch";//用户中心开关
		/**
		 * The name GUEST_NO_PAY does not match its text pay_realname_switch, so search by the text
		 * when tracing this switch.
		 */
		public static final String GUEST_NO_PAY = "pay_realname_switch";
		
		
		public static final String DEFAULT_PAY 	    = "default_pay";
		public static final String INIT_MAP 	    	= "init_map";
		public static final String ROTE 	    		= "rote";
		public static final String REGISTER_TYPE 	    	= "register_type";
		//协议
		public static final String SHOW_CONTRACT = "show_contract";// 协议显示TapTap协议控制开关 1：显示/2:不显示,
		public static final String CONTRACT_URL  = "contract_url";//协议域名,
		public static final String PRIVACY_URL = "privacy_url";// 隐私政策地址
		
		public static final String PLATFORM_TAG = "platform_tag"; //"facebook,onekey"
		
		/**
		 * TRUE is the string true, not a boolean. Compare it with equals, since == checks object
		 * identity.
		 */
		public static final String TRUE = "true";
		
		public static final String ANDROID_PAY_PLATFORM = "android_pay_platform";
		
		//错误码影响登录逻辑
		public static final String CODE_AFFECT_AUTH = "code_affect_auth";
		//错误码影响支付逻辑
		public static final String CODE_AFFECT_PAY = "code_affect_pay";
		/**
		 * REAL_NAME_POLICY_TEXT is disable_text and the BLOCK variant is realname_disable_text, so
		 * they are separate keys.
		 */
		public static final String REAL_NAME_POLICY_TEXT = "disable_text";
		public static final String REAL_NAME_POLICY_TEXT_BLOCK = "realname_disable_text";
		/**
		 * Same text as Mobile.CONTRACT_CHECKED.
		 */
		public static final String CONTRACT_CHECKED = "contract_checked";
		//登录界面显示的国家配置项
		public static final String COUNTRY = "country";
		//客户端服务端toast开关
		public static final String CLIENT_TOAST = "client_toast_switch";
		//首次登录是否显示平台【1 不显示】
		public static final String HIDE_FIRST_LOGIN = "hideFirstLogin";
	}

	public static class AuthType {
		public static final String ACCOUNT = "Account";
		public static final String FACEBOOK = "Facebook";			
		public static final String GOOGLE = "Google";	
		public static final String QUICK = "Quick";
		public static final String TAPTAP = "TapTap";
		public static final String FACEBOOK_ACCOUNT_KIT = "FacebookAccountKit";
		public static final String WECHAT_LOGIN = "WeChatLogin";
		public static final String QQ = "QQ";
		public static final String ONE_KEY = "OneKey";//一键登录
		public static final String TMP_BIND_MOBILE = "TmpBindMobile";//游客绑定手机
		public static final String TMP_PAY_BIND_ACCOUNT = "TmpPayBindAccount";//游客充值绑定账号
		public static final String SWITCH_ACCOUNT = "SwitchAccount";
		public static final String SDK_LOGIN = "SdkLogin";
		
		public static final String TEMPORARY = "Temporary";
		public static final String DYNAMIC = "Dynamic";
		public static final String MOBILE = "Mobile";
		public static final String ACTIVATION = "Activation";
		public static final String OTHER = "Other";
		
		/**
		 * TEMPORARY_AUTO_LOGIN is a separate value from TEMPORARY. The two strings are not equal,
		 * so a check for one does not match the other.
		 */
		public static final String TEMPORARY_AUTO_LOGIN = "TemporaryAutoLogin";
	}
	
	/**
	 * Coupon keys are mostly camel case, but REAL_AMOUNT and COUPON_ID are snake case.
	 * COUPON_COUNT and COUPON_DATA use the shorter texts count and datas.
	 */
	public static class Coupon{
		public static final String TYPE = "type";
		public static final String ADAPTER	 = "adapter";

		public static final String APP_ID = "appId";
		public static final String COUPON_STATE = "couponState";
		public static final String USE_RULES = "useRules";
		public static final String COUPON_COUNT = "count";
		public static final String COUPON_DATA = "datas";
		public static final String ID = "id";
		public static final String PRODUCT_ID = "productId";
		public static final String USER_ID = "userId";
		public static final String NAME = "name";
		public static final String DISCOUNT= "discount";
		public static final String LIMIT_AMOUNT = "limitAmount";
		public static final String EXPIRE_TIME = "expireTime";
		public static final String INCEPT_TIME = "inceptTime";

		public static final String PAY_WALLET = "payWallet";
		public static final String RESIDUE_AMOUNT = "residueAmount";
		public static final String PAY_CALCULATE = "payCalculate";
		public static final String REAL_AMOUNT = "real_amount";
		public static final String PAY_REAL_AMOUNT = "payRealAmount";
		public static final String PAY_COUPON_ID = "payCouponId";
		public static final String OPEN_USER_ID = "openUserId";
		public static final String PAY_INTENT = "payIntent";
		public static final String COUPON_ID = "coupon_id";

		public static final String STATE = "state";
		/**
		 * STATE_TO_USE, STATE_USED and STATE_EXPIRE are the strings 1, 2 and 3, not ints, so a
		 * state read as text must be compared with equals.
		 */
		public static final String STATE_TO_USE = "1";
		public static final String STATE_USED = "2";
		public static final String STATE_EXPIRE = "3";
		/**
		 * PARAM_USED_EXPIRE has the same text, 1, as STATE_TO_USE, so a bare value cannot tell a
		 * state from a parameter.
		 */
		public static final String PARAM_TO_USE = "0";
		public static final String PARAM_USED_EXPIRE = "1";
	}
	
}
