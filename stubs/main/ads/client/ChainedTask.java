// Stand-in for the ads SDK's node of a task chain: its scheduler, tag, input, steps and output.
package ads.client;

import java.util.List;

public final class ChainedTask<O> {
    public final TaskScheduler scheduler;
    public final Object tag;
    public final PendingResult<?> input;
    public final List<?> steps;
    public final PendingResult<O> output;

    /** The 3rd and 7th arguments are null wherever a ChainedTask is made here; they are not kept. */
    public ChainedTask(TaskScheduler scheduler, Object tag, Object unused3, PendingResult<?> input, List<?> steps,
            PendingResult<O> output, Object unused7) {
        this.scheduler = scheduler;
        this.tag = tag;
        this.input = input;
        this.steps = steps;
        this.output = output;
    }
}
