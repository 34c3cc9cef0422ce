/* Stand-in for the host SDK: the currency server's error. */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {

    public enum ErrorType {
        SERVER_RETURNED_ERROR
    }

    private final ErrorType error;
    private final String errorCode;
    private final String errorMessage;

    public VirtualCurrencyErrorResponse(ErrorType error, String errorCode, String errorMessage) {
        this.error = error;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorType getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
