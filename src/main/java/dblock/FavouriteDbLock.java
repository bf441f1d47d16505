package dblock;

/**
 * Lock object of FmFavouriteDatabase: the database synchronizes on this class while it creates its
 * single instance.
 */
public final class FavouriteDbLock {
    private FavouriteDbLock() {
    }
}
