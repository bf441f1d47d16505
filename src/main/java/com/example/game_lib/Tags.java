/*
 * Holds a list of English strings read from a JSON field named en; @Keep preserves that field
 * name.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Tags {
    public ArrayList<String> en;
}
