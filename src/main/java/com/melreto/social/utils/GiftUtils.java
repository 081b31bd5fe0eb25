/*
 * Builds the fixed list of eight live gifts from four parallel arrays, where index i supplies one
 * gift's id, name, price and icon.
 */
package com.melreto.social.utils;

import com.melreto.social.R;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LiveGiftInfo;

public class GiftUtils {

    /**
     * All four arrays must keep the same length and order, because they are read by the same
     * index.
     */
    private static final int ids[] = {
            0, 1, 2, 3, 4, 5, 6, 7
    };

    private static final String names[] = {
            "鲜花", "帽子", "滑板", "金项链", "金话筒", "鞋子", "舞步", "小金人"
    };

    private static final int prices[] = {
            10, 50, 1000, 5000, 10000, 30000, 50000, 80000
    };

    private static final int resids[] = {
            R.mipmap.ico_gift_rose, R.mipmap.ico_gift_hat, R.mipmap.ico_gift_skate, R.mipmap.ico_gift_gold_leckness,
            R.mipmap.ico_gift_golden_mic, R.mipmap.ico_gift_shoe, R.mipmap.ico_gift_step, R.mipmap.ico_gift_gold_man
    };

    public static CustomGroup<LiveGiftInfo> getAllGifts() {
        CustomGroup<LiveGiftInfo> list = new CustomGroup<>();
        // The bound 8 is written out, so every array needs at least eight entries. For example, i
        // = 2 gives id 2, name 滑板, price 1000 and the skate icon.
        for (int i = 0; i < 8; ++i) {
            LiveGiftInfo mGift = new LiveGiftInfo();
            mGift.setGiftName(names[i]);
            mGift.setPrice(prices[i]);
            mGift.setGiftId(ids[i]);
            mGift.setImgResoure(resids[i]);
            list.add(mGift);
        }
        return list;
    }
}
