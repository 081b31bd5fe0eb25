/*
 * Binds each home bean into the fragment_tidal_pat_item layout through convert. It fills in the
 * title, the play and like counts, and a portrait cover image.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.utils.StringUtil;

import java.util.List;

public class TidalPatAdapter extends CommRecyclerViewAdapter<TidalPatHomeBean> {
    public TidalPatAdapter(Context context, List<TidalPatHomeBean> data) {
        super(context, data, R.layout.fragment_tidal_pat_item);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, TidalPatHomeBean tidalPatHomeBean) {
        holder.setText(R.id.tv_content_desc,tidalPatHomeBean.getName());
        // Both counts pass through numberChangeToW and are joined to an empty string to make text.
        holder.setText(R.id.tv_play_sum,""+ StringUtil.numberChangeToW(tidalPatHomeBean.getPlayNum()));
        holder.setText(R.id.tv_tidal_pat_parise,""+StringUtil.numberChangeToW(tidalPatHomeBean.getLikeNum()));
        ImageView imageView =holder.getView(R.id.iv_hipsters_home_image);
        // The image's height is adjusted by setTidalHomeImgHeight before the cover load starts.
        ComParamsSet.setTidalHomeImgHeight(holder.getContext(),imageView);
        GlideImgManager.loadImage(mContext,tidalPatHomeBean.getCover(),imageView,new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
    }
}
