/*
 * Plain holder of asset strings plus a list of screen strings; @Keep keeps member names intact
 * under code shrinking.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Assets {
    public String brick;
    public String brickTiny;
    public String cover;
    public String coverTiny;
    public ArrayList<String> screens;
    public String square;
    public String thumb;
    public String wall;
}
