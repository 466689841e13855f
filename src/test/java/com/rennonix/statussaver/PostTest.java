/*
 * Robolectric tests of the shared-link path. A text share reaches sharedFile, and MainActivity
 * forwards a matching link to instaapi, which lists the post served by a local HTTP server. Rows
 * open viewers or enqueue downloads, and queue lists those downloads. servePost builds each post
 * as a folder of files under a temporary root, InstagramStandIn serves that root, and files holds
 * the base address of folder ABC. instaapi loads on its own thread, so open polls with waitFor
 * until the caption leaves its loading text. downloadid is static and outlives activities, so it
 * is cleared before each test.
 */
package com.rennonix.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import Utils.webtools;
import instagram.InstagramStandIn;

@RunWith(RobolectricTestRunner.class)
public class PostTest {
    @Rule
    public TemporaryFolder posts = new TemporaryFolder();
    HttpServer server;
    String files;

    /** A post of two images and one video with a caption, served on this machine. */
    @Before
    public void servePost() throws Exception {
        File post = posts.newFolder("ABC");
        // Each image is a 4 by 3 PNG saved under a .jpg name, and the names drive the later
        // extension checks.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(post, "a.jpg"));
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(post, "b.jpg"));
        // The video file holds only zero bytes; only its name and address are checked.
        Files.write(new File(post, "c.mp4").toPath(), new byte[64]);
        Files.write(new File(post, "caption.txt").toPath(), "Sunset \"at\" sea".getBytes());
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = InstagramStandIn.start(0, posts.getRoot());
        files = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/files/ABC/";
        MainActivity.downloadid.clear();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds in all. It idles the main looper each
        // time so that posted UI work, such as the runOnUiThread callback, runs.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    instaapi open(String code) throws InterruptedException {
        // For example, files ".../files/ABC/" with code ONE gives ".../p/ONE/?igshid=xyz", and
        // instaapi drops that query before fetching.
        String link = files.replace("/files/ABC/", "/p/" + code + "/?igshid=xyz");
        final instaapi post = Robolectric.buildActivity(instaapi.class, new Intent().putExtra("sharedurl", link)).setup().get();
        waitFor(() -> !post.caption.getText().toString().equals("Loading ..."));
        return post;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view straight from the adapter, without laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    static Intent share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        sharedFile shared = Robolectric.buildActivity(sharedFile.class, send).setup().get();
        // sharedFile finishes at once, after storing the text and starting MainActivity.
        assertTrue(shared.isFinishing());
        return shadowOf(shared).getNextStartedActivity();
    }

    @Test
    public void sharedInstagramLinkOpensInstaapi() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The manifest routes plain text shares to sharedFile.
        assertEquals(sharedFile.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        MainActivity home = HomeTest.startMain(share("https://www.instagram.com/p/ABC/"));
        Intent insta = shadowOf(home).getNextStartedActivity();
        assertEquals(instaapi.class.getName(), insta.getComponent().getClassName());
        assertEquals("https://www.instagram.com/p/ABC/", insta.getStringExtra("sharedurl"));
        // The link is dispatched only once, and nothing further is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        share("https://example.com/x");
        // Resuming again makes MainActivity look at the new url; a link that does not match starts
        // nothing and is reset to empty.
        home.onResume();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", sharedFile.url);
    }

    @Test
    public void instaapiListsThePostOrSaysItFailed() throws Exception {
        instaapi post = open("ABC");
        assertEquals("Sunset \"at\" sea", post.caption.getText().toString());
        assertEquals(2, post.images.getAdapter().getCount());
        assertEquals(1, post.videos.getAdapter().getCount());

        // Post ONE has only a video, so its image list is empty but still has an adapter.
        Files.write(new File(posts.newFolder("ONE"), "only.mp4").toPath(), new byte[8]);
        instaapi single = open("ONE");
        assertEquals(0, single.images.getAdapter().getCount());
        assertEquals(1, single.videos.getAdapter().getCount());

        // No folder NOPE exists, so the load fails and show sets no adapters.
        instaapi unknown = open("NOPE");
        assertEquals(unknown.getString(R.string.load_failed), unknown.caption.getText().toString());
        assertNull(unknown.images.getAdapter());
    }

    @Test
    public void rowsOpenTheirViewers() throws Exception {
        instaapi post = open("ABC");
        // Row 1 of the image list is b.jpg, and tapping its thumbnail opens imageview with that
        // address under src.
        row(post.images, 1).findViewById(R.id.ivInsta).performClick();
        Intent image = shadowOf(post).getNextStartedActivity();
        assertEquals(files + "b.jpg", image.getStringExtra("src"));
        imageview viewer = Robolectric.buildActivity(imageview.class, image).setup().get();
        final ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // Waiting for a TransitionDrawable waits for Glide to replace the placeholder with the
        // loaded image.
        waitFor(() -> shown.getDrawable() instanceof TransitionDrawable);

        row(post.videos, 0).findViewById(R.id.ivInsta).performClick();
        Intent video = shadowOf(post).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), video.getComponent().getClassName());
        videoPlayer player = Robolectric.buildActivity(videoPlayer.class, video).setup().get();
        VideoView playing = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(files + "c.mp4", shadowOf(playing).getVideoPath());
        assertTrue(playing.isPlaying());
    }

    @Test
    public void downloadButtonsEnqueueAndQueueListsThem() throws Exception {
        instaapi post = open("ABC");
        // Each download button enqueues one request and records its id in MainActivity.downloadid,
        // the image first and then the video.
        row(post.images, 0).findViewById(R.id.btndl).performClick();
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
        row(post.videos, 0).findViewById(R.id.btndl).performClick();
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) post.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, MainActivity.downloadid.size());
        String folder = HomeTest.prefs().getString("pref_dir", null);
        String[] names = new String[2];
        String[] extensions = {".jpg", ".mp4"};
        for (int i = 0; i < 2; i++) {
            DownloadManager.Request request = downloads.getRequest(MainActivity.downloadid.get(i));
            // Each file goes into the pref_dir folder with its address's extension and shows a
            // notification on completion, because a first start turned pref_notificationdownloader
            // on.
            File saved = new File(shadowOf(request).getDestination().getPath());
            assertEquals(folder, saved.getParent());
            assertTrue(saved.getName().endsWith(extensions[i]));
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
            names[i] = saved.getName();
        }
        // The two base names differ, so the saved files cannot collide.
        assertNotEquals(names[0].replace(".jpg", ""), names[1].replace(".mp4", ""));

        // Only the video is marked done; the image keeps its initial status, which queue.state
        // shows as Waiting.
        shadowOf(downloads.getRequest(MainActivity.downloadid.get(1))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ListAdapter rows = ((ListView) ((ViewGroup) Robolectric.buildActivity(queue.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        assertEquals(names[0] + "\nWaiting", rows.getItem(0));
        assertEquals(names[1] + "\nDone", rows.getItem(1));
    }

    @Test
    public void downloadThatCannotBeEnqueuedSaysItFailed() {
        // Built without an extra, so this activity's own load fails; only its context is used
        // here.
        instaapi activity = Robolectric.buildActivity(instaapi.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new InstaImageAdapter(activity, activity, new ArrayList<>(Arrays.asList("ftp://example.com/a.jpg"))));
        row(list, 0).findViewById(R.id.btndl).performClick();
        // DownloadManager.Request accepts only http and https, so the ftp address throws and the
        // adapter shows the failure toast without recording an id.
        assertEquals("Failed. Please try again or try Other link.", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.downloadid.isEmpty());
    }

    @Test
    public void extensionIsTakenFromThePathAlone() {
        // The query and fragment are ignored and only the last dot counts, so photo.name.jpg gives
        // .jpg.
        assertEquals(".jpg", webtools.getExtensionFromUrl("https://cdn.example.com/v/t51/photo.name.jpg?se=7&oh=1#top"));
        assertEquals(".mp4", webtools.getExtensionFromUrl(files + "c.mp4"));
        // A dot inside the query does not count, and a path ending in a slash has no extension.
        assertEquals("", webtools.getExtensionFromUrl("https://cdn.example.com/v/photo?format=.jpg"));
        assertEquals("", webtools.getExtensionFromUrl("https://cdn.example.com/"));
    }
}
