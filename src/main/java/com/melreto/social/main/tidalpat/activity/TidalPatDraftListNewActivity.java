/*
 * Shows the user's drafts in a pager with swiping turned off and a single accompaniment-draft
 * page, plus a delete button that asks for confirmation first. onCreate sets the layout and then
 * initView wires the delete click, loads the page titles and builds the pager, so the injected
 * views must already be bound when initView runs. Confirming the dialog forwards the delete to the
 * accompaniment fragment.
 */
package com.melreto.social.main.tidalpat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.viewpager.ScrollbleViewPager;
import com.melreto.social.main.tidalpat.fragment.AccompanimentDraftFragment;
import com.melreto.social.main.tidalpat.fragment.TidalDraftFragment;
import com.melreto.social.utils.CommonSureDialog;

public class TidalPatDraftListNewActivity extends BaseActivityEx implements View.OnClickListener {


    @InjectView(id = R.id.tv_delete)
    private TextView tvDelete;


    @InjectView(id = R.id.draft_viewpager)
    private ScrollbleViewPager viewPager;

    private String[] titles;


    private TidalDraftFragment tidalDraftFragment;

    private AccompanimentDraftFragment accompanimentDraftFragment;

    /**
     * Pages backing the adapter; the array's length is the page count, so with one slot the pager
     * shows exactly one page.
     */
    private Fragment[] fragments = new Fragment[1];

    private DraftAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tidal_darft_new);
        initView();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void initView() {
        setBack();
        tvDelete.setOnClickListener(this);
        // Titles are loaded before the pager is built because getPageTitle indexes this array by
        // page position, so it needs at least as many entries as the fragments array.
        titles = getResources().getStringArray(R.array.my_draft_titles);
        initViewPager();
    }

    public void initViewPager() {
        viewPager.setScrollble(false);
        // The same fragment goes into the array the adapter reads and into the field that the
        // delete confirmation calls.
        fragments[0] = accompanimentDraftFragment = new AccompanimentDraftFragment();
        adapter = new DraftAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    class DraftAdapter extends FragmentPagerAdapter {

        public DraftAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The delete runs only from the dialog's confirm callback. The current page is
                // read at confirm time, and both page 0 and page 1 route to the accompaniment
                // fragment.
                CommonSureDialog.show(mContext, getString(R.string.tidal_pat_draft_clear_msg), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        if (viewPager.getCurrentItem() == 0) {
                            accompanimentDraftFragment.onDeleteClick();
                        } else if (viewPager.getCurrentItem() == 1) {
                            accompanimentDraftFragment.onDeleteClick();
                        }
                    }
                });
                break;
        }
    }
}
