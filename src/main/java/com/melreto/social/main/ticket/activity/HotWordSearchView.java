/*
 * Custom view that inflates the search header layout and shows hot keywords as tags in a
 * FlowTagLayout, passing the tapped keyword to a listener. setHotKeyword replaces the backing list
 * and refreshes the adapter, and the tag click handler reads the keyword by position from that
 * same list. The listener is set through setHotKeywordList.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class HotWordSearchView extends RelativeLayout {

    @InjectView(id = R.id.flow_tag_layout)
    private FlowTagLayout mFlowTagLayout;

    private Context mContext;

    private List<String> mHotKeyword = new ArrayList<String>();

    private OnHotWordClickListener mListener;

    public HotWordSearchView(Context context) {
        super(context);

        initView(context);
    }

    public HotWordSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflated without a parent, so the layout params are given explicitly in addView to make
        // it fill this view.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_performance_search_header, null);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(v, params);

        // Binds mFlowTagLayout by searching this view, which now contains the inflated header.
        ViewAnotationUtil.autoInjectAllField(this, this);

        // mAdapter is a field initializer, so it already exists when the constructor runs this.
        mFlowTagLayout.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        mFlowTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Taps before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onHotwordClicked(mHotKeyword.get(position));
                }
            }
        });
    }

    /**
     * Stores the tag click listener, not a keyword list.
     */
    public void setHotKeywordList(OnHotWordClickListener listener) {
        mListener = listener;
    }

    public void setHotKeyword(List<String> keywords) {
        // The keywords are copied into the view's own list, so later changes to the caller's list
        // are not shown until this is called again.
        mHotKeyword.clear();
        mHotKeyword.addAll(keywords);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnHotWordClickListener {
        public void onHotwordClicked(String keyword);
    }

    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mHotKeyword.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled tag view when one is offered; only the text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_word_layout, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
            tv.setText(mHotKeyword.get(position));
            return convertView;
        }
    };
}
