/*
 * Robolectric tests of two screens. The recyclerview activity lists the files in the folder stored
 * under pref_dir, and clicking a row opens an image in imageview or an .mp4 in videoPlayer.
 * SettingsActivity's three preferences are first checked for their initial values. They are then
 * changed, and the test checks their effect on the next MainActivity start and on a download
 * started from an InstaVideoAdapter row.
 */
package com.rennonix.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedAndSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void myVideosListsTheFolderAndOpensEachFile() throws Exception {
        File image = folder.newFile("a.jpg");
        File video = folder.newFile("b.mp4");
        // commit() writes at once, so the temporary folder is already stored when the activity
        // below is set up and reads pref_dir.
        HomeTest.prefs().edit().putString("pref_dir", folder.getRoot().getPath()).commit();

        recyclerview saved = Robolectric.buildActivity(recyclerview.class).setup().get();
        // The list is taken as the first child of the content frame, so the activity's content
        // view must itself be a ListView.
        ListView list = (ListView) ((ViewGroup) saved.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // The assertions expect position 0 to be a.jpg and position 1 to be b.mp4, so the list
        // must keep that name order; the click passes a null view, so the handler must work from
        // the position alone.
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second click's intent.
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(imageview.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getPath(), open.getStringExtra("src"));
        list.performItemClick(null, 1, 1);
        open = shadowOf(saved).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getPath(), open.getStringExtra("vid"));
    }

    @Test
    public void settingsChangeWhatTheAppDoes() throws Exception {
        // A first MainActivity start is expected to store a default pref_dir, which the settings
        // screen must then show as the directory preference's summary.
        HomeTest.startMain(null);
        String firstFolder = HomeTest.prefs().getString("pref_dir", null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditTextPreference dir = (EditTextPreference) settings.findPreference("pref_dir");
        CheckBoxPreference start = (CheckBoxPreference) settings.findPreference("pref_notification");
        CheckBoxPreference download = (CheckBoxPreference) settings.findPreference("pref_notificationdownloader");
        assertEquals(firstFolder, dir.getSummary());
        assertFalse(start.isChecked());
        assertTrue(download.isChecked());

        start.setChecked(true);
        download.setChecked(false);
        String newFolder = folder.newFolder("mine").getPath();
        dir.setText(newFolder);

        MainActivity home = HomeTest.startMain(null);
        // With pref_notification now checked, this second start is expected to leave exactly one
        // notification posted.
        assertEquals(1, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Activity post = Robolectric.buildActivity(instaapi.class).setup().get();
        ListView list = new ListView(post);
        list.setAdapter(new InstaVideoAdapter(post, post, new ArrayList<>(Arrays.asList("https://cdn.example.com/v.mp4"))));
        // The request is looked up by the last id in MainActivity.downloadid, so the button click
        // must append its download id to that list.
        PostTest.row(list, 0).findViewById(R.id.btndl).performClick();
        DownloadManager.Request request = shadowOf((DownloadManager) post.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(MainActivity.downloadid.get(MainActivity.downloadid.size() - 1));
        // Unchecking pref_notificationdownloader must hide the download's notification, and the
        // file must be saved directly inside the new folder, not in a subfolder of it.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(request).getNotificationVisibility());
        assertEquals(newFolder, new File(shadowOf(request).getDestination().getPath()).getParent());
    }
}
