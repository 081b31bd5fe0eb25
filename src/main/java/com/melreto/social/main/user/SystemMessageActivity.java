/*
 * Lists locally stored push notifications with their time, title and content, or shows an
 * empty-state layout when there are none. Tapping a row marks it read if it was unread, writes
 * that back through the notification service, and refreshes the list. It then opens a detail
 * screen with the message content. The service is created in onCreate before initView, since both
 * the click handler and initData use it.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.xgpush.XGNotification;
import com.melreto.social.xgpush.receiver.NotificationService;

public class SystemMessageActivity extends BaseActivity {
    private ListView lvMessage;
    private CommAdapter<XGNotification> adapter;
    private NotificationService xgPashService;
    /**
     * Set only when the store holds at least one notification; the click handler reads rows from
     * it.
     */
    private CustomGroup<XGNotification> list;
    private RelativeLayout layoutEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_system_message);
        // Must exist before initView, which calls initData and queries the count.
        xgPashService = new NotificationService(this);
        initView();
    }
    
    private void initView(){
        setBack();
        setHeadTitle(R.string.user_message_box);
        
        lvMessage = (ListView) findViewById(R.id.lv_message);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inline comments give hasRead 0 as unread and 1 as read; only an unread row
                // triggers a database update.
                XGNotification mBasic = list.get(position);
                if(mBasic.getHasRead() == 0){//0 未读
                    mBasic.setHasRead(1); //1 已读
                    xgPashService.update(mBasic);
                    // Redraws the rows so the changed read state restyles the check label at once.
                    adapter.notifyDataSetChanged();
                }
                
                Intent intent = new Intent(SystemMessageActivity.this, SystemMessageDetailActivity.class);
                intent.putExtra("detail", list.get(position).getContent());
                startActivity(intent);
            }
        });
        
        initData();
    }
    
    private void initData(){
        // A count of zero shows the empty layout and sets no adapter, so there are no rows to
        // click.
        if(xgPashService.getCount()<=0){
            layoutEmpty.setVisibility(View.VISIBLE);
        }else{
            layoutEmpty.setVisibility(View.GONE);
            // Only the notifications that getScrollData returns for the arguments 1 and 10 are
            // listed here.
            list = xgPashService.getScrollData(1, 10, null);
            adapter = new CommAdapter<XGNotification>(SystemMessageActivity.this, list, R.layout.item_system_message){
                
                @Override
                public void convert(CommViewHolder helper, XGNotification item) {
                    TextView tvCheck = (TextView) helper.getView(R.id.tv_check);
                    TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                    TextView tvDetail = (TextView) helper.getView(R.id.tv_detail);
    
                    helper.setText(R.id.tv_time, item.getUpdate_time());
                    tvTitle.setText(item.getTitle());
                    tvDetail.setText(item.getContent());
                    
                    //设置已读或者未读
                    if(item.getHasRead()==0){
                        // setFlags replaces all paint flags, so each branch sets its own. Because
                        // rows are recycled, a read row would otherwise keep an unread row's
                        // underline.
                        tvCheck.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tvCheck.setTextColor(getResources().getColor(R.color.pure_white));
                    }else if(item.getHasRead()==1){
                        tvCheck.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        tvCheck.setTextColor(getResources().getColor(R.color.theme_dim_white));
                    }
                }
            };
            lvMessage.setAdapter(adapter);
        }
    }

}
