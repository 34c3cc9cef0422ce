/* Stand-in for the Tapjoy SDK: one placement's content. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private static String lastRequested;

    private final String name;
    private final TJPlacementListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setMediationName(String mediationName) {
    }

    public void setAdapterVersion(String adapterVersion) {
    }

    /**
     * Fails while Tapjoy isn't connected; else content is available, then ready.
     */
    public void requestContent() {
        lastRequested = name;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(0, "Tapjoy is not connected"));
                    return;
                }
                // Once Tapjoy is connected, this stub always has content, whereas Tapjoy can call
                // onRequestSuccess with isContentAvailable false when it has nothing to show.
                contentAvailable = true;
                listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    /**
     * The name of the placement whose content was requested last.
     */
    public static String getLastRequestedName() {
        return lastRequested;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /**
     * Shows ready content: shown, the video's start and completion, then dismissed.
     */
    public void showContent() {
        if (!contentReady) return;
        contentReady = false;
        contentAvailable = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                // Here the video listener hears a start and a completion on every show, whereas
                // Tapjoy calls it only for video content.
                TJVideoListener videoListener = Tapjoy.getVideoListener();
                if (videoListener != null) {
                    videoListener.onVideoStart();
                    videoListener.onVideoComplete();
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
