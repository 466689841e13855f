package com.rennonix.statussaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives a link shared to the app and keeps it in url ("" when there is none); MainActivity
 * dispatches it when it comes forward.
 */
public class sharedFile extends Activity {
    public static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        url = text == null ? "" : text;
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}
