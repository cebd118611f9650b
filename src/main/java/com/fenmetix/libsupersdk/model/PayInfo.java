/*
 * Reads an order's fields by key from a server result; a key the server did not send reads as
 * null.
 */
package com.fenmetix.libsupersdk.model;

/**
 * An order of the SuperSDK server.
 */
public class PayInfo extends AResData {

    /**
     * Takes over the result's status and data map as they are, so no parsing happens here.
     */
    public PayInfo(AResData data) {
        super(data);
    }

    public String getOrderId() {
        return getData("order_id");
    }

    public String getSuperSDKUid() {
        return getData("supersdk_uid");
    }

    public String getRoleId() {
        return getData("role_id");
    }

    public String getServerId() {
        return getData("server_id");
    }

    public String getProductCount() {
        return getData("product_count");
    }

    public String getProductId() {
        return getData("product_id");
    }

    public String getProductName() {
        return getData("product_name");
    }

    public String getOrderAmount() {
        return getData("order_amount");
    }
}
