package com.ixrovel.music;

/**
 * Data-binding property ids of this module's bindings: _all (0) stands for every property.
 */
public class BR {
    public static final int _all = 0;
}
