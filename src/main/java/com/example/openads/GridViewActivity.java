/*
 * Shows the image files of one asset folder as a two-column grid and opens a pager screen at the
 * tapped position. The folder and title come from the launching intent's "Folder" and "Name"
 * extras, and each file name becomes a grid item handed to the adapter along with the folder. A
 * tap either opens the pager directly or first shows an interstitial ad held in a field, which
 * onResume loads only when a click count saved in the default shared preferences is above 2.
 * Showing the ad resets that count to 0, and the ad's dismissal or failure callback then opens the
 * pager.
 */
package com.example.openads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.openads.adapter.GridAdapter;
import com.example.openads.model.GridItem;
import com.example.openads.util.Methods;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

public class GridViewActivity extends AppCompatActivity {
    /**
     * folderName is kept as a field because openDetail forwards it to the pager long after
     * onCreate returns.
     */
    String folderName, Name;
    private Methods methods;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        methods = new Methods(this);
        RelativeLayout adView = findViewById(R.id.adView);
        methods.showBannerAd(adView);

        AppCompatImageView btnBack = findViewById(R.id.back_button);
        btnBack.setOnClickListener(view -> {
            methods.animateButton(view);
            onBackPressed();
        });

        folderName = getIntent().getStringExtra("Folder");
        Name = getIntent().getStringExtra("Name");

        AppCompatTextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setText(Name);

        ArrayList<GridItem> gridItems = new ArrayList<>();

        // Each asset name becomes one GridItem with only its image name set, in the order
        // AssetManager lists them.
        String[] list = listAssetFiles(folderName);
        for (String s : list) {
            GridItem gridItem = new GridItem();
            gridItem.setimg(s);
            gridItems.add(gridItem);
        }

        RecyclerView recyclerView = findViewById(R.id.recycleView);
        GridAdapter gridAdapter = new GridAdapter(this, gridItems, folderName);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(gridAdapter);

        gridAdapter.setOnItemClickListener(position -> {
            if (mInterstitialAd != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                // Resetting to 0 before showing means onResume will not load another ad until the
                // saved count climbs above 2 again.
                editor.putInt(getString(R.string.click_count), 0);
                editor.apply();
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                        // Clearing the field lets each loaded ad show at most once, and the pager
                        // opens only after the ad leaves the screen.
                        openDetail(position);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd = null;
                        openDetail(position);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when fullscreen content is clicked.
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                    }
                });
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                // Without a loaded ad the tap still navigates, so the user is never blocked on ad
                // loading.
                openDetail(position);
            }
        });
    }

    /**
     * Null until loadInterstitial succeeds, and set back to null after a show ends or a load
     * fails.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as 1, so no ad is loaded until a count is stored; for example, a
        // stored 3 triggers a load while 2 does not.
        if (sharedPref.getInt(getString(R.string.click_count), 1) > 2) {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous and the field is set only in the callback, so a tap before it
        // completes takes the no-ad branch.
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * The pager receives the tapped grid index and the same asset folder, so it can list the same
     * files and start at that index.
     */
    final void openDetail(int position) {
        Intent i = new Intent(this, ViewPagerActivity.class);
        i.putExtra("position", position);
        i.putExtra("Folder", folderName);
        startActivity(i);
    }

    // List all files in an asset directory and return
    // the names as a String array, or null if there are none.
    private String[] listAssetFiles(String path) {

        try {
            // AssetManager.list returns bare entry names rather than full paths, which is why the
            // adapter and pager also receive folderName.
            String[] list = getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
