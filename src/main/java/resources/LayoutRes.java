package resources;

/**
 * Layout ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int fragment_audio_folder = com.ixrovel.music.R.layout.fragment_audio_folder;
    public static final int genere_bottom_sheet_layout = com.ixrovel.music.R.layout.genere_bottom_sheet_layout;
}
