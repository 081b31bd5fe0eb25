/*
 * The top rows open the @me and like lists, and their counts are fetched again on every onResume,
 * so they update after returning from those lists. Below them, a ViewPager tied to a TabLayout
 * shows two MessageRecieveFrag pages that differ only in their MESSAGE_FROM argument. A failed
 * count request leaves the rows as they were.
 */
package com.melreto.social.main.user.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.main.user.messagebox.bean.MessageBoxInfo;
import com.melreto.social.main.user.messagebox.fragment.MessageRecieveFrag;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 消息盒子: rows to the @me and like lists with their unread counts, and the received and sent
 * comments in two tabs.
 */
public class MessageBoxNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields because the count callback in onResume writes into them.
     */
    private TextView tvAtMe;
    private TextView tvLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_new);
        setBack();
        setHeadTitle(R.string.message_box_title);
        tvAtMe = (TextView) findViewById(R.id.tv_message_at_me);
        tvLike = (TextView) findViewById(R.id.tv_message_like);
        tvAtMe.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        NetApiManager.getInstance().getUnReadMessage(new PostUI<MessageBoxInfo>() {
            @Override
            public void onSucceed(HttpResponseData<MessageBoxInfo> response) {
                MessageBoxInfo info = response.getData();
                if (info != null) {
                    // Only the inform and like counts are shown here; the other counts in
                    // MessageBoxInfo are not. Null data leaves the old text.
                    tvAtMe.setText(getString(R.string.message_box_at_me_count, info.getInform()));
                    tvLike.setText(getString(R.string.message_box_like_count, info.getLikeNum()));
                }
            }

            @Override
            public void onFailed(int error, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both rows share this activity as their listener, so it tells them apart by view id.
        if (v.getId() == R.id.tv_message_at_me) {
            startActivity(new Intent(this, AtMeMessageListActivty.class));
        } else if (v.getId() == R.id.tv_message_like) {
            startActivity(new Intent(this, LikeMessageListActivity.class));
        }
    }

    private class MessagePagerAdapter extends FragmentPagerAdapter {

        MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment for each position; FragmentPagerAdapter calls getItem only when it
            // has no fragment for that position yet, so the arguments are set just once.
            MessageRecieveFrag frag = new MessageRecieveFrag();
            Bundle args = new Bundle();
            // Position 0 is received comments and 1 is sent; getPageTitle uses the same mapping,
            // so the two must change together.
            args.putInt(MessageRecieveFrag.MESSAGE_FROM, position == 0 ? MessageRecieveFrag.MESSAGE_RECIEVE : MessageRecieveFrag.MESSAGE_SEND);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the two cases in getItem and getPageTitle, where any position other than
            // 0 counts as sent.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.message_box_received : R.string.message_box_sent);
        }
    }
}
