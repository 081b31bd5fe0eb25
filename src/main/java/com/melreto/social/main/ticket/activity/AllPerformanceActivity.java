/*
 * Shows the full performance list by hosting a PerformanceFragment with its banner, recommendation
 * and search turned off, under a title bar whose back arrow closes the screen. The injected views
 * are used straight after setContentView, so they must be bound by then.
 */
package com.melreto.social.main.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;

public class AllPerformanceActivity extends BaseActivityEx{

    @InjectView(id = R.id.title_left_back)
    private View mLeftReturn;

    @InjectView(id = R.id.title_content_text)
    private TextView mMiddleTitle;

    @InjectView(id = R.id.fragment_content)
    private View fragment_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_performance);

        mLeftReturn.setVisibility(View.VISIBLE);
        mLeftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMiddleTitle.setText(R.string.all_tickets_list);
        mMiddleTitle.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        PerformanceFragment pf = new PerformanceFragment();
        // The three flags are set before the fragment is attached, so it starts in the reduced
        // mode.
        pf.setLoadBanner(false);
        pf.setRecommend(false);
        pf.setEnableSearch(false);
        // commitAllowingStateLoss lets the transaction run even after state has been saved; the
        // cost is that it may be lost if the activity is later restored.
        manager.beginTransaction().replace(R.id.fragment_content, pf).commitAllowingStateLoss();

    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used on this screen.
        return null;
    }
}
