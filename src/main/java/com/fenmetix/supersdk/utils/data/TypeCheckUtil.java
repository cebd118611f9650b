/*
 * Checks numeric text by parsing it and comparing the result against a lower bound, returning
 * false instead of throwing on any parse failure.
 */
package com.fenmetix.supersdk.utils.data;

public class TypeCheckUtil {



    /**
     * 判断一个字符串是否是正确的整数，并且是否不小于指定值
     *
     * @param minValue 最小值
     * @return 是否是整数且不小于最小值
     */
    public static boolean checkIsInt(String str, int minValue) {
        try {
            // Accepts only plain decimal integers within int range, so "3.0", " 2" and
            // "2147483648" all throw and give false.
            int temp = Integer.parseInt(str);

            return temp >= minValue ? true : false;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * 判断一个字符串是否是正确的小数，并且是否不小于指定值
     *
     * @param minValue 最小值
     * @return 是否是小数且不小于最小值
     */
    public static boolean checkIsDouble(String str, double minValue) {
        try {
            // parseDouble trims whitespace and accepts forms such as "1e3" and "Infinity"; "NaN"
            // parses but fails the comparison, so it gives false.
            double temp = Double.parseDouble(str);

            return temp >= minValue ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断一个字符串是否是正确的整数，并且是否不小于0
     *
     * @return 是否是整数且不小于0
     */
    public static boolean checkIsInt(String str) {
        try {
            int temp = Integer.parseInt(str);
            return temp >= 0 ? true : false;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * 判断一个字符串是否是正确的小数，并且是否不小于0
     *
     * @return 是否是小数且不小于0
     */
    public static boolean checkIsDouble(String str) {
        try {
            // A null string makes parseDouble throw NullPointerException, which is caught here
            // like a format error.
            double temp = Double.parseDouble(str);

            return temp >= 0.00 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }
}
