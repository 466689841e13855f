/*
 * Holds the banner and interstitial placement ids as shared string constants.
 */
package config;

public class facebookAudienceNetwork {
    public static final String fbBannerID = "YOUR_PLACEMENT_ID";
    public static final String fbInterstitialID = "YOUR_PLACEMENT_ID";
}
