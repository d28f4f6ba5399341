// Stand-in for CraftBukkit 1.8.8's scheduler: tasks run on the server's ticks, which pass only when the server ticks.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored, so a disabled plugin can still schedule here, while
        // Bukkit throws for it.
        return schedule(task, delay, -1);
    }

    /**
     * A period of 0 runs the task every tick.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    /**
     * A delay of 0 runs the task on the next tick, as the real scheduler does.
     */
    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        final Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /**
     * Runs the tasks that are due, in the order they were scheduled; an exception is printed and the rest go on.
     */
    void tick(PrintStream out) {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextRun > currentTick)
                continue;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                // The stack trace goes to the server's output, while Bukkit logs a warning through
                // the plugin's logger.
                e.printStackTrace(out);
            }
            if (task.period < 0)
                task.cancel();
            task.nextRun = currentTick + task.period;
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private static final class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            this.cancelled = true;
        }
    }
}
