package playback;

/**
 * Host of RadioService (the radio activity handed to setPlayerCallback): it receives the elapsed
 * recording time, in seconds, once a second while a recording runs.
 */
public interface PlayerCallback {
    void onTimerUpdated(long seconds);
}
