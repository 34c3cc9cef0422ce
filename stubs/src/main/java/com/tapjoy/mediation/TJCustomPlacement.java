/* Stand-in for the Tapjoy SDK: content that another network serves through Tapjoy. */
package com.tapjoy.mediation;

import android.content.Context;
import android.os.Bundle;

public interface TJCustomPlacement {

    void requestContentWithCustomPlacementParams(Context context, TJCustomPlacementListener listener, Bundle params);

    void showContent();
}
