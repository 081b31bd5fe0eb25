/*
 * Lets the user choose a recurring live time: a mode from a dialog, a day from a seven-column grid
 * and a time from NumberPickerHm. select sets the mode, clears the chosen day and refills the
 * shared days list that DayAdapter renders; taps in the grid set selectedPos. When a DateEvent
 * with isNexLive false arrives, showTime formats the choices into one string, posts it as a
 * LiveTimeEvent and finishes the activity. EventBus registration spans onCreate to onDestroy.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LiveDay;
import com.melreto.social.customview.NumberPickerHm;
import com.melreto.social.main.user.event.DateEvent;
import com.melreto.social.main.user.event.LiveTimeEvent;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.ToastTool;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCycleLiveFragment extends BaseFragment implements View.OnClickListener {
    private NumberPickerHm numberPickerHm;
    private RecyclerView rvDays;
    private RelativeLayout rlSelect;
    private TextView tvSelect;

    private DayAdapter mDayAdapter;

    /**
     * Index into days of the chosen cell, -1 for none; tapping the same cell again returns it to
     * -1.
     */
    private int selectedPos = -1;
    /**
     * Index into live_selections; mode 0 needs no day, 1 uses weekday names, 2 uses the numbers 1
     * to 31.
     */
    private int selectMode = 0;

    /**
     * Shared with mDayAdapter by reference, so refreshDays fills it in place.
     */
    private CustomGroup<LiveDay> days = new CustomGroup<>();

    public static UserCycleLiveFragment newInstance(Object object) {
        return new UserCycleLiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, matched by unregister in onDestroy, so
        // DateEvent is delivered while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("live", "cycle.onCreateView...");
        View view = inflater.inflate(R.layout.fragment_user_cycle_live, container, false);
        numberPickerHm = (NumberPickerHm) view.findViewById(R.id.num_hm);
        rvDays = (RecyclerView) view.findViewById(R.id.rv_days);
        rlSelect = (RelativeLayout) view.findViewById(R.id.rl_select);
        tvSelect = (TextView) view.findViewById(R.id.tv_select);
        init();
        return view;
    }

    private void init() {
        rlSelect.setOnClickListener(this);
        numberPickerHm.show();
        mDayAdapter=new DayAdapter(BaseApplication.m_appContext,days,R.layout.item_live_day);
        // Seven columns put the weekday names in one row and lay 31 month days out as four full
        // rows plus three.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),7);
        layoutManager.setAutoMeasureEnabled(true);

        rvDays.setLayoutManager(layoutManager);
        rvDays.setAdapter(mDayAdapter);
    }

    private void refreshDays(CustomGroup<LiveDay> liveDays){
        days.clear();
        days.addAll(liveDays);
        mDayAdapter.notifyDataSetChanged();
    }


    /**
     * Delivered on the main thread because showTime reads views, shows toasts and finishes the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateEvent(DateEvent event) {
        if (!event.isNexLive()) {
            numberPickerHm.getDate();
            showTime();
        }
    }

    private void showTime() {
        // selectMode indexes the same array whose labels the mode dialog showed.
        String liveMode = getResources().getStringArray(R.array.live_selections)[selectMode];
        String selectTime = numberPickerHm.getDate();
        String time;
        if (selectMode == 0) {//每日
             time = String.format(getString(R.string.to_live_cycle_every_time_format), liveMode, selectTime);
        }else{
            // Weekly and monthly modes need a day; without one a toast is shown and nothing is
            // posted or finished.
            if(selectedPos==-1){
                ToastTool.showShort(BaseApplication.m_appContext,"请选择日期");
               return;
            }
            // Example: mode 1 with the third cell tapped gives selectedPos 2, so the day is the
            // third weekday name.
            LiveDay liveDay = days.get(selectedPos);
            if(selectMode==1){
                time = String.format(getString(R.string.to_live_cycle_week_time_format), liveMode,liveDay.getDay(),selectTime);
            }else{
                time = String.format(getString(R.string.to_live_cycle_month_time_format), liveMode,liveDay.getDay(),selectTime);
            }
        }
        Log.i("live","time: "+time);
        // Posted before finish so a subscriber receives the chosen time as this screen closes.
        EventBus.getDefault().post(new LiveTimeEvent(time));
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select:
                CommonSelectDialog.show(getActivity(), -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                       select(which);
                    }
                }, getResources().getStringArray(R.array.live_selections));
                break;
        }
    }

    private void select(int which){
        this.selectMode=which;
        // Reset because the new list can be shorter; a monthly index like 20 would be out of range
        // for the 7 weekdays.
        this.selectedPos=-1;
        tvSelect.setText(getResources().getStringArray(R.array.live_selections)[which]);
        switch (which) {
            case 0://每日
                refreshDays(createDays(0));
                break;
            case 1:
                refreshDays(createDays(7));
                break;
            case 2:
                refreshDays(createDays(31));
                break;
        }
    }


    /**
     * count 7 uses the weekday names from resources; any other count builds "1" to count, so 0
     * gives an empty grid for the daily mode.
     */
    private CustomGroup createDays(int count){
        CustomGroup<LiveDay> result = new CustomGroup<>();
        if(count==7){
            List<String> weekList = Arrays.asList(getResources().getStringArray(R.array.weekdays));
            for (String week : weekList) {
                result.add(new LiveDay(week));
            }
        }else{
            for(int i=0;i<count;i++){
                LiveDay liveDay = new LiveDay(String.valueOf(i + 1));
                result.add(liveDay);
            }
        }
        return result;
    }


    class DayAdapter extends CommRecyclerViewAdapter<LiveDay>{

        public DayAdapter(Context context, CustomGroup<LiveDay> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, LiveDay liveDay) {
            TextView tvDay = (TextView) holder.getView(R.id.tv_day);
            // Cells whose position equals selectedPos are drawn blue, the rest in
            // theme_dark_white.
            final int position = holder.getLayoutPosition();
            if(position==selectedPos){
                tvDay.setTextColor(Color.BLUE);
            }else{
                tvDay.setTextColor(getResources().getColor(R.color.theme_dark_white));
            }
            tvDay.setText(liveDay.getDay());
            holder.setOnClickListener(R.id.tv_day, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Reads the position at tap time instead of the bound value;
                  // notifyDataSetChanged then rebinds every cell so the old selection loses its
                  // blue.
                  int pos = holder.getLayoutPosition();
                    if(pos==selectedPos){
                        selectedPos=-1;
                    }else{
                        selectedPos=pos;
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }
}
