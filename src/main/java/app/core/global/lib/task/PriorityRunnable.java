/*
 * Runnable that carries a priority, so that a PriorityBlockingQueue can order it. It runs the
 * wrapped runnable, if there is one.
 */
package app.core.global.lib.task;

/**
 * 获取优先级的Runnable，在内部保存优先级，可以用于 PriorityThreadPoolExecutor
 *
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    public int priority;
    public Runnable runnable;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    //考虑到优先级队列排序，这里取反
    @Override // java.lang.Comparable
    public int compareTo(PriorityRunnable other) {
        // Subtracting this from other puts higher priorities first in a least-first queue.
        // Priority 9 against 5 gives -4, so 9 is taken first. A null other compares equal.
        return other != null ? other.priority - this.priority : 0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }
}
