/* Stand-in for the StartApp ad SDK (an ad service, not rebuilt): the type alone. */
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
}
