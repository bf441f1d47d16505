package radio;

/**
 * EventBus event of the radio sleep timer: the time left, in milliseconds (0 once the timer ends
 * or is cancelled).
 */
public class SleepTimerEvent {
    private final int remainingTime;

    public SleepTimerEvent(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }
}
