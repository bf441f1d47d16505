package com.velvodor.player.activity;

import java.io.Serializable;

/**
 * The field initializers set each of the five bands' default levels.
 */
public class EqualizerModel implements Serializable {

    public int bandOne = 50;
    public int bandTwo = 40;
    public int bandThree = 40;
    public int bandFour = 20;
    public int bandFive = 80;
}
