/*
 * Model of a country's display name and code, with a flag Drawable field, used to fill the country
 * list.
 */
package com.ixrovel.model;

import android.graphics.drawable.Drawable;

public class Country {
    public String code;
    public String name;
    public Drawable flag;

    public Country(String countryName, String code) {

        this.name = countryName;
        this.code = code;
        this.flag = flag;

    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }



}
