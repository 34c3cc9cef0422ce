/* Stand-in for the host SDK: the base of request callbacks. */
package com.fyber.requesters;

public interface Callback {

    void onRequestError(RequestError requestError);
}
