/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
