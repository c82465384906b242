/*
 * Plain data holder for one movie on the home page: its identity and picture, view count and
 * introduction, a play type, the newest comment with its author, and four texts for sharing.
 * Nothing is checked or converted, and every member is a field with a matching getter and setter.
 */
package com.fendevel.bean;

/**
 * 首页影片
 */

public class HomePageBean {
    /**
     * Every String field starts as an empty string rather than null, so a bean whose setters were
     * never called still hands non-null text to views.
     */
    private String movieId = "";//影片id
    private String movieName = "";//影片名称
    private String movieUrl = "";//影片图片地址
    /**
     * Kept as the text received; nothing here parses it as a number.
     */
    private String viewcount = "";//观看人数
    private String movieIntroduction = "";//影片简介
    /**
     * DataUtil.getMovieType maps 1, 2 and 3 to their own icons and any other value to
     * movie_type_other, so the default 0 shows that last icon.
     */
    private int playType = 0;//播放类型
    private String memberHead = "";//评论者头像
    private String memberName = "";//评论者名称
    private String comment = "";//最新评论
    /**
     * The four share fields line up with the image, content, title and url parameters of
     * SocialShare.showSocialShare.
     */
    private String shareImg = "";//分享图片
    private String shareTips = "";//分享标题
    private String shareContent = "";//分享内容
    private String shareUrl = "";//分享地址

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getMovieIntroduction() {
        return movieIntroduction;
    }

    public void setMovieIntroduction(String movieIntroduction) {
        this.movieIntroduction = movieIntroduction;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getMemberHead() {
        return memberHead;
    }

    public void setMemberHead(String memberHead) {
        this.memberHead = memberHead;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTips() {
        return shareTips;
    }

    public void setShareTips(String shareTips) {
        this.shareTips = shareTips;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
