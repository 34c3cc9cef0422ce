/*
 * Turns a JSON string from Unity into one Fyber report. It reads the app id, then builds a
 * rewarded action reporter when an action id is present and an install reporter otherwise. It
 * attaches any extra parameters and reports against Unity's current activity. Malformed JSON, or
 * an id that the reporter factory rejects, is logged and sent to Unity as an unrecoverable error
 * with no request id instead of being thrown.
 */
package com.fyber.unity.reporters;

import com.fyber.reporters.InstallReporter;
import com.fyber.reporters.Reporter;
import com.fyber.reporters.RewardedActionReporter;
import com.fyber.unity.helpers.JsonHelper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterWrapper {
    private static final String TAG = "ReporterWrapper";

    private static final String APP_ID = "appId";
    private static final String ACTION_ID = "actionId";

    public static void report(String jsonString) {
        FyberLogger.d(TAG, "Json received from unity - " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            // getString throws JSONException when "appId" is absent, so a request without it ends
            // in the outer catch and no reporter is created.
            String appId = json.getString(APP_ID);

            Map<String,String>  parameters = JsonHelper.getParameters(json);

            Reporter reporter;
            // For example, {"appId":"a","actionId":"b"} yields a rewarded action reporter, while
            // {"appId":"a"} yields an install reporter.
            if(json.has(ACTION_ID)){
                String actionId = json.getString(ACTION_ID);
                try {
                    reporter = RewardedActionReporter.create(appId, actionId);
                } catch (IllegalArgumentException e) {
                    FyberLogger.e(TAG, e.getMessage(), e);
                    NativeMessage.sendUnrecoverableError(e.getMessage(),null);
                    // Returning here is required because reporter would otherwise be unassigned
                    // when it is used below.
                    return;
                }
            }
            else {
                try {
                    reporter = InstallReporter.create(appId);
                } catch (IllegalArgumentException e) {
                    FyberLogger.e(TAG, e.getMessage(), e);
                    NativeMessage.sendUnrecoverableError(e.getMessage(), null);
                    return;
                }
            }

            // Parameters are attached only when at least one was extracted from the JSON.
            if(!parameters.isEmpty()) {
                reporter.addParameters(parameters);
            }
            reporter.report(UnityPlayer.currentActivity);

        } catch (JSONException e) {
            FyberLogger.e(TAG,e.getMessage(),e);
            NativeMessage.sendUnrecoverableError(e.getMessage(),null);
        }
    }
}
