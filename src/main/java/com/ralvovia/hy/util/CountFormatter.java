/*
 * Turns a numeric string into a short display count. In simple mode, any value of 1000 or more
 * becomes "999+". Otherwise, values below 10000 print as parsed, and larger ones are divided by
 * 10000 (万) or 100000000 (亿) and cut, not rounded, to one decimal. Null or unparsable input yields
 * "0", because the BigDecimal constructor's exception is caught.
 */
package com.ralvovia.hy.util;

import java.math.BigDecimal;

public class CountFormatter {

    /**
     * 根据阅读数 点赞数 评论数 获取格式化数量
     * eg：simpleFormat为true时 1000--->999+；否则 9999--->9999  15000--->1.5万  100000000--->1亿
     */
    public static String formatCount(String count,Boolean simpleFormat) {
        StringBuffer countSbt = new StringBuffer();
        BigDecimal bd1,bd2,s ;
        try {
            bd1 = new BigDecimal(count);
        }catch (Exception e){
            return count = "0";
        }
        bd2 = new BigDecimal("10000");
        BigDecimal m1 = new BigDecimal("1000");
        BigDecimal m2 = new BigDecimal("100000000");
        String resultS = "";
        String sf="";
        // A null flag counts as false, so the full 万/亿 formatting is used.
        simpleFormat=simpleFormat==null?false:simpleFormat;
        if (simpleFormat){
            if (bd1.compareTo(m1)==0||bd1.compareTo(m1)==1){
                // Values below 1000 fall through, and the caller's original string is returned as
                // given.
                count = "999+";
            }
        }else {
            if (bd1.compareTo(bd2) == -1) {//小于1W
                countSbt.append(bd1.toString());
            } else if (bd1.compareTo(bd2) == 0 && bd1.compareTo(bd2) == 1 || bd1.compareTo(m2) == -1) {//大于等于1W
                // Reached for values from 10000 up to below 100000000. For example, 15000 / 10000
                // = 1.5, giving "1.5万".
                s = bd1.divide(bd2);
                resultS = s.toString();
                sf = "万";
            } else if (bd1.compareTo(m2) == 0 || bd1.compareTo(m2) == 1) {//大于等于1亿
                s = bd1.divide(m2);
                resultS = s.toString();
                sf = "亿";
            }

            if (!"".equals(resultS)) {
                int i = resultS.indexOf(".");
                if (i == -1) {
                    countSbt.append(resultS).append(sf);
                } else {
                    //保留一位小数（截断）
                    if (!resultS.substring(i + 1, i + 2).equals("0")) {
                        countSbt.append(resultS.substring(0, i + 2)).append(sf);
                    } else {
                        //eg:20.0--->20
                        countSbt.append(resultS.substring(0, i)).append(sf);
                    }
                }

            }
            if (countSbt.length() == 0) {
                count = "0";
            } else {
                count = countSbt.toString();
            }
        }
        return count;
    }

}
