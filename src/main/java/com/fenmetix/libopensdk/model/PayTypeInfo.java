/*
 * Describes one payment option. The constructor stores the type code and the promotions text, then
 * derives a display name and an icon name from the type code.
 */
package com.fenmetix.libopensdk.model;

public class PayTypeInfo {
    //支付方式（支付宝，微信，银联。。。）
    private String payType;

    //支付方式（面额，赠送等字段）
    private String payPromotions;

    //支付方式名称（支付宝，微信，银联。。。）
    private String payName;

    //支付方式小图标
    private String payIcon;

    public PayTypeInfo(String payType, String payPromotions) {
        this.payType = payType;
        this.payPromotions = payPromotions;
        setPayName();
        setPayIcon();
    }

    /**
     * Recognises four codes: "Alipay", "WeChat", "UnionPay" and "CouponPay". Any other code,
     * including null, leaves payName null; the literal-first equals keeps a null payType from
     * throwing.
     */
    private void setPayName() {
        if ("Alipay".equals(payType)) {
            payName = "支付宝支付";
        } else if ("WeChat".equals(payType)) {
            payName = "微信支付";
        } else if ("UnionPay".equals(payType)) {
            payName = "银联支付";
        } else if ("CouponPay".equals(payType)) {
            payName = "优惠券支付";
        }
    }

    /**
     * Uses the same four codes as setPayName. "CouponPay" maps to "opensdk_pay_mycard", and an
     * unknown code leaves payIcon null.
     */
    private void setPayIcon() {
        if ("Alipay".equals(payType)) {
            payIcon = "opensdk_pay_alipay";
        } else if ("WeChat".equals(payType)) {
            payIcon = "opensdk_pay_wechat";
        } else if ("UnionPay".equals(payType)) {
            payIcon = "opensdk_pay_unionpay";
        } else if ("CouponPay".equals(payType)) {
            payIcon = "opensdk_pay_mycard";
        }
    }

    public String getPayType() {
        return payType;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayIcon() {
        return payIcon;
    }

    public String getPayPromotions() {
        return payPromotions;
    }
}
