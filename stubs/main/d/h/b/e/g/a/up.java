// Stand-in for the ads SDK's executors: b runs a task at once on the calling thread.
package d.h.b.e.g.a;

import java.util.concurrent.Executor;

public final class up {
    public static final Executor b = Runnable::run;
}
