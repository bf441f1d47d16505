package com.ixrovel.themelib;

/**
 * One row of a properties dialog: a label and its value.
 */
public class KeyValueModel {
    public final String key;
    public final String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
