/*
 * Checks MainTaskDispatcher's two paths. executeSerially must run tasks one after another in
 * submission order, even on a multi-thread pool. getExecutor posts work to the main thread instead
 * of running it in place.
 */
package app.task.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTaskDispatcherTest {

    @Test
    public void executeSeriallyRunsOneAtATimeInSubmissionOrder() throws Exception {
        // With four threads the pool alone would let tasks overlap, so only the dispatcher's
        // queueing keeps them serial.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        TaskDispatcher dispatcher = new MainTaskDispatcher(pool);
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicBoolean overlapped = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            dispatcher.executeSerially(() -> {
                // A count above 1 means a task started before the previous one finished; the 5 ms
                // sleep widens that window.
                if (running.incrementAndGet() > 1) {
                    overlapped.set(true);
                }
                sleep();
                order.add(n);
                running.decrementAndGet();
                done.countDown();
            });
        }
        // 20 tasks at about 5 ms each fit well within the 10 s wait.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.shutdown();
        assertFalse(overlapped.get());
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }

    @Test
    public void getExecutorPostsToTheMainThread() {
        // A direct executor as the pool shows that getExecutor does not run work through it.
        TaskDispatcher dispatcher = new MainTaskDispatcher(Runnable::run);
        List<Thread> ranOn = new ArrayList<>();
        dispatcher.getExecutor().execute(() -> ranOn.add(Thread.currentThread()));
        assertTrue("posted, not run inline", ranOn.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ranOn.size());
        assertSame(Looper.getMainLooper().getThread(), ranOn.get(0));
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the pool thread still sees the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
