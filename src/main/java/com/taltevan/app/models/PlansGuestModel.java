/*
 * Gson-mapped guest entry of a plan, linking a user or recipient email to a plan with an owner
 * flag and a role. The role is stored as the role_type string, and isCanEdit and setCanEdit map it
 * to and from a boolean.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlansGuestModel implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("plan_id")
    @Expose
    private int planId;

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("recipient_email")
    @Expose
    private String recipientEmail;

    @SerializedName("is_owner")
    @Expose
    private boolean isOwner;

    @SerializedName("role_type")
    @Expose
    private String roleType;

    @SerializedName("guest")
    @Expose
    private GuestModel guest;

    public int getId() {
        return id;
    }

    public int getPlanId() {
        return planId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * True only for the exact string "can_edit"; null, "can_view" or any other value gives false.
     */
    public boolean isCanEdit() {
        return TextUtils.equals(getRoleType(),"can_edit");
    }

    public GuestModel getGuest() {
        return guest;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    /**
     * Writes "can_view" for false, so after this call the role is one of exactly two strings.
     */
    public void setCanEdit(boolean canEdit){
        setRoleType(canEdit?"can_edit":"can_view");
    }
}
