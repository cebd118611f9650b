package com.fenmetix.opensdk.unionh5;

/**
 * Intent keys and result codes for the UnionPay H5 payment page. WAP is passed as a string, not an
 * int.
 */
public class UnionH5Config {
  /**
   * 拉取银联 H5 页面的路径
   */
  public static final String URL = "H5_URL";
  /**
   * getIntent 的时候，传递银联官网提供的订单id
   */
  public static final String ORDER_ID = "ORDER_ID";
 /**
  * 银联支付 wap 的 String 类型常量数据
  */
 public static final String WAP = "2";
 /**
  * 跳转支付H5 的数据
  */
 public static final String DATA = "data";
  /**
   * 交易类型的键
   */
  public static final String TRADE_TYPE = "trade_type";
  public static final int REQUEST_CODE = 1104;

  /**
   * 支付成功
   */
  public static final int RESULT_SUCCESS = 10011;
  /**
   * 待审核成功
   */
  public static final int RESULT_WAIT_CHECK = 10022;
  /**
   * 支付失败
   */
  public static final int RESULT_FAIL = 10014;
  /**
   * 被取消
   */
  public static final int RESULT_CANCEL = 10033;
}
