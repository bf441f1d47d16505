package resources;

/**
 * String ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int cancel = com.ixrovel.music.R.string.cancel;
    public static final int delete = com.ixrovel.music.R.string.delete;
    public static final int delete__folderdialog_title = com.ixrovel.music.R.string.delete__folderdialog_title;
    public static final int delete_folder_dialog_content = com.ixrovel.music.R.string.delete_folder_dialog_content;
}
