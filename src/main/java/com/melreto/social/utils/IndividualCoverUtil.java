/*
 * Looks up a cover image for a video URL. It matches the URL against the individual_covers string
 * array and returns the mipmap at the same index in coverList. It returns 0 when nothing matches.
 */
package com.melreto.social.utils;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;

/**
 *  获取对应的封面
 */
public class IndividualCoverUtil {

    /**
     * Entries line up by index with R.array.individual_covers; a match beyond these four entries
     * would throw ArrayIndexOutOfBoundsException.
     */
    static int[] coverList = new int[]{
            R.mipmap.bg_individual_cover_huaban,
            R.mipmap.bg_individual_cover_shuochang,
            R.mipmap.bg_individual_cover_jiewu,
            R.mipmap.bg_individual_cover_dianying,
    };

    public static int getCover(String videoUrl) {
        int cover = 0;
        String[] urls = BaseApplication.m_appContext.getResources().getStringArray(R.array.individual_covers);

        for (int index = 0; index < urls.length; index++) {
            if (urls[index].equals(videoUrl)) {
                cover = coverList[index];
                break;
            }
        }
        return cover;
    }
}
