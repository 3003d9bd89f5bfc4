/**
 * Makes the objects that an ObjectPool hands out.
 */
public interface Factory {
    Object create();
}
