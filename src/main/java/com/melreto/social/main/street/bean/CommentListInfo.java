/*
 * Holds one page of comments along with two counts, commentNum and num, both kept exactly as
 * given.
 */
package com.melreto.social.main.street.bean;

import java.util.List;

public class CommentListInfo {

    private int commentNum;
    private int num;
    private List<CommonCommentInfo> list;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<CommonCommentInfo> getList() {
        return list;
    }

    public void setList(List<CommonCommentInfo> list) {
        this.list = list;
    }
    /**
     * Null and empty lists both count as empty, so callers can check this before touching getList.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
