/*
 * Holds one comment's display data: author image and alias, date, text, praise count as a string,
 * comment id and a local praise-clicked flag. Every string field starts as an empty string, so a
 * getter returns "" rather than null until its setter is given null. setUserAlias is the only
 * setter that changes its input.
 */
package com.fendevel.bean;

/**
 * 评论
 */

public class CommentBean {
    private String userHead = ""; // 用戶头像
    private String userAlias = ""; // 用戶名称
    private String date = ""; // 日期
    private String comment = ""; // 评论内容
    private String praiseCount = ""; // 点赞数
    private String commentId = "";
    /**
     * Starts false and changes only through setClickedPraise; nothing here ties it to praiseCount.
     */
    private boolean isClickedPraise = false;

    public boolean  isClickedPraise() {
        return isClickedPraise;
    }

    public void setClickedPraise(boolean clickedPraise) {
        isClickedPraise = clickedPraise;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        // Null, an empty string and the literal text "null" are all replaced by a fixed default
        // alias, so getUserAlias never returns those three values once this setter has run.
        if (userAlias == null || "".equals(userAlias) || "null".equals(userAlias)) {
            userAlias = "菜苗用户";
        }
        this.userAlias = userAlias;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }
}
