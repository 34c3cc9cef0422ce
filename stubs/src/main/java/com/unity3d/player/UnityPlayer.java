/* Stand-in for the Unity engine: the game's activity, and messages to its C# side. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /**
     * Hears each message sent to the game's C# side.
     */
    public interface Receiver {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;

    private static Receiver receiver;

    /**
     * Host side: Unity loaded (a receiver) or not (null).
     */
    public static void setReceiver(Receiver unityReceiver) {
        receiver = unityReceiver;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (receiver == null) {
            throw new UnsatisfiedLinkError("Unity is not loaded");
        }
        receiver.onMessage(gameObject, method, message);
    }
}
