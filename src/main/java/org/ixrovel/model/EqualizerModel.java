package org.ixrovel.model;

import java.io.Serializable;

/**
 * Serializable, so all five levels can be serialized as one object. Fields start at these
 * defaults.
 */
public class EqualizerModel implements Serializable {

    public int volume = 50;

    public int bass = 40;
    public int treble = 40;
    public int balance = 20;
    public int reverb = 80;

    /** Custom levels of the five equalizer bands (60 Hz, 230 Hz, 910 Hz, 3.6 kHz, 14 kHz). */
    public int band1;
    public int band2;
    public int band3;
    public int band4;
    public int band5;


}
