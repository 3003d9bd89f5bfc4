/**
 * Handed to an ObjectPool with its objects; the pool keeps it and calls nothing on it.
 */
public interface Validator {
}
