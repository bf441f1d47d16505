/*
 * Holds a single string field en; @Keep stops shrinking from renaming it.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

@Keep
public class Description {
    public String en;
}
