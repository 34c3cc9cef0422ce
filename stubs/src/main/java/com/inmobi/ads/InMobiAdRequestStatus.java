/* Stand-in for the InMobi SDK: why a load failed. */
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    public enum StatusCode {
        NO_FILL,
        INTERNAL_ERROR,
        AD_NO_LONGER_AVAILABLE,
        REQUEST_INVALID,
        EARLY_REFRESH_REQUEST,
        REQUEST_TIMED_OUT,
        SERVER_ERROR,
        NETWORK_UNREACHABLE
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
