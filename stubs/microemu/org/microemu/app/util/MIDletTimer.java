/*
 * STAND-IN, not part of the game: a replacement for MicroEmulator 2.0.4's own MIDletTimer, the
 * class the emulator puts in place of java.util.Timer when it loads a MIDlet from a JAD. The
 * emulator's version decides how long to sleep before it runs a task, so a task that the running
 * task schedules (the game reschedules itself from its timer) is not seen and the MIDlet freezes.
 * This one looks at its queue again after every task. It is put before the emulator's jars on the
 * class path by the README's commands that start the game from its JAD.
 */
package org.microemu.app.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

public class MIDletTimer extends Timer implements Runnable {

    /** Every MIDlet's timers, so that they end with it. */
    private static final Map<MIDletContext, List<MIDletTimer>> midlets = new HashMap<MIDletContext, List<MIDletTimer>>();

    /** The queue; MIDletTimerTask.cancel removes its task from it. */
    List<MIDletTimerTask> tasks = new ArrayList<MIDletTimerTask>();

    private final MIDletContext midletContext = MIDletBridge.getMIDletContext();
    private boolean cancelled;

    public MIDletTimer() {
        synchronized (midlets) {
            List<MIDletTimer> timers = midlets.get(midletContext);
            if (timers == null) {
                midlets.put(midletContext, timers = new ArrayList<MIDletTimer>());
            }
            timers.add(this);
        }
        new MIDletThread(this).start();
    }

    public void schedule(TimerTask task, Date time) {
        add(task, time.getTime(), 0);
    }

    public void schedule(TimerTask task, Date firstTime, long period) {
        add(task, firstTime.getTime(), period);
    }

    public void schedule(TimerTask task, long delay) {
        add(task, System.currentTimeMillis() + delay, 0);
    }

    public void schedule(TimerTask task, long delay, long period) {
        add(task, System.currentTimeMillis() + delay, period);
    }

    public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
        add(task, firstTime.getTime(), period);
    }

    public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
        add(task, System.currentTimeMillis() + delay, period);
    }

    private void add(TimerTask timerTask, long time, long period) {
        MIDletTimerTask task = (MIDletTimerTask) timerTask;
        synchronized (tasks) {
            task.timer = this;
            task.time = time;
            task.period = period;
            tasks.add(task);
            tasks.notifyAll();
        }
    }

    public void cancel() {
        synchronized (midlets) {
            List<MIDletTimer> timers = midlets.get(midletContext);
            if (timers != null) {
                timers.remove(this);
            }
        }
        terminate();
    }

    private void terminate() {
        synchronized (tasks) {
            cancelled = true;
            tasks.clear();
            tasks.notifyAll();
        }
    }

    /** Runs the earliest due task, then looks at the queue again; sleeps until the next one is due. */
    public void run() {
        while (true) {
            MIDletTimerTask due = null;
            synchronized (tasks) {
                if (cancelled) {
                    return;
                }
                long now = System.currentTimeMillis();
                long next = Long.MAX_VALUE;
                for (Iterator<MIDletTimerTask> i = tasks.iterator(); i.hasNext();) {
                    MIDletTimerTask task = i.next();
                    if (task.time <= now && (due == null || task.time < due.time)) {
                        due = task;
                    }
                    next = Math.min(next, task.time);
                }
                if (due == null) {
                    try {
                        if (next == Long.MAX_VALUE) {
                            tasks.wait();
                        } else {
                            tasks.wait(next - now);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                if (due.period > 0) {
                    due.time = now + due.period;
                } else {
                    tasks.remove(due);
                    due.oneTimeTaskExcecuted = true;
                }
            }
            try {
                due.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /** Ends the timers of a MIDlet that was destroyed. */
    public static void contextDestroyed(MIDletContext midletContext) {
        List<MIDletTimer> timers;
        synchronized (midlets) {
            timers = midlets.remove(midletContext);
        }
        if (timers != null) {
            for (MIDletTimer timer : timers) {
                timer.terminate();
            }
        }
    }
}
