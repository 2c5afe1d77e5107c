/*
 * Wraps java.util.Timer to deliver periodic or one-shot callbacks to an ActionListener, which
 * always receives a null event on the timer's thread. start snapshots delay and repeats into the
 * old fields, builds a fresh Timer and task, and schedules them after initialDelay. Each tick runs
 * funcion, which compares the current settings with that snapshot and reschedules through hotStart
 * if either changed, then notifies the listener. stop clears running and cancels, and restart is
 * stop followed by start.
 */
package timer;

import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

public class TimerEx {

    private  TimerTask task= null;
    private Timer timer=null;
    private ActionListener listener = null;
    private int delay;
    private int oldDelay;
    private int initialDelay;
    private boolean repeats=true, oldRepeats=true;
    private boolean running = false;

    public TimerEx(int delay, ActionListener listener) {
        // Both delays begin equal, so ticks are evenly spaced until setInitialDelay changes the
        // first one.
        this.initialDelay = delay;
        this.delay = delay;
        this.oldDelay = delay;
        this.listener = listener;

    }

    public void setDelay(int delay) {
        // Zero is accepted; while running, a new delay is only noticed by funcion at the next
        // tick.
        if (delay < 0) {
            throw new IllegalArgumentException("Invalid delay: " + delay);
        } else {
            this.delay = delay;
        }
    }

    public int getDelay() {
        return this.delay;
    }

    public void setInitialDelay(int initialDelay) {
        if (initialDelay < 0) {
            throw new IllegalArgumentException("Invalid initial delay: " + initialDelay);
        } else {
            this.initialDelay = initialDelay;
        }
    }

    public int getInitialDelay() {
        return this.initialDelay;
    }

    public void setRepeats(boolean flag) {
        this.repeats = flag;
    }

    public boolean isRepeats() {
        return this.repeats;
    }

    public void start() {
        // A second start while running returns at once without applying changed settings; restart
        // applies them.
        if (isRunning()) {
            return;
        }
        running = true;
        oldRepeats = repeats;
        oldDelay = delay;
        // A cancelled java.util.Timer cannot schedule again, so every start builds a new Timer and
        // task. The previous one (a one-shot that fired is not cancelled) is ended here.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                funcion();
            }
        };

        if (repeats) {
            // Example: initialDelay 500 and delay 100 fire at about 500, 600 and 700 ms.
            timer.schedule(task, initialDelay, delay);
        } else {
            timer.schedule(task, initialDelay);
        }
    }

    public synchronized void stop() {
        running = false;
        oldRepeats = repeats;
        oldDelay = delay;
        if (timer != null) {
            timer.cancel();
        }

    }

    public boolean isRunning() {
        return running;
    }

    public void restart() {
        stop();
        start();
    }

    // Reprograma el timer en caliente cuando cambian delay o repeats; no si stop ya lo paro
    private synchronized void hotStart() {
        timer.cancel();
        // After stop has run, only the cancel happens here.
        if (!running) {
            return;
        }
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                funcion();
            }
        };
        if (repeats) {
            // Rescheduled ticks wait delay, not initialDelay, before the first run.
            timer.schedule(task, delay, delay);
        }

    }

    private void funcion() {
        if (repeats == false) {
            // Cleared before the listener runs, so a listener calling start on a one-shot gets a
            // new schedule instead of the early return.
            running = false;

        }
        if (oldRepeats != repeats || oldDelay != delay) {
            oldRepeats = repeats;
            oldDelay = delay;
            hotStart();
        }
        this.listener.actionPerformed(null);
    }

}
