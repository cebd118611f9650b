/*
 * Parses a coupon list response into a count and a list of CouponModel objects. On an ok raw
 * response, the "jsonData" body gives the status. On success the optional "count" and "datas"
 * fields are read, and each "datas" element is mapped field by field into a CouponModel. A
 * malformed body is reported as network_fail with the parse error code.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息集合
 */
public class CouponInfo extends AResData
{
	/**
	 * Both constructors start this list empty, and the JSONArray setter only appends to it.
	 */
	private List<CouponModel> couponModels;

	public CouponInfo()
	{
		couponModels = new ArrayList<>();
	}

	public CouponInfo(AResData resData)
	{
		couponModels = new ArrayList<>();
		if (resData.isOk())
		{
			try
			{
				JSONObject dataJson = new JSONObject(String.valueOf(resData.getData("jsonData")));
				this.setStatus(dataJson.getString("status"));
				if (this.isOk())
				{
					if (dataJson.has("count"))
					{
						// The count is stored as a string, so 3 becomes "3", which getCount parses
						// back.
						this.setData("count", String.valueOf(dataJson.getInt("count")));
					}
					if (dataJson.has("datas"))
					{
						this.setCouponModels(dataJson.getJSONArray("datas"));
					}
				} else
				{
					this.setErrorMsg(dataJson.getString("error_msg"));
					this.setErrorNo(dataJson.getString("error_no"));
				}
			} catch (JSONException e)
			{
				this.setNetworkFail();
				this.setErrorNo(String.valueOf(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.actionCode));
				this.setErrorMsg("JSON parse error. 服务器返回的结果不合法");
				e.printStackTrace();
				LogUtil.e("Payment", e);
			}
		} else
		{
			this.setNetworkFail();
			this.setErrorMsg(resData.getErrorMsg());
			this.setErrorNo(resData.getErrorNo());
		}
	}

	/**
	 * 获取优惠券个数
	 */
	public int getCount()
	{
		// If count was never stored, getData returns "" and parseInt throws NumberFormatException.
		return Integer.parseInt((String) this.getData("count"));
	}

	public void setCount(int number)
	{
		this.setData("count", String.valueOf(number));
	}

	/**
	 * 在获取优惠券的接口里调用
	 */
	public void setCouponModels(JSONArray jsonArray)
	{
		// Adds to the existing list rather than replacing it, and a null array adds nothing. An
		// element that is not a JSON object is logged and skipped, and the remaining elements are
		// still read.
		if (jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				CouponModel couponModel = new CouponModel();
				try
				{
					Map<String, Object> jsonMap = JSONUtil.getMapFromJSONObj(jsonArray.getJSONObject(i));
					couponModel.setId(String.valueOf(jsonMap.get("id")));
					couponModel.setName(String.valueOf(jsonMap.get("name")));
					couponModel.setType(String.valueOf(jsonMap.get("type")));
					couponModel.setAdapter(String.valueOf(jsonMap.get("adapter")));
					couponModel.setResidueAmount(String.valueOf(jsonMap.get("residueAmount")));
					couponModel.setLimitAmount(String.valueOf(jsonMap.get("limitAmount")));
					couponModel.setDiscount(String.valueOf(jsonMap.get("discount")));
					couponModel.setInceptTime(String.valueOf(jsonMap.get("inceptTime")));
					couponModel.setExpireTime(String.valueOf(jsonMap.get("expireTime")));
					couponModel.setUseRules(String.valueOf(jsonMap.get("useRules")));
					couponModel.setState(String.valueOf(jsonMap.get("state")));
					couponModel.setProductId(String.valueOf(jsonMap.get("productId")));
					// Each new model starts with spreadRules and selected both false.
					couponModel.setSpreadRules(false);
					couponModel.setSelected(false);
					couponModels.add(couponModel);
				} catch (JSONException e)
				{
					e.printStackTrace();
					LogUtil.d("解析代金券数据失败");
				}
			}
		}
	}

	public List<CouponModel> getCouponModels()
	{
		return couponModels;
	}

	public void setCouponModels(List<CouponModel> couponModels)
	{
		this.couponModels = couponModels;
	}
}
