/*
 * Signs request parameters. A timestamp is added, the values are concatenated in key order, and
 * the MD5 of that string plus a fixed suffix is stored under "melreToSign". sortMapByKey supplies
 * the key order for both signing methods.
 */
package com.melreto.social.utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 内容签名
 */
public class MapSignUtil {

    /**
     * 使用 Map按key进行排序
     *
     * @param map
     * @return
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Returns null for null or empty input; the signing methods never reach this because they
        // add httpRequestTime first.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<String, Object>(
                new MapKeyComparator());
        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * 签名
     *
     * @param map
     */
    public static void addParamsSignedMD5(Map<String, Object> map) {
        map = (map == null ? new HashMap<String, Object>() : map);
        //待MD5编码的参数拼接
        String signSourceMD5 = "";
        map.put("httpRequestTime", System.currentTimeMillis());
        //使用treeMap按照key的值的字典顺序排序
        Map<String, Object> paramMap = sortMapByKey(map);

        // Only values are joined, without keys or separators: {b=2, a=1, httpRequestTime=1000}
        // gives "121000" before the suffix is appended. A null value adds the text "null".
        for (String tempKey : paramMap.keySet()) {
            //汇总参数
            signSourceMD5 += paramMap.get(tempKey);
        }
        // The signature goes into the caller's map, and the sorted copy is discarded.
        map.put("melreToSign", BasicTool.getMd5(signSourceMD5 + "SIGN_KEY_PLACEHOLDER"));
    }

    public static Map<String, Object> getSignedParams(Map<String, Object> map) {
        map = (map == null ? new HashMap<String, Object>() : map);
        //待MD5编码的参数拼接
        String signSourceMD5 = "";
        map.put("httpRequestTime", System.currentTimeMillis());
        //使用treeMap按照key的值的字典顺序排序
        Map<String, Object> paramMap = sortMapByKey(map);
        for (String tempKey : paramMap.keySet()) {
            //汇总参数
            signSourceMD5 += paramMap.get(tempKey);
        }
        // Unlike addParamsSignedMD5, the signature is put only into the returned sorted copy; the
        // caller's map gains httpRequestTime but not the signature.
        paramMap.put("melreToSign", BasicTool.getMd5(signSourceMD5 + "SIGN_KEY_PLACEHOLDER"));
        return paramMap;
    }


    /**
     * 使用 Map按key进行排序
     */
    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

}
