/*
 * Carries the detail fields of one movie for display: image address, type, area, length, release
 * time, box office, comment count and synopsis as strings, plus a float score and a clicked flag.
 * Strings start as "" and the score starts at 0.
 */
package com.fendevel.bean;

/**
 * 电影详情
 */

public class MovieDetailBean {
    private String movieImg = "";//电影图片地址
    private String movieType = "";//类型
    private String movieArea = "";//地区
    private String movieTime = "";//时长
    private String moviePublic = "";//上映时间
    /**
     * The only numeric field; a score never set reads as 0, the same as a real score of zero.
     */
    private float movieScore = 0;//电影评分
    private String movieCount = "";//票房
    private String commentCount = "";//评论数量
    /**
     * A plain flag that starts false and changes only through setClicked.
     */
    private boolean isClicked = false;
    private String introdction = "";//电影简介

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public String getIntrodction() {
        return introdction;
    }

    public void setIntrodction(String introdction) {
        this.introdction = introdction;
    }

    public String getMovieImg() {
        return movieImg;
    }

    public void setMovieImg(String movieImg) {
        this.movieImg = movieImg;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getMovieArea() {
        return movieArea;
    }

    public void setMovieArea(String movieArea) {
        this.movieArea = movieArea;
    }

    public String getMovieTime() {
        return movieTime;
    }

    public void setMovieTime(String movieTime) {
        this.movieTime = movieTime;
    }

    public String getMoviePublic() {
        return moviePublic;
    }

    public void setMoviePublic(String moviePublic) {
        this.moviePublic = moviePublic;
    }

    public float getMovieScore() {
        return movieScore;
    }

    public void setMovieScore(float movieScore) {
        this.movieScore = movieScore;
    }

    public String getMovieCount() {
        return movieCount;
    }

    public void setMovieCount(String movieCount) {
        this.movieCount = movieCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}
