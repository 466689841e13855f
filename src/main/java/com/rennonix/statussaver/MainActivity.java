/*
 * Hosts the home screen: a toolbar, a navigation drawer, Facebook and AdMob banners, and a
 * RecyclerView of three entries built by loadMedia. onCreate runs one-time setup guarded by the
 * isFistTime preference, storing the save folder and notification defaults, then derives DEVICE_ID
 * and may post a notification. A URL left in sharedFile.url is consumed in both onCreate and
 * onResume and forwarded to instaapi if it mentions instagram.com. The static fields, mainly
 * downloadid and sharedPref, are state shared with other classes such as the Insta adapters, which
 * fill downloadid.
 */
package com.rennonix.statussaver;

import Utils.allinone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView mRecyclerView;
    static StartAppAd startAppAd;
    /**
     * Set true in onStart and false in onStop, so it shows whether this activity is currently
     * started.
     */
    static boolean active = false;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;
    static int counter = 5;


    FirebaseAnalytics mFirebaseAnalytics;
    static SharedPreferences sharedPref;
    /**
     * Holds the uppercase MD5 hex of the device's ANDROID_ID, set in onCreate.
     */
    static String DEVICE_ID;
    /**
     * Every download id returned by downloaderFile.notificationDownloader in the adapters is
     * appended here; the list lasts as long as the process.
     */
    public static ArrayList<Long> downloadid = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        logSentFriendRequestEvent();

        LinearLayout linearLayout = findViewById(R.id.unitads);

        try {
            // The Facebook banner is added to the unitads container before it loads; failures are
            // swallowed so the rest of onCreate still runs.
            final AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID, AdSize.BANNER_320_50);
            linearLayout.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
            e.getStackTrace();
        }


        LinearLayout admobLayout = findViewById(R.id.admob);
        admob.admobBannerCall(MainActivity.this, admobLayout);


        /*****************HASH KEY******************************/


        try {
            // Computes a SHA digest of each signing certificate of this package and logs it
            // Base64-encoded, one log line per signature.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.rennonix.statussaver",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }

        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }

        /****************HASH KEY *************************/


        DEVICE_ID = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Opened under pref_appname, the same file the adapters use, and kept static so other
        // classes can read it.
        sharedPref = getSharedPreferences(this.getResources().getString(R.string.pref_appname), MODE_PRIVATE);

        /*****************Notification************************/

        if (sharedPref.getBoolean("isFistTime", true)) {

            String folderName = this.getResources().getString(R.string.foldername);
            SharedPreferences.Editor editor = sharedPref.edit();

            // The default folder is created and stored here only on Marshmallow and later. On
            // older devices pref_dir stays unset until baseFolderPath in an adapter fills it on
            // the first download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String path = Environment.getExternalStorageDirectory() + File.separator + folderName;
                    if (!new File(path).exists()) {
                        new File(path).mkdir();
                    }
                    editor.putString(this.getResources().getString(R.string.pref_dir), path);
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            // Clearing isFistTime stops this block from running again until app data is cleared.
            // The app notification starts off and download notifications start on.
            editor.putBoolean("isFistTime", false);
            editor.putBoolean(this.getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(this.getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This defaults to true when unset, but first-run setup writes false, so the notification
        // appears only after the preference has been turned back on.
        if (sharedPref.getBoolean(getResources().getString(R.string.pref_notification), true)) {
            try {
                allinone.notifications(
                        getResources().getString(R.string.app_name),
                        "Click here to start download video!",
                        R.mipmap.ic_launcher,
                        MainActivity.this,
                        MainActivity.class
                );
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        /*****************Notification************************/


        try {
            // The URL is copied and sharedFile.url cleared before forwarding, so a shared link is
            // handled once even though onResume repeats this check.
            if (!sharedFile.url.isEmpty()) {
                String s = sharedFile.url;
                sharedFile.url = "";
                sharedURLTransfer(s);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }


        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMedia();

    }

    /**
     * Builds three entries with ids 1 to 3, each with a title and a color resolved from resources,
     * and hands them to subLayoutClass.
     */
    void loadMedia() {
        ArrayList<subLayoutMap> entries = new ArrayList<subLayoutMap>();


        entries.add(new subLayoutMap(
                1,
                "WHATS STATUS SAVER",
                ContextCompat.getColor(this,R.color.whatsapp)
                ));
        entries.add(new subLayoutMap(
                2,
                "INST STATUS SAVER",
                ContextCompat.getColor(this,R.color.insta)
                ));
        entries.add(new subLayoutMap(
                3,
                "FB STATUS SAVER",
                ContextCompat.getColor(this,R.color.face)
                ));

        RecyclerView.Adapter mAdapter = new subLayoutClass(this, entries);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * The check ignores case, so a link containing Instagram.com in any capitalisation opens
     * instaapi with the link under "sharedurl"; any other link is dropped.
     */
    void sharedURLTransfer(String s) {
        if (s.toLowerCase().contains("instagram.com")) {
            Intent it = new Intent(this, instaapi.class);
            it.putExtra("sharedurl", s);
            startActivity(it);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onResume() {
        super.onResume();


        try {
            // Repeats the onCreate check so that a link set after the activity was created is
            // still picked up when the screen returns to the foreground.
            if (!sharedFile.url.isEmpty()) {
                String s = sharedFile.url;
                sharedFile.url = "";
                sharedURLTransfer(s);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onBackPressed() {


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the activity handles back normally only when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }


    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.queue:
                startActivity(new Intent(this, queue.class));
                break;
            case R.id.myvideo:
                startActivity(new Intent(this, recyclerview.class));
                break;

            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(this, guideapp.class));
                break;
            case R.id.rateus:
                // Tries the store app's market scheme first and falls back to the web page when no
                // activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.sharethisapp:
                allinone.textShare("best statussaver for #androidapps #facebook \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", MainActivity.this);

                break;
            case R.id.quit:
                // finish alone would leave the process running; System.exit then ends it, which
                // also discards static state such as downloadid.
                finish();
                System.exit(0);
                break;
            case R.id.privacy: {
                try {
                    startActivity(new Intent(this, privacy.class));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            break;
            case R.id.feedback:
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // Opens a mail composer whose subject is the URL-encoded package name.
                    intent.setData(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode(getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
        }

        // The drawer closes after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex digits, or an
     * empty string if MD5 is unavailable; the caller uppercases the result.
     */
    private final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255, and the loop
                // pads it to two digits: byte 0x0A gives "a", which becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Logs a custom sentFriendRequest event for this context through the Facebook AppEventsLogger.
     */
    public void logSentFriendRequestEvent() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("sentFriendRequest");
    }
}
