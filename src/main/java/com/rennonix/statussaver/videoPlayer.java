/*
 * Builds a VideoView in code, attaches playback controls anchored to it, and starts the path from
 * the "vid" extra at once. Calling start before the video is prepared makes playback begin as soon
 * as it is ready.
 */
package com.rennonix.statussaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at "vid", an address or a file path.
 */
public class videoPlayer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoPath(getIntent().getStringExtra("vid"));
        video.start();
    }
}
