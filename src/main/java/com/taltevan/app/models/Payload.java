/*
 * Flattens a notification-style JSON object into title, message, type, image, link and target
 * fields. The JSON constructor calls onProgressData, which unwraps an optional string-encoded
 * "payload", reads the top-level keys, hands "object" to parseObject and recurses into a nested
 * "notification". Keys read later or deeper therefore overwrite earlier ones. Getters then
 * post-process the raw strings with enum lookups for type, target and action, a fallback title, a
 * server prefix for relative image paths and a device tag on the promotion link.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EManualActionType;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.enums.ETargetType;
import com.taltevan.app.utils.Common;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Payload implements Serializable {
    private String message = "";
    private String title = "";
    private String type = "";
    private int follower_id;
    private int id;
    private String name = "";
    private String event = "";
    private String imageUrl = "";
    private int plan_id;
    private String targetType;
    private String actionType;
    public String promotion_link = "";
    /**
     * badge starts at 1 and changes only when parseObject finds a "badge" key or setBadge is
     * called.
     */
    public int badge = 1;

    public Payload() {
    }

    /**
     * A null argument leaves every default in place. A JSONException is printed and swallowed, and
     * fields set before the failure are kept.
     */
    public Payload(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                onProgressData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onProgressData(JSONObject jo) throws JSONException {
        // "payload" is expected to hold JSON text. If reading or re-parsing it throws, the
        // exception is printed and the outer object is used for the remaining keys.
        try {
            if (jo.has("payload")) {
                jo = new JSONObject(jo.getString("payload"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (jo.has("title")) {
            this.setTitle(jo.getString("title"));
        }

        // "body" is read only when "message" is absent.
        if (jo.has("message")) {
            this.setMessage(jo.getString("message"));
        } else if (jo.has("body")) {
            this.setMessage(jo.getString("body"));
        }

        if (jo.has("type")) {
            this.setType(jo.getString("type"));
        }

        if (jo.has("image_url"))
        {
            this.setImageUrl(jo.getString("image_url"));
        }

        // The value may be a nested object or a JSON string; parseObject re-parses it from
        // toString either way.
        if (jo.has("object")) {
            Object tmp = jo.get("object");
            parseObject(tmp);

        }
        if(jo.has("url") ){
            setPromotion_link(jo.getString("url"));
        }
        // The recursive call overwrites fields already set from the outer object. If
        // "notification" is not an object, getJSONObject throws, and the constructor's catch
        // handles it.
        if (jo.has("notification")) {
            JSONObject ojb = jo.getJSONObject("notification");
            if (ojb != null) {
                onProgressData(ojb);
            }
        }
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the fixed fallback "EvmeRex" when the title is empty, and also when it equals the
     * message. Example: title "Hi" with message "Hi" gives the fallback.
     */
    public String getTitle() {
        if ((TextUtils.isEmpty(title))) {
            return "EvmeRex";
        } else if ((!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && title.equals(message))) {
            return "EvmeRex";
        }
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EPushType getType() {
        return EPushType.from(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFollower_id() {
        return follower_id;
    }

    public void setFollower_id(int follower_id) {
        this.follower_id = follower_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * A non-empty path that does not start with "http" gets Common.mCurrentServer prepended, so
     * "/img/a.png" becomes server + "/img/a.png". Absolute URLs and the empty string are returned
     * unchanged, and null is returned only if the field was set to null.
     */
    public String getImageUrl() {
        if (imageUrl != null)
            if (!imageUrl.isEmpty() && !imageUrl.startsWith("http")) {
                return Common.mCurrentServer + imageUrl;
            } else
                return imageUrl;
        return null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public ETargetType getTargetType() {
        return ETargetType.from(this.targetType);
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public EManualActionType getActionType() {
        return EManualActionType.from(this.actionType);
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getPromotion_link() {
        if (!TextUtils.isEmpty(promotion_link) && !promotion_link.contains("device_type=android")) {
            promotion_link += (promotion_link.contains("?") ? "&" : "?") + "device_type=android";
        }
        return promotion_link;
    }

    public void setPromotion_link(String promotion_link) {
        this.promotion_link = promotion_link;
    }

    /**
     * Any exception, including on non-JSON input, is printed and ends parsing at that point, so
     * fields read before it keep their values.
     */
    public void parseObject(Object tmp) {
        try {
            JSONObject jo = new JSONObject(tmp.toString());
            if (jo.has("follower_id")) {
                this.setFollower_id(jo.getInt("follower_id"));
            }

            if (jo.has("id")) {
                this.setId(jo.getInt("id"));
            }

            if (jo.has("badge")) {
                this.setBadge(jo.getInt("badge"));
            }

            if (jo.has("name")) {
                this.setName(jo.getString("name"));
            }
            if (jo.has("event")) {
                this.setEvent(jo.getString("event"));
            }

            if (jo.has("image_url")&&!jo.isNull("image_url")) {
                this.setImageUrl(jo.getString("image_url"));
            }

            if (jo.has("plan_id")) {
                this.setPlan_id(jo.getInt("plan_id"));
            }

            if (jo.has("target_type")) {
                this.setTargetType(jo.getString("target_type"));
            }

            // "type" also writes targetType and runs after "target_type", so "type" wins when both
            // keys are present.
            if (jo.has("type")) {
                this.setTargetType(jo.getString("type"));
            }

            if (jo.has("action_type")) {
                this.setActionType(jo.getString("action_type"));
            }
            // isNull is also true for a missing key, so an absent "target" is skipped. A nested
            // target is parsed into these same fields.
            if (!jo.isNull("target")) {
                Object tmp1 = jo.get("target");
                parseObject(tmp1);
            }
            // Read after the nested target, so "target_id" overrides any id set from inside
            // "target".
            if(!jo.isNull("target_id")){
                this.setId(jo.getInt("target_id"));
            }

            if(jo.has("url_promotion")){
                setPromotion_link(jo.getString("url_promotion"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }

    /**
     * Builds a new PlaceDataDto that carries only this payload's id and name.
     */
    public PlaceDataDto getPlace() {
        PlaceDataDto data = new PlaceDataDto();
        data.id = this.getId();
        data.name = this.getName();
        return data;
    }
}
