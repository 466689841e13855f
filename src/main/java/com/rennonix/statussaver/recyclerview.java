/*
 * Lists the entries of the download folder, sorted by name. The folder comes from the pref_dir
 * preference, falling back to the external storage folder named by foldername. A tap builds the
 * entry's full path and opens it in one of two viewers, passing the path under the extra key that
 * viewer reads.
 */
package com.rennonix.statussaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * "My videos": the files in the download folder; an .mp4 opens in videoPlayer, any other file in
 * imageview.
 */
public class recyclerview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE);
        final File folder = new File(preferences.getString(getString(R.string.pref_dir),
                Environment.getExternalStorageDirectory() + File.separator + getString(R.string.foldername)));
        final ArrayList<String> files = new ArrayList<>();
        String[] names = folder.list();
        // list() returns null when the folder is missing or is not a directory, and the list then
        // stays empty.
        if (names != null) {
            // String sorting is case-sensitive, so names starting with upper-case letters come
            // before lower-case ones.
            Arrays.sort(names);
            files.addAll(Arrays.asList(names));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, files));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = new File(folder, files.get(position)).getPath();
                // Only a lower-case .mp4 ending counts as video; clip.MP4, for example, opens in
                // imageview.
                boolean video = path.endsWith(".mp4");
                Intent it = new Intent(recyclerview.this, video ? videoPlayer.class : imageview.class);
                it.putExtra(video ? "vid" : "src", path);
                startActivity(it);
            }
        });
        setContentView(list);
    }
}
