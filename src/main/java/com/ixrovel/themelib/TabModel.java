package com.ixrovel.themelib;

/**
 * One tab of the home pager: key is the tab's fixed id ("0" to "10"), value the title shown. The
 * tab order is stored as a Gson list of these.
 */
public class TabModel {

    private String key;

    private String value;

    public TabModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
