/*
 * Marks a section of a comment list by its type, built through createModel. equals and hashCode
 * look only at the section type, so two models made with the same type are equal, and a hash-based
 * collection keeps at most one per type.
 */
package com.melreto.social.main.street.bean;

import com.melreto.social.bean.AutoType;

public class CommentSectionModel implements AutoType {

    public static final int HOT_COMMENT = 0;
    public static final int ALL_COMMENT = 1;


    /**
     * 0、精彩评论；1、全部评论
     */
    private int sectionType;

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * A third section type beyond the two named in the field comment; setSectionType accepts any
     * int, so values outside 0 to 2 are not rejected.
     */
    public static final int NONE_COMMENT = 2;

    public static CommentSectionModel createModel(int type) {
        CommentSectionModel commentSectionModel = new CommentSectionModel();
        commentSectionModel.setSectionType(type);
        return commentSectionModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentSectionModel that = (CommentSectionModel) o;

        return sectionType == that.sectionType;

    }

    @Override
    public int hashCode() {
        // The type value itself serves as the hash, which keeps it consistent with equals
        // comparing only that field.
        return sectionType;
    }
}
