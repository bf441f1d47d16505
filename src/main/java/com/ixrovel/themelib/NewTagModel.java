package com.ixrovel.themelib;

import java.io.Serializable;

/**
 * An equalizer preset chip that can also carry its own band levels (custom presets). Serializable,
 * because custom presets are stored as serialized objects.
 */
public class NewTagModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String title;

    public boolean selected;

    public EqualizerModel equalizerModel;
}
