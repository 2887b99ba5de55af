/*
 * Checks two utilities against fixed expectations. Md5Hasher.md5 must return the 32 lowercase hex
 * digits of known digests, and BoundedQueue must keep its capacity on offer while add lets it
 * grow.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.hash.Md5Hasher;

import org.junit.Test;

public class HashAndQueueTest {

    @Test
    public void md5GivesThe32HexDigitsOfTheUtf8Bytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Hasher.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.md5("abc"));
        // A leading zero byte keeps its two digits.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Hasher.md5("a"));
    }

    @Test
    public void offerDropsTheOldestAtCapacityWhileAddDoesNot() {
        BoundedQueue<Integer> queue = new BoundedQueue<>(3);
        for (int i = 1; i <= 5; i++) {
            assertTrue(queue.offer(i));
        }
        assertEquals(3, queue.size());
        // Offering 1 to 5 into a queue of capacity 3 evicts 1 and then 2, so the head is 3. Every
        // offer still reports true.
        assertEquals(3, (int) queue.peek());
        queue.add(6);
        assertEquals(4, queue.size());
    }
}
