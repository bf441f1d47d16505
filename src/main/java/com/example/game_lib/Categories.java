/*
 * Holds one list of strings in field en; @Keep preserves its names.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Categories {
    public ArrayList<String> en;
}
