/*
 * Shows the activity_street_category layout and adds no behaviour; getPresenter returns null, so
 * this screen runs without a presenter.
 */
package com.melreto.social.main.street.activity;

import android.os.Bundle;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;

public class StreetCategoryActivity extends BaseActivityEx {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_category);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
