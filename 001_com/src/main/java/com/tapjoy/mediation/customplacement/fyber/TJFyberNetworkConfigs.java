/*
 * Holds the settings Tapjoy needs to start the Fyber SDK and, when init is called, checks them and
 * starts Fyber. The constructors or setUserId fill the fields. init then checks the activity,
 * appId and appToken in that order, logs an integration error for the first one missing and stops
 * there. Otherwise it starts Fyber with the security token, plus the user ID when one is set. Any
 * exception thrown while Fyber starts is logged rather than passed to the caller.
 */
package com.tapjoy.mediation.customplacement.fyber;

import android.app.Activity;

import com.fyber.Fyber;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TapjoyErrorMessage;
import com.tapjoy.TapjoyLog;
import com.tapjoy.mediation.TJMediationNetwork;

public class TJFyberNetworkConfigs implements TJMediationNetwork {

    // Mediation network specific information
    public static final String NETWORK_NAME = "FYBER";

    // TPC parameters
    public static final String APP_ID = "FYBER_APP_ID";
    public static final String SECRECT_TOKEN = "FYBER_SECRECT_TOKEN";
    public static final String USER_ID = "FYBER_USER_ID";

    private static final String TAG = "TJFyberNetworkConfigs";

    private Activity activity;
    private String appId;
    private String appToken;
    private String userId;

    /**
     * Leaves userId null, so init starts Fyber without a user ID unless setUserId is called first.
     */
    public TJFyberNetworkConfigs(Activity activity, String appId, String appToken) {
        this.activity = activity;
        this.appId = appId;
        this.appToken = appToken;
    }

    public TJFyberNetworkConfigs(Activity activity, String appId, String appToken, String userId) {
        this.activity = activity;
        this.appId = appId;
        this.appToken = appToken;
        this.userId = userId;
    }

    /**
     * Only the first failed check is logged: with both appId and appToken empty, only the appId
     * error appears. Nothing is thrown to the caller on any path.
     */
    public void init() {
        if (activity == null) {
            // Print Fyber activity error
            TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.INTEGRATION_ERROR, "Fyber initialization failed. Fyber activity is null or empty. Did you forget to set it?"));
        } else if (appId == null || appId.length() == 0) {
            // Print Fyber appID error
            TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.INTEGRATION_ERROR, "Fyber initialization failed. Fyber appId is null or empty. Did you forget to set it?"));
        } else if (appToken == null || appToken.length() == 0) {
            // Print Fyber appToken error
            TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.INTEGRATION_ERROR, "Fyber initialization failed. Fyber app token is null or empty. Did you forget to set it?"));
        } else {
            try {
                // Fyber's own logging follows Tapjoy's logging switch as it stands at the moment
                // init runs.
                FyberLogger.enableLogging(TapjoyLog.isLoggingEnabled());

                // An empty userId is treated the same as null, so setUserId("") also starts Fyber
                // without a user ID.
                if (userId == null || userId.length() == 0) {
                    // Initialize mediation network without the userId parameter
                    TapjoyLog.i(TAG, "Initializing Fyber Mediation with: appId - " + appId);
                    Fyber.with(appId, activity)
                        .withSecurityToken(appToken)
                        .start();
                } else {
                    // Initialize mediation network with the userId parameter
                    TapjoyLog.i(TAG, "Initializing Fyber Mediation with: appId - " + appId + ", userID - " + userId);
                    Fyber.with(appId, activity)
                        .withSecurityToken(appToken)
                        .withUserId(userId)
                        .start();
                }
            } catch (Exception e) {
                // Any failure here is reported as a possibly missing Fyber SDK
                TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.INTEGRATION_ERROR, "Fyber initialization failed. Did you forget include the Fyber SDK?"));
            }
        }
    }

    /**
     * The value is read only by a later init call, because this setter does not itself pass
     * anything to Fyber.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public String toString() {
        // Any value that was never set shows as "null" in the returned text.
        return "appID: " + this.appId + ", appToken: " + this.appToken + ", userId: " + this.userId;
    }
}
