/*
 * Keeps one lazily created Async instance whose pools list is changed under the shared static
 * lock.
 */
package async;

import java.util.ArrayList;

public final class Async extends Base {
    public static Async  instance;
    public static final Object lock      = new Object();

    public  ArrayList pools  = new ArrayList<>();

    private Async() { }

    public static Async getInstance() {
        if(instance == null) instance = new Async();
        return instance;
    }

    /**
     * Removes the given pool from the internal list.
     */
    public static void removePool(Pool pool) {
        log(Async.class, "Popping pool...");
        // Removal holds the lock so that concurrent removals never change the ArrayList at the
        // same time.
        synchronized(lock) {
            getInstance().pools.remove(pool);
        }
    }
}
