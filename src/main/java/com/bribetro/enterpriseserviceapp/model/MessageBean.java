/*
 * Mutable holder of one message's date and content, both kept as the strings set, with no parsing
 * or checks.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 反馈消息列表项.
 */
public class MessageBean {

    private String messageDate;
    private String messageContent;

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
