package com.ixrovel.themelib;

/**
 * One chip of a preset row: id is the preset index as text ("101" is the custom preset), title the
 * name shown, selected marks the current one.
 */
public class TagModel {

    public String id;

    public String title;

    public boolean selected;
}
