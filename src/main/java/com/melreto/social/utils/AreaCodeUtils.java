/*
 * Builds the country-picker list from two parallel string-array resources. Names and dialing codes
 * are paired by index, sorted by the upper-case pinyin of each name, and a letter header is added
 * each time the first letter changes. Two fixed entries are then put in front of the list.
 */
package com.melreto.social.utils;

import com.melreto.social.R;
import com.melreto.social.bean.AreaCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>选择国家 工具类</p>
 * <p>生成排序好的国家列表</p>
 */
public class AreaCodeUtils {

    /**
     * 得到排序好的 国家列表
     *
     * @return
     */
    private static List<AreaCodeBean> getSortSourceAreas() {
        // The name at index i belongs to the code at index i, and the loop runs over the length of
        // the code array.
        String areas[] = AppUtil.getApplicationContext().getResources().getStringArray(R.array.area_name);
        String areaCodes[] = AppUtil.getApplicationContext().getResources().getStringArray(R.array.area_code);
        List<AreaCodeBean> areaCodeBeans = new ArrayList<>();
        for (int i = 0; i < areaCodes.length; i++) {
            // Each bean gets the first letter and the full pinyin in upper case; for example,
            // pinyin "meiguo" gives the letter "M" and the sort key "MEIGUO".
            AreaCodeBean model = new AreaCodeBean(PingYinUtil.getPingYin(areas[i]).toUpperCase().substring(0, 1), PingYinUtil.getPingYin(areas[i]).toUpperCase(), areaCodes[i], areas[i]);
            areaCodeBeans.add(model);
        }

        Collections.sort(areaCodeBeans, new Comparator<AreaCodeBean>() {
            @Override
            public int compare(AreaCodeBean lhs, AreaCodeBean rhs) {
                // Plain String.compareTo on the upper-case pinyin, so the order follows UTF-16
                // code units.
                return compare(lhs.getPingyin(), rhs.getPingyin());
            }

            private int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        });
        return areaCodeBeans;
    }

    /**
     * 获取所有国家码
     *
     * @return
     */
    public static List<AreaCodeBean> getAllAreaCodes() {
        // Starting empty means the first bean always differs, which opens the first header.
        String lastFirstLetter = "";
        List<AreaCodeBean> allAreaCodes = new ArrayList<>();
        List<AreaCodeBean> sourceAreas = getSortSourceAreas();
        for (AreaCodeBean data : sourceAreas) {
            if (!lastFirstLetter.equals(data.getFirstLetter())) {
                lastFirstLetter = data.getFirstLetter();
                // Each new letter gets a header bean before its first entry. Because the input is
                // sorted, a letter's entries stay together: A1, A2, B1 becomes header A, A1, A2,
                // header B, B1.
                AreaCodeBean areaCode = new AreaCodeBean(true, lastFirstLetter);
                allAreaCodes.add(areaCode);
                allAreaCodes.add(data);
            } else {
                allAreaCodes.add(data);
            }
        }

        String chinaString = "86";
        String usString = "1";
        String chinaNameString = "中国";
        String usNameString = "美国";

        AreaCodeBean usBean = new AreaCodeBean(usString, usNameString);
        // Inserting at index 0 twice puts the China entry first and the US entry second, ahead of
        // the first letter header. With empty resource arrays the result is just these two
        // entries.
        allAreaCodes.add(0, usBean);
        AreaCodeBean chinaBean = new AreaCodeBean(chinaString, chinaNameString);
        allAreaCodes.add(0, chinaBean);

        return allAreaCodes;
    }
}
