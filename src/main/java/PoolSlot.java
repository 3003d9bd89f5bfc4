/**
 * Holds one pooled object and whether ObjectPool has handed it out.
 */
public final class PoolSlot {

    public int state;
    public Object object;

    public static final int STATE_FREE = 0;
    public static final int STATE_USED = 1;

}
