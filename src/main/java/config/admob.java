/*
 * Holds the ad unit ids. admobBannerCall creates a banner AdView with the banner id, appends it to
 * the given layout and starts loading an ad into it.
 */
package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class admob {
    // Google's published test ad units.
    public static final String banner = "ca-app-pub-3940256099942544/6300978111";
    public static final String interstitial = "ca-app-pub-3940256099942544/1033173712";

    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(banner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
