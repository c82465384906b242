/*
 * Holds one of the user's own comments as the comment list loads it and MyCommentAdapter binds it.
 */
package com.fendevel.bean;

/**
 * 我的评论
 */

public class MyCommentBean {
    private String movieTitle = "";//影片名
    /**
     * Has no default, unlike the other fields, so it stays null until set; the adapter sends this
     * value as the movieId extra.
     */
    private String moviesId;
    private String userHead = "";//用戶头像
    private String date = "";//日期
    private String movieComment = "";//评论

    public String getMoviesId() {
        return moviesId;
    }

    public void setMoviesId(String moviesId) {
        this.moviesId = moviesId;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMovieComment() {
        return movieComment;
    }

    public void setMovieComment(String movieComment) {
        this.movieComment = movieComment;
    }
}
