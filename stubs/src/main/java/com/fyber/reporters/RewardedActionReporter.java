/* Stand-in for the host SDK: reports a rewarded action. */
package com.fyber.reporters;

public class RewardedActionReporter extends Reporter {

    private final String actionId;

    private RewardedActionReporter(String appId, String actionId) {
        super(appId);
        if (actionId == null || actionId.isEmpty()) {
            throw new IllegalArgumentException("Action id is mandatory");
        }
        this.actionId = actionId;
    }

    public static RewardedActionReporter create(String appId, String actionId) {
        return new RewardedActionReporter(appId, actionId);
    }

    @Override
    protected String describe() {
        return "action " + actionId + " of app " + appId;
    }
}
