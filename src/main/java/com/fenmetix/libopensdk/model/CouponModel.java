/*
 * Plain data holder for one coupon. Every field is a String as it came from the answer, except two
 * booleans. Amounts and the discount stay as text, so callers must parse them before doing any
 * arithmetic, for example with NumUtil.
 */
package com.fenmetix.libopensdk.model;

/**
 * One coupon of the open/coupon answer. type "0" takes residueAmount off, "1" multiplies by
 * discount; adapter "0" shows the app icon, "1" the default logo; state "1" usable, "2" used,
 * "3" expired; times are "yyyy-MM-dd".
 */
public class CouponModel {
    private String id;
    private String name;
    /**
     * With type "0" and residueAmount "5", a price of 30 becomes NumUtil.sub(30, 5) = 25.0. With
     * type "1" and discount "0.8", it becomes NumUtil.mul(30, 0.8) = 24.0.
     */
    private String type;
    private String adapter;
    private String residueAmount;
    /**
     * Kept as text, like residueAmount and discount; a null or non-numeric value makes
     * Double.parseDouble throw, so callers must check it first.
     */
    private String limitAmount;
    private String discount;
    /**
     * The fixed-width "yyyy-MM-dd" form means that two such strings compare in date order with
     * String.compareTo, with no parsing needed.
     */
    private String inceptTime;
    private String expireTime;
    private String useRules;
    /**
     * Compared as text, so callers test it with "1".equals(state), not ==.
     */
    private String state;
    private String productId;
    /**
     * Both booleans are primitives, so they read false until set; every other field reads null.
     */
    private boolean spreadRules;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdapter() {
        return adapter;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public String getResidueAmount() {
        return residueAmount;
    }

    public void setResidueAmount(String residueAmount) {
        this.residueAmount = residueAmount;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getInceptTime() {
        return inceptTime;
    }

    public void setInceptTime(String inceptTime) {
        this.inceptTime = inceptTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUseRules() {
        return useRules;
    }

    public void setUseRules(String useRules) {
        this.useRules = useRules;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isSpreadRules() {
        return spreadRules;
    }

    public void setSpreadRules(boolean spreadRules) {
        this.spreadRules = spreadRules;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
