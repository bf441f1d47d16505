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


}
