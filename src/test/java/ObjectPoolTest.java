/*
 * Checks that ObjectPool makes objects through the given Factory and hands released ones out
 * again. It also checks that the pool throws when it is exhausted and on a double or unknown
 * release.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Job 16: a caller's Factory feeds the pool. */
public class ObjectPoolTest {

    private static ObjectPool pool(int size) {
        return new ObjectPool("test", size, new Factory() {
            public Object create() {
                // A new StringBuffer on each call, so objects are told apart by identity.
                return new StringBuffer();
            }
        }, null, null);
    }

    private static void assertThrows(Runnable call) {
        try {
            call.run();
            fail("no RuntimeException");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void acquireHandsOutPooledObjectsAndGrows() {
        // Starting at size 0, both acquires succeed, so the pool grows.
        ObjectPool pool = pool(0);
        Object first = pool.acquire();
        Object second = pool.acquire();
        assertNotSame(first, second);
        pool.release(first);
        assertSame("a released object is handed out again", first, pool.acquire());
    }

    @Test
    public void exhaustionAndBadReleasesThrow() {
        final ObjectPool pool = pool(1);
        // With growth off, the single pooled object is the limit.
        pool.growable = false;
        final Object only = pool.acquire();
        assertThrows(() -> pool.acquire());
        pool.release(only);
        assertThrows(() -> pool.release(only));
        assertThrows(() -> pool.release(new Object()));
    }
}
