/*
 * Receives thermal status changes from PowerManager and forwards them to its ThermalMonitor as
 * tasks run on the shared TaskExecutor.
 */
package thermal;

import android.os.PowerManager;

import executors.TaskExecutor;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public final ThermalMonitor owner;

    public ThermalStatusListener(ThermalMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onThermalStatusChanged(int status) {
        ThermalMonitor owner = this.owner;
        Integer boxedStatus = status;
        TaskExecutor executor = TaskExecutor.INSTANCE;
        // One clock reading stamps both tasks, so the session task and the status task carry the
        // same time.
        long timestamp = owner.clock.now();
        // The session task is dispatched only while a session exists, and always before the status
        // task.
        if (owner.session != null) {
            owner.dispatch(new ThermalSessionTask(owner, timestamp, 0), false, executor);
        }

        owner.dispatch(new ThermalStatusTask(boxedStatus, timestamp, owner, 0), true, executor);
    }
}
