/*
 * Robolectric tests of the home screen. Each test starts MainActivity through startMain, then
 * checks what it draws and what a first start writes to the pref_appname preferences. Other tests
 * check which screen or external intent each drawer item launches, how back behaves with the
 * drawer open, the start notification, and the logging of a refreshed Firebase token. The helpers
 * read shared preferences, the class of the next started activity, and the text of the first
 * content view, which is where guideapp and privacy put their text.
 */
package com.rennonix.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** A device always has an ANDROID_ID; Robolectric has none until it is set. */
    static MainActivity startMain(Intent intent) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // fully shown.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE);
    }

    static String next(android.app.Activity activity) {
        // Each call removes the intent it returns, so successive calls see successive launches;
        // with none started, getComponent on null fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static CharSequence text(android.app.Activity activity) {
        // Works only when the first child of the content frame is a TextView, as guideapp sets it
        // up.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }

    @Test
    public void startShowsHomeScreen() {
        MainActivity home = startMain(null);

        assertNotNull(home.getSupportActionBar());
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
        // Idling the main looper lets the RecyclerView lay out its rows before they are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView entries = home.findViewById(R.id.my_recycler_view);
        String[] titles = {"WHATS STATUS SAVER", "INST STATUS SAVER", "FB STATUS SAVER"};
        int[] colours = {R.color.whatsapp, R.color.insta, R.color.face};
        // getChildCount counts laid-out rows only, so all three entries must fit on the test
        // screen, in this order and with these colours.
        assertEquals(3, entries.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView entry = (TextView) entries.getChildAt(i);
            assertEquals(titles[i], entry.getText().toString());
            assertEquals(home.getColor(colours[i]), ((ColorDrawable) entry.getBackground()).getColor());
        }

        String folder = Environment.getExternalStorageDirectory() + File.separator + "StatusSaver";
        // A first start stores the default folder, creates it, clears isFistTime, turns the start
        // notification off and the download notification on, and posts nothing.
        assertEquals(folder, prefs().getString("pref_dir", null));
        assertTrue(new File(folder).isDirectory());
        assertFalse(prefs().getBoolean("isFistTime", true));
        assertFalse(prefs().getBoolean("pref_notification", true));
        assertTrue(prefs().getBoolean("pref_notificationdownloader", false));
        assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        MainActivity home = startMain(null);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // items and screens are paired by index, and next(home) drains each launch so the
        // following check sees only its own.
        int[] items = {R.id.queue, R.id.myvideo, R.id.settings, R.id.help, R.id.privacy};
        Class<?>[] screens = {queue.class, recyclerview.class, SettingsActivity.class, guideapp.class, privacy.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), next(home));
        }
        // Both screens share guideapp's layout; privacy differs only in the string it shows.
        assertEquals(home.getString(R.string.guide), text(Robolectric.buildActivity(guideapp.class).setup().get()).toString());
        assertEquals(home.getString(R.string.privacy_text), text(Robolectric.buildActivity(privacy.class).setup().get()).toString());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.sharethisapp));
        // The share item starts a chooser, and the SEND intent it carries is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.rennonix.statussaver"));

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.rateus));
        // Without activity checking, the market link counts as started whether or not anything
        // could handle it.
        assertEquals("market://details?id=com.rennonix.statussaver", shadowOf(home).getNextStartedActivity().getDataString());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.feedback));
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void rateUsOpensTheWebPageWithoutAStore() {
        MainActivity home = startMain(null);
        // checkActivities(true) makes startActivity throw for intents that nothing resolves, so
        // the market link cannot open and only the registered browser takes the web page.
        shadowOf(home.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.rennonix.statussaver";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.rateus));
        assertEquals(page, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheOpenDrawer() {
        MainActivity home = startMain(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it starts fully open.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Closing is animated: advancing the looper 16 ms per frame and drawing the decor view 30
        // times, about 480 ms in all, drives the animation to its end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back closed the drawer instead of finishing the activity.
        assertFalse(home.isFinishing());
    }

    @Test
    public void startNotificationOpensMainActivity() {
        // On a later start with pref_notification on, a notification must be posted; commit writes
        // synchronously, before MainActivity reads the values.
        prefs().edit().putBoolean("isFistTime", false).putBoolean("pref_notification", true).commit();
        MainActivity home = startMain(null);

        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        // getSavedIntent returns the intent wrapped by the PendingIntent, here the one that opens
        // MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void firebaseTokenRefreshIsLogged() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage("com.rennonix.statussaver");
        // The manifest must route the token-refresh action to MyFirebaseInstanceIDService.
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
        // create followed by startCommand delivers the event, and the service must then log the
        // current token under its tag.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token: " + token)));
    }
}
