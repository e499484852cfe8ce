package com.tjbaobao.framework.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a task that runs on a timer
 * thread after a delay and then every period, until stopTimer(); it can be started again.
 */
public abstract class BaseTimerTask implements Runnable {
    private Timer timer;

    public synchronized void startTimer(long delay, long period) {
        stopTimer();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseTimerTask.this.run();
            }
        }, delay, period);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
