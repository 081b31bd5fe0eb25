/*
 * Holds the personal tag definitions: tag groups, constellation choices, a custom tag string, a
 * list of integer tags and the user's constellation key. All values have getters only.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个性标签定义
 */
public class LbsSelfdomTagInfo implements AutoType, Serializable {
    private List<ListBean> list;
    private List<ConstellationBean> constellation;
    private String customTags;
    /**
     * These are plain integers, not TagsBean objects.
     */
    private List<Integer> tags;
    /**
     * This is an int, the same type as ConstellationBean.getKey.
     */
    private int userConstellation;

    public List<ListBean> getList() {
        return list;
    }

    public List<ConstellationBean> getConstellation() {
        return constellation;
    }

    public String getCustomTags() {
        return customTags;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public int getUserConstellation() {
        return userConstellation;
    }

    /**
     * 标签分组
     */
    public static class ListBean implements AutoType, Serializable {
        private String value;
        private int selectType;
        private List<TagsBean> tags;

        public String getValue() {
            return value;
        }

        public int getSelectType() {
            return selectType;
        }

        public List<TagsBean> getTags() {
            return tags;
        }
    }

    /**
     * 标签
     */
    public static class TagsBean implements AutoType, Serializable {
        /**
         * The fields match LbsSelectConditionInfo.TagsBean, but the two classes are distinct
         * types.
         */
        private int tagId;
        private String name;

        public int getTagId() {
            return tagId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 星座
     */
    public static class ConstellationBean implements AutoType, Serializable {
        private int key;
        private String value;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
