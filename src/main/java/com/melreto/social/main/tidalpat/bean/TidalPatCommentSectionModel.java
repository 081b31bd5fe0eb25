/*
 * Section header model whose only state is a type, HOT_COMMENT or ALL_COMMENT. Equality and hash
 * depend on that type alone.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;

/**
 * Description:提示精彩与全部评论Model
 */

public class TidalPatCommentSectionModel implements AutoType {

    /** 精彩评论 */
    public static final int HOT_COMMENT = 0;

    /** 全部评论 */
    public static final int ALL_COMMENT = 1;

    private int sectionType;

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public static TidalPatCommentSectionModel createModel(int type){
        TidalPatCommentSectionModel model = new TidalPatCommentSectionModel();
        model.setSectionType(type);
        return model;
    }

    /**
     * Two headers from createModel with the same type are equal, so indexOf or contains finds a
     * header by type rather than by instance. Because getClass is compared, a subclass instance is
     * never equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TidalPatCommentSectionModel that = (TidalPatCommentSectionModel) o;

        return sectionType == that.sectionType;

    }

    @Override
    public int hashCode() {
        return sectionType;
    }
}
