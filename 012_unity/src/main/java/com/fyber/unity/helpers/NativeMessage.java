/*
 * Base for messages sent from Java to Unity. Subclasses supply a type number, a payload key and a
 * payload object. send() wraps them as {Type, Id, Origin, <payload key>: payload} and hands the
 * JSON text to UnitySendMessage on FyberGameObject. Static send methods deliver raw strings to a
 * named callback. When the native call fails with UnsatisfiedLinkError, the latest failed message
 * is kept in static state until resendFailedMessages delivers it.
 */
package com.fyber.unity.helpers;

import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeMessage {

    private static final String TAG = "NativeMessage";
    private static String GAME_OBJECT = "FyberGameObject";
    private static String CALLBACK = "OnNativeMessageReceived";
    private static String CALLBACK_NATIVE_ERROR = "OnNativeErrorOccurred";
    private static final String SPLIT_CHARS = "--";

    protected abstract int getMsgType();

    protected abstract JSONObject getPayload() throws JSONException;

    protected abstract String getPayloadKey();

    private String id;
    private int origin;

    public NativeMessage(String id, int origin) {
        this.id = id;
        this.origin = origin;
    }

    // Last message that could not be delivered to Unity, stored as callback + SPLIT_CHARS + message
    private static String MESSAGE_TO_SEND;

    public static void sendUnrecoverableError(String msg, String requestId) {
        try {
            JSONObject error = getUnrecoverableError(msg, requestId);
            sendError(error.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void sendError(String json) {
        send(json, CALLBACK_NATIVE_ERROR);
    }

    public void send() {
        try {
            send(this.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A payload that cannot be built is reported to OnNativeErrorOccurred instead, with no
            // request id.
            sendUnrecoverableError(e.getMessage(), null);
        }
    }

    private static void send(String json) {
        send(json, CALLBACK);
    }

    public static void send(String message, String callback) {
        try {
            FyberLogger.d(TAG, "message from native to c#: " + message);
            UnityPlayer.UnitySendMessage(GAME_OBJECT, callback, message);
        } catch (UnsatisfiedLinkError e) {
            FyberLogger.e(TAG, "It seems like we've been unable to send the message back to Unity... \n" + e.getMessage());
            FyberLogger.e(TAG, "Storing it locally to try again later.");
            // Only one pending message is kept, so a new failure overwrites and loses the previous
            // one.
            if (StringUtils.notNullNorEmpty(MESSAGE_TO_SEND)) {
                FyberLogger.d(TAG, "We keep piling up messages, something should have gone terribly bad... ¯\\_(ツ)_/¯");
            }
            // The message is stored as callback--message, for example OnPrecachingFinished--true.
            // The callback name goes first, so splitting at the first "--" recovers it even when
            // the message itself contains "--".
            MESSAGE_TO_SEND = callback.concat(SPLIT_CHARS).concat(message);
        }
    }

    private JSONObject toJson() throws JSONException {
        JSONObject baseMsg = getBaseMsg(getMsgType(), id, origin);
        baseMsg.put(getPayloadKey(), getPayload());
        return baseMsg;
    }

    private JSONObject getBaseMsg(int msgType, String id, int origin) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("Type", msgType);
        message.put("Id", id);
        message.put("Origin", origin);
        return message;
    }

    /**
     * Returns {Error: msg}, plus Id only when requestId is non-empty.
     */
    private static JSONObject getUnrecoverableError(String msg, String requestId) throws JSONException {
        JSONObject error = new JSONObject();
        error.put("Error", msg);
        if (StringUtils.notNullNorEmpty(requestId))
            error.put("Id", requestId);
        return error;
    }


    public static void resendFailedMessages() {
        if (StringUtils.notNullNorEmpty(MESSAGE_TO_SEND)) {
            String[] strings = MESSAGE_TO_SEND.split(SPLIT_CHARS, 2);
            String callback = strings[0];
            String message = strings[1];
            FyberLogger.d(TAG, String.format("There is one message to be sent to %s - %s", callback, message));

            // The field is cleared before resending so that a failure during this send can store
            // the message again instead of being wiped afterwards.
            MESSAGE_TO_SEND = null;
            send(message, callback);
        }
    }
}
