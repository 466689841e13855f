package com.rennonix.statussaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * How to use the app; privacy shows its own text the same way.
 */
public class guideapp extends AppCompatActivity {
    int text() {
        return R.string.guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text());
        setContentView(view);
    }
}
