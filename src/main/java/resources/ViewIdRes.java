package resources;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ViewIdRes {

    private ViewIdRes() {
    }

    public static final int action_add_queue = com.ixrovel.music.R.id.action_add_queue;
    public static final int action_delete = com.ixrovel.music.R.id.action_delete;
    public static final int action_play_all = com.ixrovel.music.R.id.action_play_all;
    public static final int action_play_next = com.ixrovel.music.R.id.action_play_next;
    public static final int action_shuffle_all = com.ixrovel.music.R.id.action_shuffle_all;
    public static final int create_playlist = com.ixrovel.music.R.id.create_playlist;
    public static final int no_data_text = com.ixrovel.music.R.id.no_data_text;
    public static final int recyclerViewplaylist = com.ixrovel.music.R.id.recyclerViewplaylist;
    public static final int song_name = com.ixrovel.music.R.id.song_name;
}
