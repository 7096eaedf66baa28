/*
 * Registers or unregisters a thermal status listener on a ThermalMonitor's PowerManager, depending
 * on the mode fixed at construction. Mode 0 stores a new ThermalStatusListener in the monitor's
 * listener field and adds it with a ThermalExecutor. Any other mode removes that stored listener
 * and clears the field. The two modes therefore share state through ThermalMonitor.listener.
 */
package thermal;

import android.os.PowerManager;

import tracing.TraceSection;

public final class ThermalRegistrationRunnable implements Runnable {
    public final int mode;
    public final ThermalMonitor service;

    public ThermalRegistrationRunnable(ThermalMonitor service, int index) {
        this.mode = index;
        this.service = service;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ThermalMonitor service = this.service;
        switch (mode) {
            case 0:
                // The trace section is ended in finally, so it closes even when creating or adding
                // the listener throws.
                try {
                    TraceSection.begin("thermal-service-registration");
                    service.listener = new ThermalStatusListener(service);
                    PowerManager powerManager = (PowerManager) service.powerManager.getValue();
                    // With no PowerManager the listener is still stored but never added; a later
                    // removal then skips the remove call and only clears the field.
                    if (powerManager != null) {
                        ThermalExecutor executor = new ThermalExecutor(service);
                        ThermalStatusListener listener = service.listener;
                        if (listener != null) {
                            powerManager.addThermalStatusListener(executor, listener);
                        }
                    }
                } finally {
                    TraceSection.end();
                }
                return;
            default:
                {
                    ThermalStatusListener listener = service.listener;
                    // A null field means nothing is stored, so the removal does nothing.
                    if (listener != null) {
                        PowerManager powerManager = (PowerManager) service.powerManager.getValue();
                        if (powerManager != null) {
                            powerManager.removeThermalStatusListener(listener);
                        }
                        service.listener = null;
                    }
                    return;
                }
        }
    }
}
