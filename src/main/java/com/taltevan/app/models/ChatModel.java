package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.DateTimeUtil;

/**
 * One message of a plan's group chat. posting marks a message the user sent that the server has
 * not confirmed yet.
 */
public class ChatModel {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("created_at")
    @Expose
    private String created_at;

    @SerializedName("user")
    @Expose
    private UserObjectDto user;

    private transient boolean posting;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserObjectDto getUser() {
        return user;
    }

    public boolean isPosting() {
        return posting;
    }

    public void setPosting(boolean posting) {
        this.posting = posting;
    }

    /**
     * Midnight of the day the message was created, in local time, as milliseconds. Messages of
     * the same day share this key.
     */
    public Long getDateNoneTime() {
        return DateTimeUtil.getZeroTimeDate(DateTimeUtil.parseIso8601DateTime(created_at)).getTime();
    }
}
