/*
 * Runs one step of a heartbeat for an ANR monitor, chosen by mode. Mode 0 compares the monitor's
 * generation with the tracker's current one. When they match, it queues a handler message and
 * records a timestamp. Any other mode restarts the monitor if it is still active.
 */
package app.anr;

import android.os.Handler;
import android.os.Message;

import app.diagnostics.AnrEventType;
import app.diagnostics.CrashReporter;
import app.diagnostics.ErrorReporter2;
import connection.ConnectionProvider;

public final class AnrHeartbeatTask implements Runnable {
    /**
     * 0 selects the heartbeat check; every other value takes the restart branch.
     */
    public final int mode;
    public final AnrMonitor monitor;

    public AnrHeartbeatTask(AnrMonitor monitor, int mode) {
        this.mode = mode;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Handler handler = monitor.handler;
                HeartbeatRecorder recorder = monitor.heartbeatRecorder;
                try {
                    // a changed generation hands over to mode 1 on the monitor's task runner
                    if (monitor.generation != ((ConnectionProvider) recorder.source).tracker.currentGeneration()) {
                        monitor.taskRunner.post(new AnrHeartbeatTask(monitor, 1));
                    } else {
                        // The time is read before the message is queued, so the recorded value
                        // never lies after the send.
                        long now = monitor.clock.now();
                        // Skipping the send while one is still pending keeps at most one such
                        // message in the handler's queue, however often this task runs.
                        if (!handler.hasMessages(34593)) {
                            handler.sendMessage(Message.obtain(handler, 34593));
                        }
                        recorder.record(now);
                    }
                } catch (Exception e) {
                    CrashReporter reporter = monitor.errorReporter;
                    ((ErrorReporter2) reporter).report(AnrEventType.ANR_HEARTBEAT_CHECK_FAIL, e);
                }
                return;
            default:
                // The restart only happens while the monitor still reports itself active.
                if (monitor.isActive()) {
                    monitor.restart();
                }
        }
    }
}
