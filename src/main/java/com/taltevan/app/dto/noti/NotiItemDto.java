/*
 * One notification from a paged list, with getters that fill gaps rather than returning raw
 * fields. The message falls back to the title, the thumbnail path is prefixed with
 * Common.mCurrentServer, and the promotion link is read from the nested extra info. Numeric action
 * codes and text target types are mapped to enums through their from methods.
 */
package com.taltevan.app.dto.noti;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EActionType;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.models.NotificationExtraInfo;
import com.taltevan.app.utils.Common;

import java.io.Serializable;

public class NotiItemDto implements Serializable {
	@SerializedName("id")
	private int id;

	@SerializedName("target_id")
	private int target_id;

	@SerializedName("title")
	private String title;

	@SerializedName("message")
	private String message;

	@SerializedName("action_type")
	private int action_type;

	@SerializedName("sender")
	private UserObjectDto sender;

	@SerializedName("created_at")
	private String created_at;

	@SerializedName("target_type")
	private String target_type;

	@SerializedName("target_thumb_url")
	private String target_thumb_url;

	@SerializedName("extra_info")
	private NotificationExtraInfo extraInfo;

	/**
	 * Null when the notification carries no extra info.
	 */
	public String getPromotion_link() {
		if (extraInfo != null) {
			return extraInfo.getPromotionUrl();
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public int getTarget_id() {
		return target_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A null or empty message is replaced by the title and stored back into the field, so later
	 * calls return the title without checking again.
	 */
	public String getMessage() {
		if (TextUtils.isEmpty(message)) {
			message = getTitle();
		}
		return message;
	}

	public UserObjectDto getSender() {
		return sender;
	}

	public String getCreated_at() {
		return created_at;
	}

	public EActionType getActionType() {
		return EActionType.from(action_type);
	}

	public EPushType getTargetType() {
		return EPushType.from(target_type);
	}

	/**
	 * Prefixes the server to any non-null value, including one that already starts with "http";
	 * null stays null.
	 */
	public String getTarget_thumb_url() {
		if (target_thumb_url != null) {
			return Common.mCurrentServer + target_thumb_url;
		}
		return null;
	}
}
