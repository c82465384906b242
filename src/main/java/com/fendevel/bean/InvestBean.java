/*
 * Carries the display fields of one investment item: image address, name, limit, amount sold,
 * profit and profit time. All values are strings that start as "", so a caller that needs
 * arithmetic must parse them and handle an empty string.
 */
package com.fendevel.bean;

/**
 * 投资
 */

public class InvestBean {
    private String movieUrl = "";//影片图片地址
    private String movieName = "";//影片名称
    /**
     * Money amounts are held as text exactly as set, with no number format enforced.
     */
    private String limitMoney = "";//限制金额
    private String soldMoney = "";//以售多少
    private String profit = "";//收益
    private String profitTime = "";//收益时间
    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getSoldMoney() {
        return soldMoney;
    }

    public void setSoldMoney(String soldMoney) {
        this.soldMoney = soldMoney;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfitTime() {
        return profitTime;
    }

    public void setProfitTime(String profitTime) {
        this.profitTime = profitTime;
    }
}
