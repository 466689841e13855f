/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load. */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
