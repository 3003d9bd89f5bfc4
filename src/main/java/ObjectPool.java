/**
 * Hands out reusable objects from an array of slots, each marked free or in use, and creates each
 * object through the factory the first time its slot is taken. A shared cursor makes acquire and
 * release scan round-robin: from the cursor to the end, then from the start back to where the scan
 * began. When no slot is free, acquire grows the array by one slot if growable is set and
 * otherwise throws. All slot access happens under one lock.
 */
public class ObjectPool
{
    private final String  poolName;
    private Factory       factory;
    private Validator     checker;
    private Logger        logger;
    private PoolSlot[]    slots;
    private int           cursor     = 0;

    public boolean        growable   = true;

    private final Object  lock       = new Object();


    public ObjectPool(String name,int initSize,Factory fact,Validator checker,Logger logger)
    {
        this.poolName = name;
        this.factory  = fact;
        this.checker  = checker;
        this.logger   = logger;
    
        slots = new PoolSlot[initSize];
        for(int i=0;  i<initSize; i++) {
            slots[i] = new PoolSlot();
        }

    }


    /**
     * Grows by exactly one slot and copies the whole array each time.
     */
    private void grow() {

        PoolSlot[] newSlots = new PoolSlot[slots.length + 1];
        System.arraycopy(slots,0,newSlots,0,slots.length);
        newSlots[slots.length] = new PoolSlot();
        slots = newSlots;
    }


    /**
     * Returns a free pooled object, creating it on first use; grows the pool when no slot is free.
     */
    public final Object acquire() {

        synchronized(lock)
        {
            int start = cursor;
            Object obj;

            if( (obj=findFreeSlot(slots.length)) != null) {
                return obj;
            }

            // With four slots, cursor 2, slots 2 and 3 in use and slot 0 free, the first pass
            // reaches the end, the cursor wraps to 0, and the second pass returns slot 0.
            if(cursor==slots.length)
                cursor=0;

            if( (obj=findFreeSlot(start)) != null) {
                return obj;
            }

            if(growable==true)
			{
                // Setting the cursor to the old length makes the scan start on the slot grow() is
                // about to add.
                cursor = slots.length;
                grow();
                obj = findFreeSlot(slots.length);
                return obj;
            }
        }

        throw new RuntimeException(poolName + " - pool alloc: " +
                                   "ObjectPool exhausted");
    }


    /**
     * Leaves the cursor on the slot it returns, so the next search starts there.
     */
    private Object findFreeSlot(int top) {

        while(cursor < top)
        {
            if(slots[cursor].state == PoolSlot.STATE_FREE)
            {
                slots[cursor].state = PoolSlot.STATE_USED;

                if(slots[cursor].object==null)
                    slots[cursor].object = factory.create();

                return slots[cursor].object;
            }
            cursor++;
        }

        return null;

    }


    public final void release(Object obj) {

        synchronized(lock)
        {
            int start = cursor;
            if(releaseFrom(obj,slots.length))
                return;

            if(cursor==slots.length)
                cursor=0;

            if(releaseFrom(obj,start))
                return;
        }

        throw new RuntimeException("dispose: Object not found");
    }


    private boolean releaseFrom(Object res,int top)
    {
        while(cursor < top)
        {
            // Matches by reference; releasing an object whose slot is already free throws.
            if(slots[cursor].object==res) {

                if(slots[cursor].state != PoolSlot.STATE_USED) {
                    throw new RuntimeException("Duplicate ObjectPool dispose");
                }
                else
                {
                    slots[cursor].state = PoolSlot.STATE_FREE;
                    return true;
                }
            }
            cursor++;
        }

        return false;
    }

}
