/* Stand-in for the host SDK: hears an ad request answered with an Ad. */
package com.fyber.requesters;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;

public interface AdRequestCallback extends Callback {

    void onAdAvailable(Ad ad);

    void onAdNotAvailable(AdFormat adFormat);
}
