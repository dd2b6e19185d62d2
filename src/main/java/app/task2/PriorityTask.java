/*
 * Runnable that carries a priority, replaced by Priority.DEFAULT when null, and a mutable uuid.
 * Running it just runs the wrapped action.
 */
package app.task2;

import org.xutils.common.task.Priority;

public class PriorityTask implements Runnable {
    public final Runnable action;
    public final Priority priority;
    public long uuid;

    public PriorityTask(Priority priority, Runnable action) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
