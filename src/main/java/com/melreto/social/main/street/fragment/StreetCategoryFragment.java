/*
 * Shows street categories as a vertical list of StreetCategoryItem rows. Once the activity is
 * created, the presenter is asked for categories. On success mData is replaced by the returned
 * list plus one locally built category at the end, and the adapter is refreshed; on failure only a
 * toast is shown. Child taps from every row go through one shared listener.
 */
package com.melreto.social.main.street.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.main.street.customview.StreetCategoryItem;
import com.melreto.social.main.street.presenter.StreetCategoryPresenter;
import com.melreto.social.main.street.views.IStreetCategoryView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class StreetCategoryFragment extends BaseFragmentEx implements IStreetCategoryView{

    public static final int CATEGORY_LOCAL_CIRCLE = -100;
    public static final int CATEGORY_LOCAL_TOPIC = -200;
    public static final int CATEGORY_LOCAL_BATTLE = -300;
    public static final int CATEGORY_LOCAL = -1000;
    /**
     * Child id that, under CATEGORY_LOCAL, opens the ticket web page instead of the list screen.
     */
    public static final int CATEGORY_LOCAL_TICKET = -4;

    private StreetCategoryPresenter mPresenter;
    private CategoryViewAdatper mAdapter;

    @InjectView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;

    /**
     * Backs the adapter by position and is changed only in onReceiveStreetCategorySucceed.
     */
    private List<StreetCategoryItemBean> mData = new ArrayList<StreetCategoryItemBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_street_category, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mPresenter must already exist through getPresenter. The request is sent before the
        // adapter is set up, so the success callback, which calls mAdapter.notifyDataSetChanged,
        // must not arrive before the adapter lines below run.
        mPresenter.retrieveStreetCategory();

        mAdapter = new CategoryViewAdatper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shared by all rows. Example: parent -1000 with child -4 opens the ticket web page. Parent
     * -1000 with child -300, or any other pair, opens the category list screen with both ids.
     */
    StreetCategoryItem.OnChildCategoryClickListener mChildClickListener = new StreetCategoryItem.OnChildCategoryClickListener() {
        @Override
        public void onChildCategoryClick(StreetCategoryItemBean parent, int childId) {
            if(parent.getCategoryId() == CATEGORY_LOCAL && childId == CATEGORY_LOCAL_TICKET){
                BaseH5Activity.startWeb(getContext(),H5Util.TYPE_TICKET_LIST);
            }else {
                ActivityUtils.startStreetCategoryListActivity(getContext(),parent.getCategoryId(),childId);
            }
        }
    };




    class CategoryViewAdatper extends RecyclerView.Adapter<CategoryViewHolder>{

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            StreetCategoryItem itemView = new StreetCategoryItem(getContext());
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            DebugTool.debug(TAG,"onBindViewHolder : "+position+", "+mData.get(position).getCategoryName());
            // Logs 0 when getChild() is null.
            DebugTool.debug(TAG,"Size : "+(mData.get(position).getChild()!=null?mData.get(position).getChild().size():0));
            holder.itemView.setData(mData.get(position));
            // Data and listener are set on every bind because holders are reused for different
            // positions.
            holder.itemView.setOnChildCategoryClickListener(mChildClickListener);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Builds the category appended after the presenter's list: parent id CATEGORY_LOCAL with two
     * children, battle then topic, each with its own string and icon.
     */
    private StreetCategoryItemBean buildLocalCategory(){
        StreetCategoryItemBean bean = new StreetCategoryItemBean();
        bean.setCategoryName(getString(R.string.street_category_name_life_style));
        bean.setCategoryId(CATEGORY_LOCAL);
        List<StreetChildItemBean> childList = new ArrayList<StreetChildItemBean>();
        childList.add(new StreetChildItemBean(CATEGORY_LOCAL_BATTLE,getString(R.string.street_category_battle),R.mipmap.street_category_battle));
        childList.add(new StreetChildItemBean(CATEGORY_LOCAL_TOPIC,getString(R.string.street_category_topic),R.mipmap.street_category_topic));
        bean.setChild(childList);
        return bean;
    }

    @Override
    public void onReceiveStreetCategorySucceed(List<StreetCategoryItemBean> list) {
        // Clearing first means repeated successes replace the rows rather than adding to them.
        // Example: 3 returned categories give 4 rows, with the local category at position 3.
        mData.clear();
        mData.addAll(list);
        mData.add(buildLocalCategory());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveStreetCategoryFailed(int errorCode, String errorMsg) {
        ToastTool.showShort(getContext(),errorMsg);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        public StreetCategoryItem itemView;

        public CategoryViewHolder(View v) {
            super(v);
            itemView = (StreetCategoryItem) v;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller gets the same
        // presenter.
        if(mPresenter == null){
            mPresenter = new StreetCategoryPresenter();
        }
        return mPresenter;
    }
}
