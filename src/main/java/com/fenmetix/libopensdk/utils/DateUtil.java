/*
 * Tells whether a yyyy-MM-dd date falls today by measuring the days left until that day's end.
 */
package com.fenmetix.libopensdk.utils;

import com.fenmetix.supersdk.utils.LogUtil;

import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * 判断是否今日过期
     * @param date "yyyy-MM-dd"格式
     * @return true是，false否
     */
    public static boolean isTodayExpire(String date) {
        boolean isExpire = false;
        try{
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            long untilTime = sf.parse(date + " 23:59:59").getTime() - System.currentTimeMillis();
            float day = untilTime/(1000f*24*3600);
            // A past date gives a negative span and a later date more than one day. Parse errors
            // leave the result false.
            if(day >= 0 && day <= 1) {
                isExpire = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("计算是否过期异常：" + e);
        }
        return isExpire;
    }

}
