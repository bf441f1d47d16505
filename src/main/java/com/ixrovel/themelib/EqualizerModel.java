package com.ixrovel.themelib;

import java.io.Serializable;

/**
 * Levels of the five equalizer bands, named by their centre frequency. The field initializers set
 * each band's default level.
 */
public class EqualizerModel implements Serializable {

    public int equalizer60Hz = 50;
    public int equalizer230Hz = 40;
    public int equalizer910Hz = 40;
    public int equalizer3600Hz = 20;
    public int equalizer14000Hz = 80;
}
