/**
 * Pairs an object with a long time value; set assigns both fields together.
 */
public final class TimedValue {
    public long time;
    public Object value;

    public final void set(long time, Object value) {
        this.time = time;
        this.value = value;
    }
}
