/*
 * Routes JSON commands from the Unity side to one stored Fyber.Settings object. setSettings must
 * supply that object before perform can do anything. perform parses the JSON, picks the operation
 * from its "action" field and reads any argument from "value". Only "getUserId" gives back a
 * string. Every failure is logged and reported through NativeMessage as an unrecoverable error.
 */
package com.fyber.unity.settings;

import com.fyber.Fyber;
import com.fyber.unity.helpers.JsonHelper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsWrapper {
    private static final String TAG = SettingsWrapper.class.getSimpleName();

    public static final String VALUE = "value";

    private static Fyber.Settings settings;

    private static final String ACTION = "action";

    private SettingsWrapper() { }

    /**
     * Once a settings object is held, later calls are ignored, so the first non-null argument
     * wins; passing null leaves the field unset.
     */
    public static void setSettings(Fyber.Settings settings) {
        if (SettingsWrapper.settings == null) {
            SettingsWrapper.settings = settings;
        }
    }

    /**
     * Returns null for every action except getUserId, and also when settings is unset or any error
     * occurs.
     */
    public static String perform(String json) {
        if (settings == null) {
            FyberLogger.d(TAG, "The SDK appears to not have been started yet. Or maybe it got dealloc'ed...");
            NativeMessage.sendUnrecoverableError("The operation could ne be completed", null);
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            String action = jsonObject.getString(ACTION);

            switch(action) {
                case "notifyUserOnReward":
                    settings.notifyUserOnReward(jsonObject.getBoolean(VALUE));
                    break;

                case "notifyUserOnCompletion":
                    settings.notifyUserOnCompletion(jsonObject.getBoolean(VALUE));
                    break;

                case "closeOfferWallOnRedirect":
                    settings.closeOfferWallOnRedirect(jsonObject.getBoolean(VALUE));
                    break;

                case "addParameter":
                    JSONObject parameter = jsonObject.getJSONObject(VALUE);
                    // Uses only the first key that names() reports, so with
                    // {"value":{"a":"1","b":"2"}} a single pair is added.
                    String key = parameter.names().getString(0);
                    String value = parameter.getString(key);
                    settings.addParameter(key, value);
                    break;

                case "addParameters":
                    Map<String, String> map = JsonHelper.getParameters(jsonObject, VALUE);
                    settings.addParameters(map);
                    break;

                case "clearParameters":
                    settings.clearParameters();
                    break;

                case "removeParameter":
                    settings.removeParameter(jsonObject.getString(VALUE));
                    break;

                case "updateUserId":
                    settings.updateUserId(jsonObject.getString(VALUE));
                    break;

                case "getUserId":
                    return settings.getUserId();

                // Unknown actions are reported but not thrown, and the method then returns null.
                default:
                    FyberLogger.d(TAG, "action: " + action + " is invalid");
                    NativeMessage.sendUnrecoverableError("action: " + action + " is invalid.", null);
                    break;
            }

        } catch (JSONException | IllegalArgumentException | IllegalStateException e) {
            // Missing keys, wrong value types and malformed JSON all arrive here as JSONException
            // and are reported instead of being thrown to the caller.
            FyberLogger.e(TAG, e.getMessage(), e);

            NativeMessage.sendUnrecoverableError(e.getMessage(), null);
        }

        return null;
    }
}
