/*
 * Holds a push notification payload that Gson fills from JSON using the serialized names. Gson
 * uses the no-argument constructor, so any string key missing from the JSON keeps its empty-string
 * default. Station details for the notification sit in the free-form model_data object and are
 * read by key through one shared helper.
 */
package org.ixrovel;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModelFm implements Serializable {

    @SerializedName("title")
    public String title = "";

    @SerializedName("body")
    public String body = "";

    @SerializedName("big_image")
    public String bigImage = "";

    @SerializedName("landing_type")
    public String landingType = "";

    @SerializedName("landing_value")
    public String landingValue = "";

    @SerializedName("app_version")
    public String appVersion = "";

    @SerializedName("toolbar_title")
    public String toolbarTitle = "";

    @SerializedName("large_icon")
    public String largeIcon = "";

    /**
     * Unlike the string fields this has no default, so it stays null when model_data is absent;
     * modelString checks for that.
     */
    @SerializedName("model_data")
    public JsonObject modelData;

    public String getAppVersion() {
        return appVersion;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getLandingValue() {
        return landingValue;
    }

    public String getTitle() {
        return title;
    }

    /** The radio station a notification opens: its stream, picture and name from model_data. */
    public String getStreamUrl() {
        return modelString("stream_url");
    }

    public String getImageUrl() {
        return modelString("image_url");
    }

    public String getStationName() {
        return modelString("station_name");
    }

    /**
     * Returns null rather than an empty string when model_data is missing, lacks the key, or holds
     * JSON null; otherwise getAsString turns the element into text, so a number 5 under the key
     * comes back as "5".
     */
    private String modelString(String key) {
        if (modelData == null || !modelData.has(key) || modelData.get(key).isJsonNull()) {
            return null;
        }
        return modelData.get(key).getAsString();
    }

    @Override
    public String toString() {
        // Labels values with their JSON key names and leaves out toolbarTitle, largeIcon and
        // modelData.
        return "NotificationModel{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", big_image='" + bigImage + '\'' +
                ", landing_type='" + landingType + '\'' +
                ", landing_value='" + landingValue + '\'' +
                ", app_version='" + appVersion + '\'' +
                '}';
    }
}
