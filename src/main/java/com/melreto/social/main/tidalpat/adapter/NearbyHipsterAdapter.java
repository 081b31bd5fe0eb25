/*
 * Feeds a ListView-style BaseAdapter with NearbyHipstersBean rows showing avatar, name, signature,
 * fan count, distance and a follow button. getView inflates a row only when none is offered for
 * reuse and keeps its views in a NearbyHipsterHolder stored as the row's tag. A follow click sends
 * logged-out users to LoginActivity; for logged-in users it hands the list, position and fan-count
 * view to the registered listener, which does the follow or unfollow. A row click reports an event
 * and opens that user's personal page.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.bean.NearbyHipstersBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.Arith;
import com.melreto.social.utils.LbsUtils;

import java.util.List;

public class NearbyHipsterAdapter extends BaseAdapter {
    private Context mContext;
    private List<NearbyHipstersBean> list;
    private OnDetailPlayRecyclerItemClickListener listener;
    private TextView tv_nearby_fans_count;

    public NearbyHipsterAdapter(Context mContext, List<NearbyHipstersBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already carries its holder as a tag; only a new row is inflated and given
        // one.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.hipsters_nearby_item, null);
            convertView.setTag(new NearbyHipsterHolder(convertView));
        }

        // All views are rebound below on every call, so nothing from the row's previous item is
        // left showing.
        final NearbyHipsterHolder holder = (NearbyHipsterHolder) convertView.getTag();

        final NearbyHipstersBean bean = (NearbyHipstersBean) getItem(position);
        GlideImgManager.loadImage(mContext, bean.getAvatar(), holder.iv_square_icon, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.tv_nearby_singer_name.setText(bean.getNickname());
        holder.tv_nearby_content.setText(bean.getSignature());
        holder.tv_nearby_fans_count.setText(mContext.getString(R.string.user_my_focus_fans) + bean.getFansNum());
        // The bean's distance is scaled by 1000.0 through Arith.mul before LbsUtils.formatDistance
        // turns it into text, e.g. 1.5 becomes 1500.0.
        holder.tv_nearby_distance.setText(mContext.getString(R.string.user_my_focus_distance) + LbsUtils.formatDistance(Arith.mul(bean.getDis(), 1000.0)));
        PersonalSheetHelper.newInstance().updateFollow(holder.tv_nearby_concern, bean.isFollow());
        // The listener is replaced on every bind, so a reused row acts on its current position.
        // The follow state is read from the list at click time, which picks unfollow or follow;
        // the fan-count view is passed along so the listener can update the number shown.
        holder.tv_nearby_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseMainApp.getInstance().isLogin) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (list.get(position).isFollow()) {
                        if (listener != null) {
                            listener.clickCancelConcernListener(list, position, holder.tv_nearby_fans_count);
                        }
                    } else {
                        if (listener != null) {
                            listener.clickConcernListener(list, position, holder.tv_nearby_fans_count);
                        }
                    }
                }
            }
        });
        // Reports the row click together with the user id, then opens that user's personal page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //周边达人个人主页
                EventReport.reportEvent("nearByHipsters.list.personal.HomePage",String.valueOf(bean.getUserId()));
                ActivityUtils.startPersonalSheet(mContext,String.valueOf(bean.getUserId()));
            }
        });
        return convertView;
    }

    public OnDetailPlayRecyclerItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnDetailPlayRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetailPlayRecyclerItemClickListener {
        void clickConcernListener(List<NearbyHipstersBean> list, int position, TextView tv_nearby_fans_count);

        void clickCancelConcernListener(List<NearbyHipstersBean> list, int position, TextView tv_nearby_fans_count);
    }

    /**
     * Views are looked up once per inflated row, through the InjectView ids filled in by
     * ViewAnotationUtil in the constructor.
     */
    class NearbyHipsterHolder {
        private @InjectView(id = R.id.iv_square_icon) ImageView iv_square_icon;
        private @InjectView(id = R.id.tv_nearby_concern) TextView tv_nearby_concern;
        private @InjectView(id = R.id.tv_nearby_content) TextView tv_nearby_content;
        private @InjectView(id = R.id.tv_nearby_distance) TextView tv_nearby_distance;
        private @InjectView(id = R.id.tv_nearby_fans_count) TextView tv_nearby_fans_count;
        private @InjectView(id = R.id.tv_nearby_singer_name) TextView tv_nearby_singer_name;

        public NearbyHipsterHolder(View itemView){
            ViewAnotationUtil.autoInjectAllField(this, itemView);
        }

    }
}
