/*
 * Read-only description of one uploaded media item as returned by the server. Gson fills the
 * private fields through the @SerializedName keys. Values are exposed only through getters, since
 * the class has no setters and no constructor logic.
 */
package com.taltevan.app.dto.addImage;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class AddImageDataDto extends BaseDto {
    @SerializedName("agency_id")
    private String agency_id;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("media_id")
    private String media_id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("sector")
    private String sector;

    @SerializedName("ext")
    private String ext;

    @SerializedName("mime")
    private String mime;

    /**
     * Size, width, height and duration are declared as String even though they describe
     * quantities. Any arithmetic on them needs the caller to parse them first and to handle null
     * when a key is absent.
     */
    @SerializedName("size")
    private String size;

    @SerializedName("width")
    private String width;

    @SerializedName("height")
    private String height;

    @SerializedName("duration")
    private String duration;

    @SerializedName("video_thumb")
    private String video_thumb;

    /**
     * Timestamps stay as raw server strings; nothing here parses them into dates.
     */
    @SerializedName("created_at")
    private String created_at;

    @SerializedName("updated_at")
    private String updated_at;

    public String getAgency_id() {
        return agency_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSector() {
        return sector;
    }

    public String getExt() {
        return ext;
    }

    public String getMime() {
        return mime;
    }

    public String getSize() {
        return size;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
