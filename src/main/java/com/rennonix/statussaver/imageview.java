package com.rennonix.statussaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at "src", an address or a file path.
 */
public class imageview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("src")).placeholder(R.drawable.thunbails).into(image);
    }
}
