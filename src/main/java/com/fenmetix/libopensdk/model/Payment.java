/*
 * Models an order's payment record on top of AResData's data map. The response constructor parses
 * "jsonData" and stores the status. On success it turns the "payment" object into the data map and
 * an optional "extra" object into the extra map; on failure it copies the server's or the
 * transport's error. Malformed JSON is reported as a network failure with a JSON parse error code.
 * The getters and setters use the server's key names, so locally set values and parsed values
 * share one store.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付信息
 */
public class Payment extends AResData {
  /**
   * Leaves the data empty, so fields are filled later through the setters.
   */
  public Payment() {
      
  }
  
  public Payment (AResData refData) {
    if (refData.isOk()) {
      JSONObject jsobj;
      try {
        jsobj = new JSONObject(String.valueOf(refData.getData("jsonData")));
        setStatus(jsobj.getString("status"));
        if (isOk()) {
          setData(JSONUtil.getMapFromJSONObj(jsobj.getJSONObject("payment")));

          // optJSONObject returns null when "extra" is absent or is not an object. The extra map
          // is set only when an object is present, and a missing "extra" causes no parse error.
          if (jsobj.optJSONObject("extra") != null){
              setExtra(JSONUtil.getMapFromJSONObj(jsobj.getJSONObject("extra")));
          }
        } else {
          setErrorMsg(jsobj.getString("error_msg"));
          setErrorNo(jsobj.getString("error_no"));
        }
      } catch (JSONException e) {
        setNetworkFail();
        setErrorNo(
          String.valueOf(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.actionCode));
        setErrorMsg("JSON parse error. 服务器返回的结果不合法");
        e.printStackTrace();
        LogUtil.e("Payment", e);
      }
    } else {
      setNetworkFail();
      setErrorMsg(refData.getErrorMsg());
      setErrorNo(refData.getErrorNo());
    }
  }

  /**
   * Getters return Object because the map holds whatever the response conversion put there, while
   * the setters always store Strings.
   */
  public Object getOrderId () {
    return getData("id");
  }
  
  public void setOrderId (String orderid) {
    setData("id", orderid);
  }
  
  public Object getUid () {
    return getData("uid");
  }
  
  public void setUid (String uid) {
    setData("uid", uid);
  }
  
  public Object getProductId () {
    return getData("product_id");
  }
  
  public void setProductId(String productId) {
      setData("product_id", productId);
  }
  
  public Object getProductAmount () {
    return getData("product_amount");
  }
  
  public void setProductAmount(String productAmount) {
      setData("product_amount", productAmount); 
  }
  
  /**
   * Device id and app data have no setters, so they come only from the parsed response.
   */
  public Object getDeviceId () {
    return getData("device_id");
  }
  
  public Object getAppData () {
    return getData("app_data");
  }

  public Object getPayStatus () {
    return getData("pay_status");
  }
  
  public void setPayStatus (String paystatus) {
    setData("pay_status", paystatus);
  }
  
  public Object getPayAmount () {
    return getData("pay_amount");
  }
  
  public void setPayAmount (String payAmount) {
    setData("pay_amount", payAmount);
  }
  
  public Object getCurrency () {
    return getData("currency");
  }
  
  public void setCurrency (String currency) {
    setData("currency", currency);
  }
  
  public Object getPayTime () {
    return getData("pay_time");
  }
  
  public void setPayTime (String paytime) {
    setData("pay_time", paytime);
  }
  
}
