/* Stand-in for the host SDK: reports the app's install. */
package com.fyber.reporters;

public class InstallReporter extends Reporter {

    private InstallReporter(String appId) {
        super(appId);
    }

    public static InstallReporter create(String appId) {
        return new InstallReporter(appId);
    }

    @Override
    protected String describe() {
        return "install of app " + appId;
    }
}
