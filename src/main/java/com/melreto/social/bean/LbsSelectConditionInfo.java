/*
 * Holds the filter options for a nearby-people search: attribute groups in a CustomGroup, a
 * constellation list, and two lists of constellation descriptions. Each nested type is a read-only
 * holder except AttributeBean, whose sex can be changed; every nested type is Serializable and
 * marked AutoType.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的人筛选条件
 */
public class LbsSelectConditionInfo implements AutoType, Serializable {
    /**
     * These are the attribute groups, and each AttributeBean carries its own tag groups.
     */
    private CustomGroup<AttributeBean> list;
    private List<ConstellationBean> constellation;
    private List<ConstellationManBean> constellationInfo1;
    private List<ConstellationWomanBean> constellationInfo2;

    public CustomGroup<AttributeBean> getList() {
        return list;
    }

    public List<ConstellationBean> getConstellation() {
        return constellation;
    }

    public List<ConstellationManBean> getConstellationInfo1() {
        return constellationInfo1;
    }

    public List<ConstellationWomanBean> getConstellationInfo2() {
        return constellationInfo2;
    }

    /**
     * 属性分组: key 1 为性别, sex 1 男 2 女
     */
    public static class AttributeBean implements AutoType, Serializable {
        /**
         * key identifies the group and value is the text paired with it; selectType is only stored
         * and returned.
         */
        private int key;
        private String value;
        private int selectType;
        private int sex;
        /**
         * These are three separate tag groups of the same type, and each getter returns its own
         * group without merging.
         */
        private CustomGroup<TagsBean> tags;
        private CustomGroup<TagsBean> tags1;
        private CustomGroup<TagsBean> tags2;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public int getSelectType() {
            return selectType;
        }

        public int getSex() {
            return sex;
        }

        /**
         * sex is the one value in this file that can change after the object is built.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public CustomGroup<TagsBean> getTags() {
            return tags;
        }

        public CustomGroup<TagsBean> getTags1() {
            return tags1;
        }

        public CustomGroup<TagsBean> getTags2() {
            return tags2;
        }
    }

    /**
     * 标签
     */
    public static class TagsBean implements AutoType, Serializable {
        /**
         * This class has the same fields as LbsSelfdomTagInfo.TagsBean but is a different class,
         * so objects cannot be passed between the two.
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
        /**
         * This also duplicates LbsSelfdomTagInfo.ConstellationBean field for field while staying a
         * distinct type.
         */
        private int key;
        private String value;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 男星座
     */
    public static class ConstellationManBean implements AutoType, Serializable {
        /**
         * It holds only a description, and nothing in this class links it to a ConstellationBean
         * key.
         */
        private String describe;

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * 女星座
     */
    public static class ConstellationWomanBean implements AutoType, Serializable {
        private String describe;

        public String getDescribe() {
            return describe;
        }
    }
}
