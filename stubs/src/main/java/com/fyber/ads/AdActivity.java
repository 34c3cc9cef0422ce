/* Stand-in for the host SDK's ad activity: it plays the ad its Intent carries, then finishes
   with a result. */
package com.fyber.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fyber.AdServer;
import com.fyber.requesters.VirtualCurrencyRequester;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {

    public static final String EXTRA_FORMAT = "format";
    public static final String EXTRA_PLACEMENT_ID = "placementId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_PARAMETERS = "parameters";
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_NOTIFY_USER_ON_COMPLETION = "notifyUserOnCompletion";
    public static final String EXTRA_CLOSE_ON_REDIRECT = "closeOnRedirect";

    /**
     * The currency requesters attached to rewarded-video requests, by request.
     */
    private static final Map<String, VirtualCurrencyRequester> currencyRequesters =
            new HashMap<String, VirtualCurrencyRequester>();

    public static void attach(String request, VirtualCurrencyRequester requester) {
        currencyRequesters.put(request, requester);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String format = intent.getStringExtra(EXTRA_FORMAT);
        if (AdFormat.REWARDED_VIDEO.name().equals(format)) {
            AdServer.creditVideo();
            if (intent.getBooleanExtra(EXTRA_NOTIFY_USER_ON_COMPLETION, false)) {
                Toast.makeText(this, "Thanks for watching", Toast.LENGTH_SHORT).show();
            }
            VirtualCurrencyRequester requester = currencyRequesters.remove(intent.getStringExtra(EXTRA_REQUEST));
            if (requester != null) {
                requester.request(getApplicationContext());
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FORMAT, format));
        finish();
    }
}
