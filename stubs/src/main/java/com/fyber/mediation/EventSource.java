/* Stand-in for the host SDK (mediation API 5): what sub-adapters and banner wrappers share. */
package com.fyber.mediation;

/**
 * Hands each event to the listener that the host set, if any.
 */
public abstract class EventSource {

    private MediationListener listener;

    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    protected MediationListener getMediationListener() {
        return listener;
    }

    protected void fire(String event, Object detail) {
        if (listener != null) {
            listener.onEvent(event, detail);
        }
    }
}
