/*
 * Fetches a shared post's JSON on a background thread and splits its media into image and video
 * address lists plus a caption. The result goes back to the UI thread for display. onCreate finds
 * the three views before starting the thread, because show later writes into them on the UI
 * thread. load either returns a MediaObjects or throws. Any failure becomes a null result, which
 * show turns into the load_failed message with no adapters set.
 */
package com.rennonix.statussaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads the post behind "sharedurl" off the main thread and lists its images and videos.
 */
public class instaapi extends AppCompatActivity {
    TextView caption;
    ListView images;
    ListView videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta);
        caption = findViewById(R.id.caption);
        images = findViewById(R.id.images);
        videos = findViewById(R.id.videos);

        final String link = getIntent().getStringExtra("sharedurl");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception leaves media null, and copying it into a final local lets the
                // inner Runnable capture it.
                MediaObjects media = null;
                try {
                    media = load(link);
                } catch (Exception e) {
                    Log.e("instaapi", e.toString());
                }
                final MediaObjects result = media;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the post's JSON from the link's part before '?' plus "?__a=1". A post of several keeps
     * its media under edge_sidecar_to_children; a single post is its own media node.
     */
    MediaObjects load(String link) throws Exception {
        String body;
        // For example, ".../p/ABC/?igshid=xyz" becomes ".../p/ABC/?__a=1": the shared link's own
        // query is dropped.
        try (InputStream in = new URL(link.split("\\?")[0] + "?__a=1").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body throws here, which ends as a failed load.
            body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        JSONObject post = new JSONObject(body).getJSONObject("graphql").getJSONObject("shortcode_media");
        ArrayList<JSONObject> nodes = new ArrayList<>();
        JSONObject children = post.optJSONObject("edge_sidecar_to_children");
        if (children == null) {
            nodes.add(post);
        } else {
            JSONArray edges = children.getJSONArray("edges");
            for (int i = 0; i < edges.length(); i++) {
                nodes.add(edges.getJSONObject(i).getJSONObject("node"));
            }
        }
        ArrayList<String> imagelist = new ArrayList<>();
        ArrayList<String> videolist = new ArrayList<>();
        for (JSONObject node : nodes) {
            // optBoolean gives false when is_video is absent, so such a node counts as an image.
            if (node.optBoolean("is_video")) {
                videolist.add(node.getString("video_url"));
            } else {
                imagelist.add(node.getString("display_url"));
            }
        }
        JSONArray captions = post.getJSONObject("edge_media_to_caption").getJSONArray("edges");
        // A post with no caption edges gets an empty caption rather than a failure.
        String text = captions.length() == 0 ? "" : captions.getJSONObject(0).getJSONObject("node").getString("text");
        return new MediaObjects(imagelist, videolist, text);
    }

    void show(MediaObjects media) {
        if (media == null) {
            caption.setText(R.string.load_failed);
            return;
        }
        caption.setText(media.getText());
        images.setAdapter(new InstaImageAdapter(this, this, media.getImagelist()));
        videos.setAdapter(new InstaVideoAdapter(this, this, media.getVideolist()));
    }
}
