/**
 * Handed to an ObjectPool for its messages; the pool keeps it and calls nothing on it.
 */
public interface Logger {
}
