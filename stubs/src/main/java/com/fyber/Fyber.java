/* Stand-in for the host SDK: its start and its settings. */
package com.fyber;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Fyber {

    public static final String RELEASE_VERSION_STRING = "5.0.0-stand-in";

    private static Settings settings;

    private final String appId;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        // This stub ignores the activity, unlike Fyber's SDK, which keeps it so that start() can
        // use it.
        return new Fyber(appId);
    }

    /**
     * The stand-in checks no token.
     */
    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Starts the SDK; requests made before this fail.
     */
    public Settings start() {
        settings = new Settings(appId, userId);
        return settings;
    }

    /**
     * The settings of the started SDK; null before start.
     */
    public static Settings getSettings() {
        return settings;
    }

    /**
     * Host and test hook: back to a process in which the SDK never started.
     */
    public static void reset() {
        settings = null;
    }

    public static class Settings {

        private final String appId;
        private String userId;
        private final Map<String, String> parameters = new HashMap<String, String>();
        private boolean notifyUserOnReward;
        private boolean notifyUserOnCompletion;
        private boolean closeOfferWallOnRedirect;

        Settings(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }

        public String getAppId() {
            return appId;
        }

        public String getUserId() {
            return userId;
        }

        public Settings updateUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            notifyUserOnReward = notify;
            return this;
        }

        public Settings notifyUserOnCompletion(boolean notify) {
            notifyUserOnCompletion = notify;
            return this;
        }

        public Settings closeOfferWallOnRedirect(boolean close) {
            closeOfferWallOnRedirect = close;
            return this;
        }

        public Settings addParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        public Settings addParameters(Map<String, String> parameters) {
            this.parameters.putAll(parameters);
            return this;
        }

        public Settings removeParameter(String key) {
            parameters.remove(key);
            return this;
        }

        public Settings clearParameters() {
            parameters.clear();
            return this;
        }

        public Map<String, String> getParameters() {
            return parameters;
        }

        public boolean shouldNotifyUserOnReward() {
            return notifyUserOnReward;
        }

        public boolean shouldNotifyUserOnCompletion() {
            return notifyUserOnCompletion;
        }

        public boolean shouldCloseOfferWallOnRedirect() {
            return closeOfferWallOnRedirect;
        }
    }
}
