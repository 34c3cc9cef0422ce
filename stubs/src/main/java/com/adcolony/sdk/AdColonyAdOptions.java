/* Stand-in for the AdColony SDK: one request's options. */
package com.adcolony.sdk;

public class AdColonyAdOptions {

    private boolean confirmationDialog;

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        confirmationDialog = enable;
        return this;
    }

    public boolean isConfirmationDialogEnabled() {
        return confirmationDialog;
    }
}
