/*
 * Shows one task category as a title plus a fully expanded list of its tasks. Each task row has an
 * icon, a description, reward text and an action button styled by the task's status. setData must
 * run first, because it creates the InnerAdapter that the request callback later refreshes.
 * Tapping the button sends a start request at status 0 or a reward request at status 2. The
 * getTask callback then updates that task's status, redraws the list, shows a toast and, on a
 * reward, passes the amount to the listener set by setIntegralSuccess.
 */
package com.melreto.social.customview.customitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.TaskCenterInfo;
import com.melreto.social.customview.AllShowListView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *任务列表项
 */
public class TaskCenterItem extends LinearLayout {
    private static final String TAG = TaskCenterItem.class.getSimpleName();
    Context mContext;
    private TaskCenterInfo.OtherTaskBean info;
    private TextView tvTitle;
    private AllShowListView lvContent;
    /**
     * Null until setData runs; it is replaced on each setData call and refreshed by getTask after
     * a successful request.
     */
    private InnerAdapter innerAdapter;

    public TaskCenterItem(Context context) {
        this(context, null);
    }

    public TaskCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_task_center_item,this,true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvContent = (AllShowListView) findViewById(R.id.lv_content);
    }

    /**
     * Flag 1 posts to app2/task/get with taskDescId and an MD5 of that id with a fixed suffix
     * appended. Flag 2 posts to app2/task/reward with taskRecordId. Both send uid and token from
     * BaseMainApp, and any other flag sends nothing.
     */
    private void httpPost(int flag, TaskCenterInfo.TaskInfo info) {
        String relativeUrl;
        if(flag == 1){
            relativeUrl = "app2/task/get";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("taskDescId", info.getTaskDescId());
            params.put("md5Sum", BasicTool.getMd5(info.getTaskDescId()+"KEY"));
            OkHttpManager.postAsyn(relativeUrl, params,new getTask(flag, info, mContext, 3, AutoType.class));
        }else if(flag == 2){
            relativeUrl = "app2/task/reward";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("taskRecordId", info.getTaskRecordId());
            OkHttpManager.postAsyn(relativeUrl,params,new getTask(flag,info,mContext, 3,AutoType.class));
        }
    }
    /**
     * Handles the response to one request. It keeps the same TaskInfo object that the list
     * renders, so changing its status changes what the next getView draws.
     */
    private class getTask extends ResultCallBack<AutoType> {
        int flag = 1;
        TaskCenterInfo.TaskInfo info;

        public getTask(int flag, TaskCenterInfo.TaskInfo info, Context context, int returnType, Class<AutoType> clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
            this.info = info;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            // On success, flag 1 moves the task to status 1 (progress shown) and flag 2 moves it
            // to status 3 (ended).
            if(flag == 1){
                info.setStatus(1);
                ToastTool.showWhiteToast(mContext,R.string.task_center_get_task_fail);
            }else if(flag == 2){
                info.setStatus(3);
                // setIntegralSuccess must have been called before a reward succeeds, since the
                // listener is dereferenced without a null check.
                getIntegralListener.onGetIntegralSuccess(info.getReward());
                ToastTool.showWhiteToast(mContext,R.string.task_center_get_integral_success);
            }
            // The refresh redraws every row's button text, colors and enabled state from the
            // updated statuses.
            innerAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(mContext,R.string.network_error);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            // After the base handling, a start request shows a toast only for code 2001, and any
            // reward error shows the failure toast.
            super.resultErrorCallBack(ret);
            if(flag == 1){
                if(ret == 2001){
                    ToastTool.showWhiteToast(mContext,R.string.task_center_permission_deny);
                }
            }else if(flag == 2){
                ToastTool.showWhiteToast(mContext,R.string.task_center_get_integral_fail);
            }
        }
    }

    /**
     * Builds a new adapter on each call, so the list always reflects the latest category's task
     * group.
     */
    public void setData(TaskCenterInfo.OtherTaskBean info){
        this.info = info;
        tvTitle.setText(info.getCategory());
        innerAdapter = new InnerAdapter(info.getData());
        lvContent.setAdapter(innerAdapter);
    }

    class InnerAdapter extends BaseAdapter {
        CustomGroup<TaskCenterInfo.TaskInfo> mData = null;
        public InnerAdapter(CustomGroup<TaskCenterInfo.TaskInfo> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null task group yields an empty list instead of throwing.
            return this.mData != null ? this.mData.size() : 0;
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
            // The list only asks for positions below getCount, so get(position) stays in range.
            final TaskCenterInfo.TaskInfo taskInfo = mData.get(position);
            final InnerHolder holderView;
            if (convertView == null) {
                holderView = new InnerHolder();
                convertView = View.inflate(mContext, R.layout.layout_task_center_child_item, null);
                holderView.ivPic = (ImageView) convertView.findViewById(R.id.iv_left_icon);
                holderView.tvAward = (TextView) convertView.findViewById(R.id.tv_award);
                holderView.tvTaskDes = (TextView) convertView.findViewById(R.id.tv_other_task_info);
                holderView.btnAction = (TextView) convertView.findViewById(R.id.btn_handler_type);
                // The listener is attached once per inflated row. It reads the task from the
                // button's tag rather than capturing taskInfo, because recycled rows are later
                // bound to other tasks.
                holderView.btnAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
				/*当taskRightStat取值为0时，客户端显示“开始任务”表示尚未领取任务；
				taskRightStat为1时，显示进度；
				taskRightStat为2时，显示“领取”，表示任务完成，可以领取积分了；
				taskRightStat为3时，显示“已结束”；*/
                        TaskCenterInfo.TaskInfo task = (TaskCenterInfo.TaskInfo) v.getTag();
                        int state = task.getStatus();
                        // Only statuses 0 and 2 send a request. A tap at status 1 does nothing
                        // even though the button is enabled.
                        if (state == 0) {
                            httpPost(1,task);
                        } else if (state == 2) {
                            httpPost(2,task);
                        }
                    }
                });
                convertView.setTag(holderView);
            } else {
                holderView = (InnerHolder) convertView.getTag();
            }
            // Retagging on every bind keeps the shared click listener pointed at this row's
            // current task.
            holderView.btnAction.setTag(taskInfo);
            GlideImgManager.loadImage(mContext,taskInfo.getTaskImg(),holderView.ivPic,new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            holderView.tvTaskDes.setText(taskInfo.getTitle());
            holderView.tvAward.setText(taskInfo.getComment());
            // A status outside 0 to 3 leaves the recycled row's previous button styling and
            // enabled state in place.
            int state = taskInfo.getStatus();
            /*当taskRightStat取值为0时，客户端显示“开始任务”表示尚未领取任务；
            taskRightStat为1时，显示进度；
            taskRightStat为2时，显示“领取”，表示任务完成，可以领取积分了；
            taskRightStat为3时，显示“已结束”；*/
            if(state == 0){
                holderView.btnAction.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                holderView.btnAction.setTextColor(Color.parseColor("#ff0000"));
                holderView.btnAction.setText(mContext.getString(R.string.task_center_start_task));
                holderView.btnAction.setEnabled(true);
            }else if(state == 1){
                // Shows progress as accumulated over required; for example, 2 and 5 show 2/5.
                holderView.btnAction.setText(taskInfo.getAccumulateTimes()+"/"+taskInfo.getRequireTimes());
                holderView.btnAction.setBackgroundColor(Color.parseColor("#121c28"));
                holderView.btnAction.setTextColor(Color.parseColor("#ff0000"));
                holderView.btnAction.setEnabled(true);
            }else if(state == 2){
                holderView.btnAction.setText(mContext.getString(R.string.task_center_get_integral));
                holderView.btnAction.setBackgroundResource(R.drawable.bg_btn_focus_pink_solid);
                holderView.btnAction.setTextColor(Color.parseColor("#ffffff"));
                holderView.btnAction.setEnabled(true);
            }else if(state == 3){
                holderView.btnAction.setText(mContext.getString(R.string.task_center_task_end));
                holderView.btnAction.setTextColor(Color.parseColor("#ffffff"));
                holderView.btnAction.setBackgroundColor(Color.parseColor("#121c28"));
                holderView.btnAction.setEnabled(false);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById calls.
     */
    static class  InnerHolder{
        ImageView ivPic;
        TextView tvTaskDes;
        TextView tvAward;
        TextView btnAction;
    }

    /**
     * Reward listener, null until setIntegralSuccess is called.
     */
    private GetIntegralSuccess getIntegralListener;
    public void setIntegralSuccess(GetIntegralSuccess getIntegralSuccess){
        this.getIntegralListener = getIntegralSuccess;
    }
    /**
     * 回调接口 ,当某个任务完成并且获取到积分之后,进行回调
     */
    public interface GetIntegralSuccess{
        /**
         * Receives the reward amount of the task whose reward request just succeeded.
         */
        void onGetIntegralSuccess(int integral);
    }


}
