/*
 * Question-and-answer screen for one performance, whose id comes from the "id" intent extra (0 if
 * absent). A ViewPager shows two PerformQuestionFragment tabs that differ only in the "type"
 * argument, 1 or 2, with titles taken from a string array. The send button posts the trimmed input
 * as a question through HttpInterfaceManager; on success it clears the input and refreshes the
 * second tab. The fragments array is shared by the send callback and the pager adapter, which
 * overwrites its entries with the fragments actually attached.
 */
package com.melreto.social.main.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.customview.tablayout.SlidingTabLayout;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.fragment.PerformQuestionFragment;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ToastTool;

/**
 * 问答
 */

public class TicketQuestionsActivity extends BaseActivity {
    private ViewPager viewPager;
    private CommentTypeAdapter adapter;
    private SlidingTabLayout tabLayout;

    /**
     * Index 0 holds type 1 and index 1 holds type 2; initViewPager must fill both before the
     * adapter is set.
     */
    private PerformQuestionFragment[] fragments = new PerformQuestionFragment[2];

    private TextView tvSend;
    private EditText etContent;

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ticket_question);

        id = getIntent().getIntExtra("id",0);

        initView();
    }

    private void initView() {
        setBack();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        etContent = (EditText) findViewById(R.id.et_question);
        tvSend = (TextView) findViewById(R.id.tv_send);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content =  etContent.getText().toString().trim();
                // Whitespace-only input trims to empty and only shows a hint, with no request
                // sent.
                if(content.equals("")){
                    ToastTool.showShort(mContext,R.string.perform_question_send_null_hint);
                    return;
                }
                HttpInterfaceManager.getInstance().sendQuestion(id,content,new PostUI<String>(){

                    @Override
                    public void onSucceed(HttpResponseData<String> data) {
                        etContent.setText("");
                        // Only the type 2 tab is refreshed after sending; the entry is the live
                        // fragment because instantiateItem keeps the array updated.
                        fragments[1].refresh();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastTool.showShort(mContext,errorMsg);
                    }
                });
            }
        });

        initViewPager();
    }

    public void initViewPager() {
        fragments[0]=new PerformQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",1);
        bundle.putInt("id",id);
        fragments[0].setArguments(bundle);

        fragments[1]=new PerformQuestionFragment();
        bundle = new Bundle();
        bundle.putInt("type",2);
        bundle.putInt("id",id);
        fragments[1].setArguments(bundle);

        adapter = new CommentTypeAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    class CommentTypeAdapter extends FragmentPagerAdapter {
        private String [] titles;
        public CommentTypeAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.perform_question_types);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for
            // example after recreation, instead of calling getItem. Storing the returned item
            // keeps fragments pointing at what is actually on screen.
            Object item = super.instantiateItem(container, position);
            fragments[position] = (PerformQuestionFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, and getPageTitle indexes titles by the same position, so the string array
            // needs at least two entries.
            return fragments.length;
        }

        @Override
        public CharSequence  getPageTitle(int position) {
            return titles[position];
        }
    }
}
