/*
 * Builds the street category entry for the life-style section locally, with no network call. The
 * entry holds two fixed children, battle and topic, each with a string resource title and a mipmap
 * icon. getInstance returns one shared instance. getStreetLifeStyle creates fresh beans on every
 * call, so no state is shared between results.
 */
package com.melreto.social.main.street.manager;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleManeger {

    private static volatile LifeStyleManeger mInstance;
    private LifeStyleManeger(){}

    public static LifeStyleManeger getInstance(){
        if(mInstance == null){
            synchronized (LifeStyleManeger.class){
                if(mInstance == null){
                    mInstance = new LifeStyleManeger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fixed negative ids that getStreetLifeStyle gives to the built category and its children, so
     * code can match those entries by id.
     */
    public static final int CIRCLE_ID = -100;
    public static final int THEME_ID = -200;
    public static final int BATTLE_ID = -300;
    public static final int LIFE_STYLE_UD = -1000;

    public StreetCategoryItemBean getStreetLifeStyle(Context context){
        StreetCategoryItemBean streetCategoryItemBean = new StreetCategoryItemBean();
        streetCategoryItemBean.setCategoryId(LIFE_STYLE_UD);
        streetCategoryItemBean.setCategoryName(context.getString(R.string.street_category_name_life_style));
        // The file key is set explicitly to an empty string, not left unset.
        streetCategoryItemBean.setFileKey("");
        List<StreetChildItemBean> childItemBeanList = new ArrayList<>();
        StreetChildItemBean videoBattle = new StreetChildItemBean(BATTLE_ID,context.getString(R.string.street_category_battle),R.mipmap.street_category_battle);
        StreetChildItemBean theme = new StreetChildItemBean(THEME_ID,context.getString(R.string.street_category_topic),R.mipmap.street_category_topic);
        // The list order is battle first, then topic. Each child carries its constant id from
        // above.
        childItemBeanList.add(videoBattle);
        childItemBeanList.add(theme);
        streetCategoryItemBean.setChild(childItemBeanList);
        return streetCategoryItemBean;
    }

}
