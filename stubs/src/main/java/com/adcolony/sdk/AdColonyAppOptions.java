/* Stand-in for the AdColony SDK: the app's options. */
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private String appVersion;
    private String originStore;
    private String userId;

    public AdColonyAppOptions setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AdColonyAppOptions setOriginStore(String originStore) {
        this.originStore = originStore;
        return this;
    }

    public String getOriginStore() {
        return originStore;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserID() {
        return userId;
    }
}
