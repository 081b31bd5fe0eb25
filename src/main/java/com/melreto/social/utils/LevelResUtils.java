/*
 * Maps user level numbers to drawable resource ids and applies level and gender icons to
 * ImageViews. A lookup returns 0 when a value has no icon, and the view setters hide the view in
 * that case. Every getLevelIcon overload goes through getUpdateLevelIcon, so only the level
 * argument decides the icon.
 */
package com.melreto.social.utils;

import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.bean.UserInfo;

public class LevelResUtils {

    /**
     * starLevel and masterLevel are accepted but do not affect the result.
     */
    public static int getLevelIcon(int level,int starLevel,int masterLevel){
        int resourceId = 0;

      resourceId=  getUpdateLevelIcon(level);

        return resourceId;
    }

    /**
     * vip, starLevel and masterLevel are ignored; only level is passed on.
     */
    public static int getLevelIcon(int vip,int level,int starLevel,int masterLevel){
        int resourceId = 0;
        resourceId=getUpdateLevelIcon(level);
      return resourceId;
    }

    public static int getLevelIcon(UserInfo userInfo){
        int resourceId = 0;
        // Only getLevel() is read, and a null userInfo throws NullPointerException.
        resourceId=   getUpdateLevelIcon(userInfo.getLevel());
        return resourceId;
    }


    public static int getStarIcon(int level) {
        int rId = 0;
        // Levels 1 to 9 map in order to the chuanpai icons; any other value, including 0 and
        // negatives, returns 0.
        switch (level) {
            case 1:
                rId = R.mipmap.my_release_icon_chuanpai_1;
                break;
            case 2:
                rId = R.mipmap.my_release_icon_chuanpai_2;
                break;
            case 3:
                rId = R.mipmap.my_release_icon_chuanpai_3;
                break;
            case 4:
                rId = R.mipmap.my_release_icon_chuanpai_4;
                break;
            case 5:
                rId = R.mipmap.my_release_icon_chuanpai_5;
                break;
            case 6:
                rId = R.mipmap.my_release_icon_chuanpai_6;
                break;
            case 7:
                rId = R.mipmap.my_release_icon_chuanpai_7;
                break;
            case 8:
                rId = R.mipmap.my_release_icon_chuanpai_8;
                break;
            case 9:
                rId = R.mipmap.my_release_icon_chuanpai_9;
                break;
        }
        return rId;
    }

    public static int getMasterIcon(int level) {
        int rId = 0;
        // Levels 1 to 5 map to the daren icons D, C, B, A and S in rising order; other values
        // return 0.
        switch (level) {
            case 1:
                rId = R.mipmap.my_release_icon_daren_d;
                break;
            case 2:
                rId = R.mipmap.my_release_icon_daren_c;
                break;
            case 3:
                rId = R.mipmap.my_release_icon_daren_b;
                break;
            case 4:
                rId = R.mipmap.my_release_icon_daren_a;
                break;
            case 5:
                rId = R.mipmap.my_release_icon_daren_s;
                break;
        }

        return rId;
    }

    /**
     * Returns 0 for every level.
     */
    public static int getVIPLevelIcon(int level) {
        int rId = 0;

        return rId;
    }

    /**
     * 获取性别图标
     *
     * @param imgSex 显示性别图像控件
     * @param gender 0(未知)1(男)2(女)
     */
    public static void getSexIcon(ImageView imgSex, String gender) {
        // gender must not be null, since equals is called on it. "0" and any value other than "1"
        // or "2" hide the view, though the male image is still set on it.
        if (gender.equals("0")) {
            imgSex.setVisibility(View.GONE);
            imgSex.setImageResource(R.mipmap.found_dating_male);
        } else if (gender.equals("1")) {
            imgSex.setVisibility(View.VISIBLE);
            imgSex.setImageResource(R.mipmap.found_dating_male);
        } else if (gender.equals("2")) {
            imgSex.setVisibility(View.VISIBLE);
            imgSex.setImageResource(R.mipmap.found_dating_female);
        } else {
            imgSex.setVisibility(View.GONE);
            imgSex.setImageResource(R.mipmap.found_dating_male);
        }
    }

    /**
     * Levels 1, 2 and 3 map to the chuji, zhongji and gaoji icons; other values return 0, meaning
     * no icon.
     */
    public static int getUpdateLevelIcon(int level) {

        int rId = 0;
        switch (level) {
            case 1:
                rId = R.mipmap.dengji_chuji;
                break;
            case 2:
                rId = R.mipmap.dengji_zhongji;
                break;
            case 3:
                rId = R.mipmap.dengji_gaoji;
                break;
        }
        return rId;

    }


    /**
     * Applies the same mapping as getUpdateLevelIcon to a view: level 2 shows the zhongji icon,
     * while level 0 or 4 finds no id and hides the view with GONE.
     */
    public static void setUpdateLevelIcon(ImageView imgLevel,int level) {

        int rId = 0;
        switch (level) {
            case 1:
                rId = R.mipmap.dengji_chuji;
                break;
            case 2:
                rId = R.mipmap.dengji_zhongji;
                break;
            case 3:
                rId = R.mipmap.dengji_gaoji;
                break;
        }
        if (rId == 0) {
            imgLevel.setVisibility(View.GONE);
        } else {
            imgLevel.setVisibility(View.VISIBLE);
            imgLevel.setImageResource(rId);
        }
    }

}
