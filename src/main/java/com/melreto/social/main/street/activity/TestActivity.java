/*
 * Displays twenty blank rows of the item_account_record layout in a vertical list: the adapter's
 * backing list is empty, getItemCount is fixed at 20 and convert binds nothing.
 */
package com.melreto.social.main.street.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseActivity;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_refresh);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        ArrayList<String> strings = new ArrayList<>();
        CommRecyclerViewAdapter<String> adapter = new CommRecyclerViewAdapter<String>(mContext, strings, R.layout.item_account_record) {

            @Override
            public void convert(CommRecyclerViewHolder holder, String s) {

            }

            // The fixed count stands in place of the size of the empty strings list, so the number
            // of rows comes from this value alone.
            @Override
            public int getItemCount() {
                return 20;
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
