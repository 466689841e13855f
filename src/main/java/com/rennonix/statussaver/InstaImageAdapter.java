/*
 * Binds a list of image URL strings to adapter rows, each showing the image through Glide above a
 * download button. Tapping the image requests an interstitial ad, from Facebook Audience Network
 * for even positions and AdMob for odd ones, then opens the imageview activity with the URL.
 * Tapping the button saves the file through downloaderFile into a folder that is read from, or
 * first written to, the app's SharedPreferences. Each download id is appended to the static
 * MainActivity.downloadid list, which InstaVideoAdapter fills too.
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

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;

public class InstaImageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The constructor replaces this empty list with the caller's own list, so later edits the
     * caller makes to that list show up here.
     */
    ArrayList<String> imagelist = new ArrayList<>();
    Activity activity;
    private LayoutInflater layoutInflater;
    SharedPreferences preferences;

    public InstaImageAdapter(Activity activity,
                             Context mContext,
                             ArrayList<String> imagelist) {
        this.mContext = mContext;
        this.imagelist = imagelist;
        this.activity = activity;
        // Preferences are opened under the name in pref_appname, the same file MainActivity uses,
        // so the pref_dir and pref_notificationdownloader values written there apply here.
        preferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);


        layoutInflater = LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so an empty list shows no rows.
        return imagelist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; on reuse the ViewHolder tag
        // avoids repeating the findViewById calls.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta, viewGroup, false);
            holder = new ViewHolder();
            holder.btndl = view.findViewById(R.id.btndl);
            holder.ivInsta = view.findViewById(R.id.ivInsta);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // Glide shows the placeholder drawable until the URL loads; exceptions are swallowed
            // so one bad entry does not stop the row from binding.
            Glide.with(mContext).load(imagelist.get(i)).placeholder(R.drawable.thunbails).into(holder.ivInsta);
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Listeners are set again on every bind so that a recycled row captures the current
        // position i, not the one it was first built for.
        holder.ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The ad network alternates by row: position 4 asks Facebook and position 5
                    // asks AdMob. Both load asynchronously and show themselves from their load
                    // callbacks, so the viewer activity starts right away and the ad can appear
                    // over it.
                    if (i % 2 == 0) {
                        loadInterstitialAd();
                    } else {
                        ShowFulladmob();
                    }

                    Intent it = new Intent(activity, imageview.class);
                    it.putExtra("src", imagelist.get(i));
                    activity.startActivity(it);
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }
        });

        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download uses the URL at this row's position.
                downloader(imagelist.get(i));
            }
        });
        return view;
    }


    /**
     * Builds a target path from the base folder, a random file name and the URL's extension, then
     * hands the job to downloaderFile.notificationDownloader, whose returned id is kept in
     * MainActivity.downloadid. Any exception reruns the same steps once with File.separator as the
     * joiner; if that also throws, a short failure toast replaces the start toast.
     */
    void downloader(String url) {
        try {
            String path = baseFolderPath() + "/" + allinone.getRandomName() + webtools.getExtensionFromUrl(url);

            // Download notifications default to on when the preference has never been written.
            boolean isNotify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
            Long id = downloaderFile.notificationDownloader(activity, url, path, isNotify);
            MainActivity.downloadid.add(id);
            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            try {
                String path = baseFolderPath() + File.separator + allinone.getRandomName() + webtools.getExtensionFromUrl(url);

                boolean isNotify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
                Long id = downloaderFile.notificationDownloader(activity, url, path, isNotify);
                MainActivity.downloadid.add(id);
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();

            }catch (Exception a){
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resolves the save folder. A stored pref_dir other than the sentinel DEFAULT is used as it
     * is; otherwise the path is external storage plus the foldername string, and it is saved, so
     * the next call takes the first branch. mkdir creates only the last part of the path, and its
     * result is not checked.
     */
    String baseFolderPath() {
        String path = null;
        if (!preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            path = preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(path).exists()) {
                new File(path).mkdir();
            }
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.foldername);
            if (!new File(path).exists()) {
                new File(path).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(mContext.getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        return path;
    }

    /**
     * Caches a row's two child views and is stored as the row's tag.
     */
    private class ViewHolder {
        Button btndl;
        ImageView ivInsta;
    }

    /**
     * Creates a new Facebook interstitial on each call and shows it as soon as onAdLoaded fires;
     * the other callbacks do nothing.
     */
    private void loadInterstitialAd() {

        final InterstitialAd interstitialAd = new InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);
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
     * Creates a new AdMob interstitial on each call, starts loading it and shows it from
     * onAdLoaded; a failed load only logs the error code.
     */
    public void ShowFulladmob() {

        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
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
