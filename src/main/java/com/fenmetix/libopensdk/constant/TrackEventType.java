/*
 * Names the tracking events and gives each a numeric code in eventNo. Codes fall into ranges by
 * phase: 1200xx for initialization, 2100xx for login, real-name and privacy steps, and 359x00 for
 * payment. Inside a range the codes rise in flow order, stepping by 2, or by 100 for payment, with
 * gaps left between login sub-steps such as 210024 to 210030.
 */
package com.fenmetix.libopensdk.constant;

/**
 * 埋点的事件名字
 */

public enum TrackEventType {
    supersdk_init_success(120002),
    opensdk_init_start(120004),
    opensdk_init_success(120006),
    opensdk_init_failed(120008),

    opensdk_login(210010),
    opensdk_login_next(210012),
    opensdk_verify_code_req(210014),
    opensdk_verify_code(210020),     // 开始进行登录验证
    opensdk_verify_code_success(210022),
    opensdk_verify_code_failed(210024),
    opensdk_confirm(210030),         // 配置请求
    opensdk_confirm_ok(210032),
    opensdk_real_name(210034),       //请求实名验证
    opensdk_player_verify(210040),   //请求角色验证
    opensdk_login_success(210050),
    opensdk_login_failed(210052),
    opensdk_login_cancle(210054),
    opensdk_logout(210056),
    realname_confirm(210058),//实名点击完成认证
    realname_close(210060),//实名点击关闭
    realname_quit(210062),//实名点击退出
    realname_finish(210064),//实名完成认证
    private_check(210066),//隐私协议点击
    loging_in_switch(210068),//切换账号

    opensdk_pay_create(359100),
    opensdk_pay_created(359200),
    opensdk_pay_check(359300);

    public int eventNo;

    TrackEventType(int eventNo) {
        this.eventNo = eventNo;
    }
}
