/*
 * Shows a screen with a tip row and a list of tasks. The list is filled at setup with five local
 * entries of the same name and needs no network or presenter. Tapping the tip row shows a short
 * toast. PowerShowTaskAdapter binds only each task's name into a row.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.PowerShowTask;
import com.melreto.social.utils.ToastTool;

/**
 * 某人的 xx势力秀
 */
public class UserPowerShowActivity extends BaseTempleteActivity{

    private RelativeLayout rlTaskTip;
    private RecyclerView rvTasks;

    private PowerShowTaskAdapter mAdapter;

    /**
     * This is the list the adapter reads from, and it is filled once in initDatas.
     */
    private CustomGroup<PowerShowTask> tasks = new CustomGroup<>();
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_power_show;
    }

    @Override
    public void initViews() {
        rlTaskTip = (RelativeLayout) getViewById(R.id.rl_task_tip);
        rvTasks = (RecyclerView) getViewById(R.id.rv_tasks);

        // The title is a fixed literal, not a string resource.
        setHeadTitle("xx势力秀");
        setBack();
    }

    @Override
    public void initEvents() {
        // The activity is the click listener here, so taps reach processClick.
        rlTaskTip.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // Adds five tasks that share the same name.
        for (int i = 0; i < 5; i++) {
            PowerShowTask powerShowTask = new PowerShowTask();
            powerShowTask.setName("龙井势力秀");
            tasks.add(powerShowTask);
        }
        mAdapter = new PowerShowTaskAdapter(this, tasks, R.layout.item_power_show_task);
        rvTasks.setLayoutManager(new LinearLayoutManager(this));
        rvTasks.setAdapter(mAdapter);
    }

    @Override
    public void processClick(View view) {
        // Only the tip row is handled. Clicks on any other view id do nothing.
        switch (view.getId()){
            case R.id.rl_task_tip:
                ToastTool.showShort(this, "势力秀说明...");
                break;
        }
    }

    /**
     * 任务列表
     */
    class PowerShowTaskAdapter extends CommRecyclerViewAdapter<PowerShowTask> {

        /**
         * Passes the task list and the row layout on to the generic adapter. convert sets only the
         * task name.
         */
        public PowerShowTaskAdapter(Context context, CustomGroup<PowerShowTask> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, PowerShowTask powerShowTask) {
            holder.setText(R.id.tv_task_nm, powerShowTask.getName());
        }
    }
}
