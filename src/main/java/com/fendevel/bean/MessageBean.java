/*
 * Plain data holder for one message with a title, a picture address, body text and a date, each a
 * String field with a getter and setter.
 */
package com.fendevel.bean;

/**
 * 消息
 */

public class MessageBean {
    private String messageTitle = "";//标题
    private String messagePic = "";//图片地址
    private String messageText = "";//内容
    /**
     * The date is stored as text; no format is checked or parsed here.
     */
    private String date = "";//日期

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public void setMessagePic(String messagePic) {
        this.messagePic = messagePic;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
