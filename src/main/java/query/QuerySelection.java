package query;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * WHERE clauses shared by the MediaStore queries, and the one shared picked-image uri.
 */
public final class QuerySelection {

    private QuerySelection() {
    }

    /** Songs with a title. */
    public static final String titleNotEmpty = MediaStore.Audio.Media.TITLE + " != ''";

    /** Genres with a name. */
    public static final String genreSelection = MediaStore.Audio.Genres.NAME + " != ''";

    /** Genres with a real name: the "<unknown>" genre is left out too. */
    public static final String genreFilteredSelection = MediaStore.Audio.Genres.NAME + " != '' AND "
            + MediaStore.Audio.Genres.NAME + " != '<unknown>'";

    /** Image picked for the MP3 converter's result, set by the picker result and read back. */
    public static Uri audioUri;
}
