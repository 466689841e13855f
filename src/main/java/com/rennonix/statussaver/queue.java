/*
 * Copies the ids in MainActivity.downloadid into an array and asks DownloadManager for their rows.
 * It shows one line per row: the saved file's name, a newline, then a state word from state(). The
 * list is built once in onCreate and does not refresh while shown.
 */
package com.rennonix.statussaver;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The downloads started in this process (MainActivity.downloadid), each with its file name and
 * state.
 */
public class queue extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        long[] ids = new long[MainActivity.downloadid.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = MainActivity.downloadid.get(i);
        }
        // With no ids there is nothing to look up, so the query is skipped and the list stays
        // empty.
        if (ids.length > 0) {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ids));
            while (cursor.moveToNext()) {
                String file = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                rows.add(Uri.parse(file).getLastPathSegment() + "\n" + state(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
            }
            cursor.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    /**
     * Maps DownloadManager status codes to labels. STATUS_PENDING and any code not listed fall to
     * Waiting.
     */
    static String state(int status) {
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            default:
                return "Waiting";
        }
    }
}
