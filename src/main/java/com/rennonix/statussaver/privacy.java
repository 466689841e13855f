/*
 * Reuses guideapp's screen, overriding text() to show the privacy text.
 */
package com.rennonix.statussaver;

public class privacy extends guideapp {
    @Override
    int text() {
        return R.string.privacy_text;
    }
}
