package com.velvodor.player;

/**
 * Data binding ids used by this module's bindings: DEFAULT_ID (0) stands for every property
 * (_all), FOUR_ID (4) is the viewModel variable.
 */
public class BR {
    public static final int DEFAULT_ID = 0;

    public static final int FOUR_ID = 4;
}
