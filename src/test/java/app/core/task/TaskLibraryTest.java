/*
 * Checks the task helpers. TaskExecutor runs every Callable form on background threads, and
 * TaskCompletionSource completes once, refusing any later result. AsyncTaskRunner keeps the error
 * thrown on its own thread, and the single-thread pool orders queued PriorityRunnables by
 * priority. The main-thread executor hands work to the main looper. Cross-thread tests wait on
 * latches or poll against a deadline, so a stuck task fails the test instead of hanging it.
 */
package app.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.global.lib.task.PriorityRunnable;
import app.core.global.lib.task.bolts.AsyncTaskRunner;
import app.core.global.lib.task.bolts.BoltsExecutors;
import app.core.global.lib.task.bolts.TaskCompletionSource;
import app.core.global.lib.task.bolts.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskLibraryTest {

    /**
     * Synchronized because background threads add to it concurrently.
     */
    private final List<String> threads = Collections.synchronizedList(new ArrayList<>());
    /**
     * Four, one per record() call; the failing task never counts down.
     */
    private final CountDownLatch ran = new CountDownLatch(4);

    /**
     * Returns null so it fits Callable<Object>. It records the thread name and counts down once.
     */
    private Object record() {
        threads.add(Thread.currentThread().getName());
        ran.countDown();
        return null;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void taskExecutorRunsEachCallerFormInTheBackground() throws Exception {
        TaskExecutor.submit((Callable<Object>) () -> {
            // Submitted first; the four later tasks must still count down, so one throw does not
            // stop the executor.
            throw new IllegalStateException("a failing task does not stop the others");
        });
        TaskExecutor.submit((Callable<Object>) this::record);
        TaskExecutor.execute((Callable<Object>) this::record);
        // Raw and Unit-typed Callables must reach the same background threads as typed ones.
        TaskExecutor.submit((Callable) this::record);
        TaskExecutor.execute((Callable<Unit>) () -> {
            record();
            return Unit.INSTANCE;
        });
        // Times out after five seconds if a task never runs.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        for (String name : threads) {
            assertTrue(name, name.startsWith("backgroundThread--"));
        }
    }

    @Test
    public void taskCompletionSourceCompletesItsTaskOnce() {
        TaskCompletionSource<String> withResult = new TaskCompletionSource<>();
        withResult.setResult("done");
        // After setResult, trySetError returns false and the error stays null.
        assertFalse(withResult.trySetError(new Exception()));
        assertEquals(null, withResult.getTask().getError());

        TaskCompletionSource<String> withError = new TaskCompletionSource<>();
        Exception error = new Exception("failed");
        withError.setError(error);
        // The same holds the other way: an error blocks a later result, and the task keeps that
        // exact exception.
        assertFalse(withError.trySetResult("late"));
        assertSame(error, withError.getTask().getError());

        TaskCompletionSource<String> cancelled = new TaskCompletionSource<>();
        cancelled.cancel();
        // A cancelled task counts as completed: trySetCancelled returns false and setResult throws
        // IllegalStateException.
        assertFalse(cancelled.trySetCancelled());
        try {
            cancelled.setResult("late");
            fail("a completed task took a result");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void asyncTaskRunnerSubmitRunsOffTheCallingThreadAndKeepsTheError() throws Exception {
        // An array, so the lambda can store its thread.
        Thread[] ranOn = new Thread[1];
        IllegalStateException error = new IllegalStateException("from the task");
        AsyncTaskRunner<Void> task = AsyncTaskRunner.submit(() -> {
            ranOn[0] = Thread.currentThread();
            throw error;
        });
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds for the error to appear.
        while (task.getError() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertSame(error, task.getError());
        // Shows the task ran off the test thread.
        assertNotSame(Thread.currentThread(), ranOn[0]);
    }

    @Test
    public void poolsRunPriorityRunnablesHigherFirstAndOthersAtTheDefault() throws Exception {
        // The gate keeps the one thread busy until the three later tasks are all queued, so queue
        // order decides what runs next.
        Executor single = BoltsExecutors.getSingleThreadExecutor();
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        single.execute(new PriorityRunnable(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, 5));
        // A plain Runnable, recorded as -1.
        single.execute(() -> {
            order.add(-1);
            done.countDown();
        });
        for (int priority : new int[] {1, 9}) {
            single.execute(new PriorityRunnable(() -> {
                order.add(priority);
                done.countDown();
            }, priority));
        }
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // 9 runs first, then the plain Runnable, then 1, so a plain Runnable is placed between
        // priorities 1 and 9.
        assertEquals(List.of(9, -1, 1), order);
        // The background executor also takes a Callable and returns its result through a Future.
        assertEquals(7, (int) BoltsExecutors.getBackgroundExecutor().submit(() -> 7).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void mainThreadExecutorRunsOnTheMainThread() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        // Posted from another thread, so the task must be handed to the main looper rather than
        // run on the poster.
        Thread poster = new Thread(() -> ThreadPools.getMainThreadExecutor().execute(() -> ranOn.add(Thread.currentThread())));
        poster.start();
        poster.join();
        // The task runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), ranOn);
    }
}
