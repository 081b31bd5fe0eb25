/*
 * Lets a SearchTidalStreetBean be used wherever an IndividualCollectInfo is expected. Each
 * overridden getter forwards to the wrapped bean under another name: the description becomes the
 * name, the add time becomes the modify time and the id becomes the media id. The list factory
 * wraps the beans one by one and keeps their order.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.IndividualCollectInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchStreetAdapter extends IndividualCollectInfo implements AutoType {

    private SearchTidalStreetBean target;

    /**
     * 创建适配器
     * @param searchTidalStreetBean
     * @return
     */
    public static SearchStreetAdapter create(SearchTidalStreetBean searchTidalStreetBean){
        return new SearchStreetAdapter(searchTidalStreetBean);
    }

    /**
     * 创建适配器
     * @param tidalStreetBeanList
     * @return
     */
    public static List<SearchStreetAdapter> create(List<SearchTidalStreetBean> tidalStreetBeanList){
        List<SearchStreetAdapter> result = new ArrayList<>();
        // A null or empty input gives an empty, non-null list, so callers can iterate without a
        // null check.
        if (tidalStreetBeanList != null && tidalStreetBeanList.size() > 0){
            for (SearchTidalStreetBean searchTidalStreetBean : tidalStreetBeanList){
                result.add(create(searchTidalStreetBean));
            }
        }
        return result;
    }

    public SearchStreetAdapter(SearchTidalStreetBean searchTidalStreetBean) {
        super();
        target = searchTidalStreetBean;
    }

    @Override
    public int getType() {
        // The target is not checked at construction, so a null bean only shows up as a
        // NullPointerException on the first getter call.
        return target.getType();
    }

    @Override
    public int getLikeNum() {
        // A constant zero is reported; no like count is read from the wrapped bean.
        return 0;
    }

    @Override
    public int getMediaId() {
        return target.getId();
    }

    @Override
    public List<String> getCover() {
        // Each call builds a fresh one-element list from the single cover value.
        List<String> list = new ArrayList<>();
        list.add(target.getCover());
        return list;
    }

    @Override
    public String getFormatDuration() {
        return target.getFormatDuration();
    }

    @Override
    public String getModifyTime() {
        return target.getAddTime();
    }

    @Override
    public String getName() {
        return target.getDescribe();
    }
}
