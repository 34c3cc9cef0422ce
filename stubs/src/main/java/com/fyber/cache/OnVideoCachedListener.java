/* Stand-in for the host SDK: hears the end of video precaching. */
package com.fyber.cache;

public interface OnVideoCachedListener {

    void onVideoCached(boolean isVideoAvailable);
}
