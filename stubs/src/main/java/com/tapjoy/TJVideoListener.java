/* Stand-in for the Tapjoy SDK: hears the video of shown content. */
package com.tapjoy;

public interface TJVideoListener {

    void onVideoStart();

    void onVideoError(int statusCode);

    void onVideoComplete();
}
