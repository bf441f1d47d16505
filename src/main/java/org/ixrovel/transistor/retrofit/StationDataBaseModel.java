/*
 * Holds one radio station record. Gson fills it from the JSON keys named in the @SerializedName
 * annotations, and Room stores it as a row of the fmRadioData table, keyed by the station UUID.
 * Plain getters and setters expose every field without validation. The Integer fields are boxed,
 * so they stay null when the JSON omits them. The primitive usedTime and position fields default
 * to 0 instead.
 */
package org.ixrovel.transistor.retrofit;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "fmRadioData")
public class StationDataBaseModel implements Serializable {

    @Expose
    @SerializedName("changeuuid")
    private String changeUuid;

    /**
     * Primary key of the table. Room requires it to be non-null, so a row cannot be stored without
     * it, and a second record with the same UUID collides with the existing row.
     */
    @Expose
    @SerializedName("stationuuid")
    @PrimaryKey
    @NonNull
    private String stationUuid;


    @Expose
    @SerializedName("name")
    @NonNull
    private String name;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("url_resolved")
    private String urlResolved;

    @Expose
    @SerializedName("homepage")
    private String homepage;

    @Expose
    @SerializedName("favicon")
    private String favicon;

    @Expose
    @SerializedName("tags")
    private String tags;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("countrycode")
    private String countryCode;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("language")
    private String language;

    /**
     * Boxed, like the other Integer fields, so a missing JSON key leaves it null rather than 0.
     */
    @Expose
    @SerializedName("votes")
    private Integer votes;

    @Expose
    @SerializedName("lastchangetime")
    private String lastChangeTime;

    @Expose
    @SerializedName("codec")
    private String codec;

    @Expose
    @SerializedName("bitrate")
    private Integer bitrate;

    @Expose
    @SerializedName("hls")
    private Integer hls;

    @Expose
    @SerializedName("lastcheckok")
    private Integer lastCheckOk;

    @Expose
    @SerializedName("lastchecktime")
    private String lastCheckTime;

    @Expose
    @SerializedName("lastcheckoktime")
    private String lastCheckOkTime;

    @Expose
    @SerializedName("lastlocalchecktime")
    private String lastLocalCheckTime;

    @Expose
    @SerializedName("clicktimestamp")
    private String clickTimestamp;

    @Expose
    @SerializedName("clickcount")
    private Integer clickCount;

    @Expose
    @SerializedName("clicktrend")
    private Integer clickTrend;

    /**
     * A primitive long, so it reads 0 until set, even when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("usedTime")
    private long usedTime ;

    /**
     * Starts as "N" when the object is built through the constructor; a "favourite" key in the
     * JSON replaces it.
     */
    @Expose
    @SerializedName("favourite")
    private String favourite = "N";

    private int position;

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public void setChangeUuid(String changeUuid) {
        this.changeUuid = changeUuid;
    }

    public void setClickCount(Integer clickCount) {
        this.clickCount = clickCount;
    }

    public void setClickTimestamp(String clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public void setClickTrend(Integer clickTrend) {
        this.clickTrend = clickTrend;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    /**
     * No check is made, so any string, including null, replaces the "N" default.
     */
    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setHls(Integer hls) {
        this.hls = hls;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }


    /**
     * Stored as given with no range check, so negative values are accepted.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastChangeTime(String lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public void setLastCheckOk(Integer lastCheckOk) {
        this.lastCheckOk = lastCheckOk;
    }

    public void setLastCheckOkTime(String lastCheckOkTime) {
        this.lastCheckOkTime = lastCheckOkTime;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setLastLocalCheckTime(String lastLocalCheckTime) {
        this.lastLocalCheckTime = lastLocalCheckTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Passing null here breaks the non-null primary-key rule and makes a later Room insert fail.
     */
    public void setStationUuid(String stationUuid) {
        this.stationUuid = stationUuid;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlResolved(String urlResolved) {
        this.urlResolved = urlResolved;
    }

    /**
     * May return null; unboxing the result into an int throws NullPointerException.
     */
    public Integer getBitrate() {
        return bitrate;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public String getChangeUuid() {
        return changeUuid;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public String getClickTimestamp() {
        return clickTimestamp;
    }

    public Integer getClickTrend() {
        return clickTrend;
    }

    public String getCodec() {
        return codec;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFavicon() {
        return favicon;
    }

    /**
     * Returns "N" until a setter or a JSON value changes it.
     */
    public String getFavourite() {
        return favourite;
    }

    public Integer getHls() {
        return hls;
    }

    public String getHomepage() {
        return homepage;
    }

    public int getPosition() {
        return position;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastChangeTime() {
        return lastChangeTime;
    }

    public Integer getLastCheckOk() {
        return lastCheckOk;
    }

    public String getLastCheckOkTime() {
        return lastCheckOkTime;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public String getLastLocalCheckTime() {
        return lastLocalCheckTime;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getStationUuid() {
        return stationUuid;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlResolved() {
        return urlResolved;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public long getUsedTime() {
        return usedTime;
    }

    /**
     * Null when the JSON had no votes key, so check before unboxing.
     */
    public Integer getVotes() {
        return votes;
    }
}
