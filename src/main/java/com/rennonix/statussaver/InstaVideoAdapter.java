/*
 * Binds a list of video URL strings to adapter rows that have a thumbnail view and a download
 * button, using the same save-folder and download steps as the image adapter. Besides the per-tap
 * ads, it keeps one AdMob interstitial in a field, which ShowInter shows when ready and then
 * reloads. Tapping a thumbnail starts the videoPlayer activity with the URL under "vid"; tapping
 * download queues the file and also calls ShowInter. Download ids go into the static
 * MainActivity.downloadid list.
 */
package com.rennonix.statussaver;

import Utils.allinone;
import Utils.downloaderFile;
import Utils.webtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;

public class InstaVideoAdapter extends BaseAdapter {
    Context mContext;
    Activity activity;
    ArrayList<String> videolist = new ArrayList<>();
    /**
     * This field is replaced on every getView call. Click handlers read it at tap time, so they
     * use the instance created most recently, not the one made for their own row.
     */
    private InterstitialAd mInterstitialAd;

    private LayoutInflater layoutInflater;
    SharedPreferences preferences;


    public InstaVideoAdapter(Activity activity, Context mContext, ArrayList<String> videolist) {
        this.mContext = mContext;
        this.activity = activity;
        this.videolist = videolist;
        // Opened under the same preferences name as MainActivity, so its pref_dir and notification
        // settings apply here.
        preferences = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return videolist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Each bind starts a new ad request and drops the previous instance, so binding ten rows
        // issues ten loads, and only the last instance can still be checked or shown.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta_video, viewGroup, false);
            holder = new ViewHolder();
            holder.btndl = view.findViewById(R.id.btndl);
            holder.ivInsta = view.findViewById(R.id.ivInsta);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Listeners are reassigned on each bind so recycled rows capture the current position.
        holder.ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the preloaded field ad is ready, ShowInter shows it after the player starts.
                // Otherwise even positions use Facebook Audience Network, odd ones AdMob.
                if (!mInterstitialAd.isLoaded()) {
                    if (position % 2 == 0) {
                        loadInterstitialAd();
                    } else {
                        ShowFulladmob();
                    }
                }

                // The player opens before ShowInter runs, so a ready ad is shown on top of it.
                Intent it = new Intent(activity, videoPlayer.class);
                it.putExtra("vid", videolist.get(position));
                activity.startActivity(it);
                ShowInter();
            }
        });


        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloader(videolist.get(position));
                // The download is queued first; ShowInter then shows the field ad if it has loaded
                // and always requests a new one.
                ShowInter();
            }
        });


        return view;
    }

    /**
     * Shows the field ad only when isLoaded reports true, then starts a new load either way so a
     * later tap may find an ad ready.
     */
    private void ShowInter() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The path is the base folder plus a random name plus the URL's extension, and the
     * notification flag defaults to true. A thrown exception reruns the same steps once with "/"
     * as the joiner; a second failure ends with the short failure toast.
     */
    void downloader(String url) {
        try {
            String path = baseFolderPath() + File.separator + allinone.getRandomName() + webtools.getExtensionFromUrl(url);

            boolean isNotify = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);

            Long id = downloaderFile.notificationDownloader(activity, url, path, isNotify);
            MainActivity.downloadid.add(id);
            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            try {
                String path = baseFolderPath() + "/" + allinone.getRandomName() + webtools.getExtensionFromUrl(url);

                boolean isNotify = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);

                Long id = downloaderFile.notificationDownloader(activity, url, path, isNotify);
                MainActivity.downloadid.add(id);
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();

            } catch (Exception a) {
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns pref_dir when it holds something other than DEFAULT, creating that directory if it
     * is missing. Otherwise it builds the external-storage folder from foldername, creates it and
     * stores it, so later calls reuse it.
     */
    String baseFolderPath() {
        String path = null;
        if (!preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            path = preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(path).exists()) {
                new File(path).mkdir();
            }
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername);
            if (!new File(path).exists()) {
                new File(path).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        return path;
    }

    /**
     * Holds a row's cached child views and is stored as the row's tag.
     */
    private class ViewHolder {
        Button btndl;
        ImageView ivInsta;
    }

    /**
     * Creates a new Facebook interstitial per call and shows it from onAdLoaded; the other
     * callbacks are empty.
     */
    private void loadInterstitialAd() {

        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

    }

    /**
     * Builds a one-off AdMob interstitial that shows itself once loaded and logs the error code if
     * loading fails.
     */
    public void ShowFulladmob() {

        // This local shadows the field, so this ad is separate from the one ShowInter uses.
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("abc", "========error=========" + i);
                super.onAdFailedToLoad(i);
            }
        });

    }
}
