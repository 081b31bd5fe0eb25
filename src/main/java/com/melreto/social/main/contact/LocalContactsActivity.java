/*
 * Lists the phone's address book and lets the user follow contacts who are registered or invite
 * those who are not by SMS. onCreate registers with EventBus, sets up the list and then asks for
 * READ_CONTACTS; once it is granted, the presenter loads contacts and hands them back through
 * onGetContactSuccess, which refills the list the adapter draws. Each ContactInfo's status (0
 * unregistered, 1 not followed, 2 followed) decides both how its row looks and what its clicks do.
 * Follow events and onConcernSuccess change that status in place. If the permission is denied, the
 * user is sent to system settings, and the check runs again on return.
 */
package com.melreto.social.main.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.glidetolls.GlideCircleTransform;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.main.user.event.PersonalSheetFollowEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 本地通讯录
 */
public class LocalContactsActivity extends BaseActivityEx implements IContactView
{
    @InjectView(id = R.id.recycler_contact)
    private RecyclerView recyclerView;
    //是否已经获取到权限
    private boolean hasGotPermission;
    /**
     * Created only in getPresenter; the callbacks below use it directly, so they assume that
     * method has already run.
     */
    private ContactPresenter mPresenter;
    /**
     * This same list object is handed to the adapter, so it is always cleared and refilled in
     * place, never replaced; a new list would leave the adapter drawing the old one.
     */
    private List<ContactInfo> list = new ArrayList<>();
    private ContactAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before the view is built so login and follow events reach this screen;
        // onDestroy unregisters it to match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_local_contact);
        initView();

    }


    @Override
    protected BasePresenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new ContactPresenter();
        }
        return mPresenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent successEvent)
    {
        // A login reloads the contacts through the presenter, and the result comes back through
        // the IContactView callbacks.
        mPresenter.getContactData(mContext);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化界面
    private void initView()
    {
        setBack();
        setHeadTitle(R.string.home_contact_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContactAdapter(mContext, list, R.layout.item_contact);
        recyclerView.setAdapter(adapter);
        // Runs last so the adapter is already attached when loaded contacts arrive.
        checkPermission();
    }


    private void checkPermission()
    {
        // The flag is set only in onGetContactSuccess, so once a load has succeeded, returning
        // from settings does not request or load again.
        if (!hasGotPermission)
        {
            // The task loads contacts when the permission is granted; the deny listener explains
            // why it is needed and offers the settings screen.
            applyPermission(Manifest.permission.READ_CONTACTS, new BaseAppCompatActivity.PermissionTask()
            {
                @Override
                public void operate()
                {
                    mPresenter.getContactData(mContext);
                }
            }, new BaseAppCompatActivity.OnPermissionDenyListener()
            {
                @Override
                public void onPermissionDeny()
                {
                    CommonSureDialog.show(mContext, getString(R.string.home_contact_permission_hint), new CommonSureDialog.OnSureClickListener()
                    {
                        @Override
                        public void onSureClick()
                        {
                            // Opens the general system settings screen; request code 100 is what
                            // onActivityResult checks in order to re-run checkPermission.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the permission is simply checked again whatever the user did
        // in settings.
        if (requestCode == 100)//从设置页返回后重新检查权限
        {
            checkPermission();
        }
    }

    /**
     * 关注后的刷新通知
     *
     * @param followEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConcernEvent(PersonalFollowEvent followEvent)
    {
        for (ContactInfo contactInfo : list)
        {
            // The event's user id is a String while uid is not, so uid is turned into text before
            // comparing, e.g. uid 42 matches "42"; only the first match is updated.
            if (followEvent.getUserId().equals("" + contactInfo.getUid()))
            {
                // A follow sets status 2 and an unfollow sets 1, which switches the row between
                // the arrow and the Follow button on rebind.
                contactInfo.setStatus(followEvent.isStatus() ? 2 : 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }


    /**
     * @param contactInfos 获取通讯录成功，成功则设置以获取到权限
     */
    @Override
    public void onGetContactSuccess(List<ContactInfo> contactInfos)
    {
        // A successful load shows the permission was granted, so later checks are skipped.
        hasGotPermission = true;
        list.clear();
        list.addAll(contactInfos);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onGetContactFailed(int code, String msg)
    {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onConcernSuccess(int position)
    {
        // position is the adapter position passed to concernUser when Follow was tapped; setting
        // status 2 hides the button on redraw, and the event below tells other screens about the
        // change.
        list.get(position).setStatus(2);
        adapter.notifyDataSetChanged();
        //发送关注更新事件
        PersonalSheetFollowEvent.post();
        ToastTool.showShort(mContext, R.string.home_concern_contact_success);
    }

    @Override
    public void onConcernFailed(int code, String msg)
    {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onInviteSuccess()
    {
        ToastTool.showShort(mContext, R.string.home_concern_invite_success);
    }

    @Override
    public void onInviteFailed(int code, String msg)
    {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetLocalContactFail()
    {
        ToastTool.showShort(mContext, R.string.home_contact_get_failed);
    }

    /**
     * 发送短信
     *
     * @param phoneNumber
     * @param message
     */
    //执行运行时动态权限获取
    public void doSendSMSTo(final String phoneNumber, final String message)
    {
        // SEND_SMS is requested first; once granted, an ACTION_SENDTO intent with an smsto: URI
        // opens a compose screen with the number and sms_body filled in, and the user still sends
        // it.
        applyPermission(Manifest.permission.SEND_SMS, new BaseAppCompatActivity.PermissionTask()
        {
            @Override
            public void operate()
            {
                ///直接跳转到发送短信界面
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                intent.putExtra("sms_body", message);
                LocalContactsActivity.this.startActivity(intent);


            }
        });

    }


    /**
     * Binds one ContactInfo per row, choosing the layout and the click behaviour from its status.
     */
    private class ContactAdapter extends CommRecyclerViewAdapter<ContactInfo>
    {


        public ContactAdapter(Context mContext, List<ContactInfo> mData, int itemLayoutId)
        {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, final ContactInfo item)
        {
            // status is captured when the row is bound, and the click listeners use that value.
            // Every change to status is followed by notifyDataSetChanged, which rebinds the rows,
            // so the listeners stay current.
            final int status = item.getStatus();
            final TextView tvMoblie = (TextView) holder.getView(R.id.tv_contact_number);
            final TextView tvConcern = (TextView) holder.getView(R.id.tv_concern);
            final ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
            final ImageView imgRight = (ImageView) holder.getView(R.id.img_right);
            final ImageView imgLevel = (ImageView) holder.getView(R.id.img_level);
            final TextView tvName = (TextView) holder.getView(R.id.tv_contact_name);
            // The badge appears only for contacts where isAuth is true.
            imgLevel.setVisibility(item.isAuth() ? View.VISIBLE : View.GONE);
            // For registered contacts the number field shows the nickname instead, and the avatar
            // comes from the account as a circle.
            if (status > 0)//已注册用户
            {
                tvMoblie.setVisibility(View.VISIBLE);
                tvMoblie.setText(item.getNickname());
                tvName.setText(item.getName());
                GlideImgManager.loadImage(mContext, item.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                if (status == 1)//未关注
                {
                    tvConcern.setVisibility(View.VISIBLE);
                    imgRight.setVisibility(View.GONE);
                    tvConcern.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_yellow_new));
                    tvConcern.setText(BaseApplication.m_appContext.getString(R.string.brand_follow_tip));
                    tvConcern.setBackgroundResource(R.drawable.bg_unfollowed);

                } else if (status == 2)//已关注
                {
                    // A followed contact has no button, only the right arrow.
                    tvConcern.setVisibility(View.GONE);
                    imgRight.setVisibility(View.VISIBLE);
                }
            } else//未注册
            {

                // For unregistered contacts the Invite button takes the place of Follow, the
                // nickname line is hidden and the avatar comes from the phone's own contact photo.
                tvName.setText(item.getName());
                tvConcern.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.GONE);
                tvMoblie.setVisibility(View.GONE);
                tvConcern.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_yellow_new));
                tvConcern.setText(BaseApplication.m_appContext.getString(R.string.brand_invite_tip));
                tvConcern.setBackgroundResource(R.drawable.bg_unfollowed);
                // Returns null when the contact has no readable photo, which sends it to the
                // fallback branch.
                byte[] bytes = item.getLocalBitmapData(mContext);
                if (bytes != null)//加载本地头像数据
                {
                    // CenterCrop fills the view first, then the circle transform cuts that square
                    // into a circle.
                    Glide.with(mContext)
                            .load(bytes)
                            .transform(new CenterCrop(mContext), new GlideCircleTransform(mContext))
                            .into(imgHead);
                } else//读取本地头像失败加载默认头像
                {
                    GlideImgManager.loadImage(mContext, "", imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                }
            }

            holder.getmConvertView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A row click opens the profile only for registered contacts; unregistered
                    // rows do nothing.
                    if (status == 2||status==1)//已注册用户才跳转个人主页
                    {
                        ActivityUtils.startPersonalSheet(mContext, item.getUid()+"");
                    }
                }
            });
            tvConcern.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Status 0 invites by SMS, status 1 follows if checkLoginActivity returns
                    // true, and status 2 has no action because the button is hidden.
                    if (status == 0)//邀请通信录中的好友
                    {
                        doSendSMSTo(item.getMobile(), getString(R.string.home_concern_msg_info));

                    } else if (status == 1)
                    {//关注用户
                        if (ActivityUtils.checkLoginActivity(mContext))
                        {
                            // The position is read at click time rather than bind time, so it
                            // still points at this row if rows have shifted; onConcernSuccess
                            // later uses it.
                            mPresenter.concernUser(holder.getAdapterPosition(),item.getUid());
                        }
                    }
                }
            });


        }
    }
}
