package com.fenmetix.libopensdk.utils;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.encypt.Base64Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncryptUtil {
    /**
     * 生成对象参数组合的签名，不对参数做任何处理
     * 生成规范签名：根据key名字排序，没有value有key也参与拼接和排序
     * @param map       待加密的数据集合
     * @param auth_key  参与的拼接指定字符串
     * @return 返回MD5加密字符串
     */
    public static String generateSignObjMap(Map<String,Object> map, String auth_key){
        // Builds the same sorted, sign-less string as generateNormalizedString, but from Object
        // values.
        String s = generateNormalizedObjMap(map, "sign");
        LogUtil.d("signString: " + s);
        // The key is placed on both sides before hashing: MD5(auth_key + s + auth_key). The result
        // is 32 uppercase hex characters.
        return MD5Util.MD5(auth_key + s + auth_key);
    }

    /**
     * 根据Map拼接成一个字符串
     * 根据key的字母序来，没有value有key也参与拼接
     * @param map       lintString字段通常是算sign用的字段
     * @param signKey   通常是sign字段
     * @return          返回去掉加密参数("sign=xxxxx")的字符串
     */
    public static String generateNormalizedObjMap(Map<String,Object> map, String signKey) {
        Set<String> keySet   = map.keySet();
        List<String>    keyList  = new ArrayList<>(keySet);
        Collections.sort(keyList);
        StringBuilder lintString = new StringBuilder();
        for (String key : keyList) {
            if (key.equals(signKey)) continue;

            // Every non-null value must be a String, or this cast throws ClassCastException.
            String value = (String)map.get(key);
            value = value != null ? Base64Util.encode(value.getBytes()) : "";
            lintString.append(key);
            lintString.append('=');
            lintString.append(value);
        }

        return lintString.toString();
    }

    /**
     * 生成参数组合的签名，不对参数做任何处理
     * 生成规范签名：根据key名字排序，没有value有key也参与拼接和排序
     * @param map       待加密的数据集合
     * @param auth_key  参与的拼接指定字符串
     * @return 返回MD5加密字符串
     */
    public static String generateSign(Map<String,String> map, String auth_key){
        String s = generateNormalizedString(map, "sign");
        return MD5Util.MD5(auth_key + s + auth_key);
    }

    /**
     * 根据Map拼接成一个字符串
     * 根据key的字母序来，没有value有key也参与拼接
     * @param map       lintString字段通常是算sign用的字段
     * @param signKey   通常是sign字段
     * @return          返回去掉加密参数("sign=xxxxx")的字符串
     */
    public static String generateNormalizedString(Map<String,String> map, String signKey) {
        // Sorting the keys gives the same string for any map order. No separator goes between
        // pairs. For example, {b:"x", a:null, sign:"y"} becomes "a=" + "b=" +
        // Base64Util.encode of "x".
        Set<String> keySet   = map.keySet();
        List<String> keyList  = new ArrayList<>(keySet);
        Collections.sort(keyList);
        StringBuilder lintString = new StringBuilder();
        for (String key : keyList) {
            // The sign entry is left out, so checkSign can recompute over a map that already holds
            // it.
            if (key.equals(signKey)) continue;

            String value = map.get(key);
            // A null value still adds "key=" with an empty value.
            value = value == null ? "" : Base64Util.encode(value.getBytes());
            lintString.append(key);
            lintString.append('=');
            lintString.append(value);
        }

        return lintString.toString();
    }

    /**
     * 检查输入的数据集合是否有 sign 字段，且符合条件
     * @param map 到检查的数据集合
     * @param auth_key 检查使用的key
     * @return 返回true为符合
     */
    public static boolean checkSign(Map<String,String> map,String auth_key){
        // Valid only when the stored sign equals one recomputed with the same auth_key. The
        // comparison is case-sensitive, so the sign must be uppercase hex.
        if(map.containsKey("sign")){
            return map.get("sign").equals(generateSign(map, auth_key));
        }
        return false;
    }

}
