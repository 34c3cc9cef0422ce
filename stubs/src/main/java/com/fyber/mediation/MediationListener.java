/* Stand-in for the host SDK (mediation API 5): the host's ear on a sub-adapter. */
package com.fyber.mediation;

/**
 * Receives every event a sub-adapter or banner wrapper raises: the event's name and its message,
 * validation result or banner wrapper (null when it has none).
 */
public interface MediationListener {

    void onEvent(String event, Object detail);
}
