// Singly linked queue; each cell is {value, next} and the last cell points to the sentinel.
public final class ObjectQueue {

    public int          size   = 0;
    /**
     * A cell that links to itself and ends the chain; a head equal to sentinel means the queue is
     * empty.
     */
    private final Object[] sentinel = new Object[2];
    private Object[]       head   = sentinel;
    private Object[]       tail   = sentinel;

    public ObjectQueue() {
        sentinel[0] = null;
        sentinel[1] = sentinel;
    }

    public final void enqueue(Object obj) {

        Object[] cell = new Object[2];

        cell[0] = obj;
        cell[1] = sentinel;

        // Tests head, not tail: after the queue drains, tail still points at the last removed
        // cell, so linking onto it would lose the new item.
        if (head == sentinel) {
            head = cell;
        } else {
            tail[1] = cell;
        }

        tail = cell;

        size++;
    }

    public final Object dequeue() {

        // Returns null when empty, which is also what a stored null yields; isEmpty tells the two
        // apart.
        if (head == sentinel)
        {
            return null;
        }
        else
        {
            Object out = head[0];
            head = (Object[]) head[1];
            size--;
            return out;
        }
    }

    public final boolean isEmpty() {
        if (this.head == this.sentinel)
            return true;
        else
            return false;

    }
}
