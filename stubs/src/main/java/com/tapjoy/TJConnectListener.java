/* Stand-in for the Tapjoy SDK: hears the connect. */
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
