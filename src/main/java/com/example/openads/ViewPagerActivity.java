/*
 * Shows the image assets of one asset folder as pages, one at a time, with prev and next buttons,
 * a share action, a set-as-wallpaper action and a save-to-Pictures action. onCreate reads the
 * folder name and start position from the launching intent and lists that asset folder into
 * arrImagesStrings. It hands the array and the folder to a PagerAdapters instance. Every action
 * later resolves its file as foldername + "/" + arrImagesStrings[current page], so the array order
 * and the pager's page numbers must stay in step. Each creation also bumps a click counter in the
 * default shared preferences.
 */
package com.example.openads;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.example.openads.adapter.PagerAdapters;
import com.example.openads.util.CustomViewPager;
import com.example.openads.util.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ViewPagerActivity extends AppCompatActivity {

    private CustomViewPager mViewPager;
    private ImageView prevImage, nextImage;
    private Methods methods;
    private String[] arrImagesStrings;
    /**
     * Index of the last page, arrImagesStrings.length - 1; the next button is hidden whenever the
     * current page equals it.
     */
    private int lastIndex;
    private String foldername;

    /**
     * Resolves the string resource first, then shows it as a short toast centred on screen.
     */
    public static void showToastCenter(final Context context, final int resource_id) {
        String txt = context.getResources().getString(resource_id);
        Toast toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Copies in to out in 1024-byte chunks until read returns -1; neither stream is closed here,
     * so the caller owns both.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the bytes actually read are written, since the last chunk is usually shorter
            // than the buffer.
            out.write(buffer, 0, read);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // A missing count reads as 1 and is then incremented, so the first stored value is 2, then
        // 3 on the next creation.
        int click_count = PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.click_count), 1);
        click_count++;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getString(R.string.click_count), click_count);
        editor.apply();

        methods = new Methods(this);
        RelativeLayout adView = findViewById(R.id.adView);
        methods.showBannerAd(adView);

        AppCompatImageView backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methods.animateButton(view);
                onBackPressed();
            }
        });


        mViewPager = findViewById(R.id.view_pager);
        prevImage = findViewById(R.id.prev_image);
        ImageView sharing = findViewById(R.id.share_image);
        nextImage = findViewById(R.id.next_image);
        ImageView downloading = findViewById(R.id.download_image);
        Button setas = findViewById(R.id.setas_image);

        // Page index to open, 0 when the extra is absent; Folder names the asset subfolder whose
        // files become the pages.
        int pos = getIntent().getIntExtra("position", 0);
        foldername = getIntent().getStringExtra("Folder");
        arrImagesStrings = listAssetFiles(foldername);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Page changes in this class come only from the prev and next buttons, which step the
        // current item by one.
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(new PagerAdapters(this, arrImagesStrings, foldername));
        mViewPager.setCurrentItem(pos);
        // For 5 files lastIndex is 4, so starting at position 2 shows "Image 3 of 5".
        lastIndex = arrImagesStrings.length - 1;
        AppCompatTextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setText("Image " + (pos + 1) + " of " + (lastIndex + 1));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 has no earlier page, so prev is hidden; with 5 images page 4 (lastIndex)
                // hides next, and pages 1 to 3 show both.
                if (position < 1) {
                    prevImage.setVisibility(View.INVISIBLE);
                } else {
                    prevImage.setVisibility(View.VISIBLE);
                }
                if (position == lastIndex) {
                    nextImage.setVisibility(View.INVISIBLE);
                } else {
                    nextImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // The same rule is applied once for the start page, because the listener was added after
        // setCurrentItem(pos) and so gets no event for it.
        if (pos < 1) {
            prevImage.setVisibility(View.INVISIBLE);
        } else {
            prevImage.setVisibility(View.VISIBLE);
        }
        if (pos == lastIndex) {
            nextImage.setVisibility(View.INVISIBLE);
        } else {
            nextImage.setVisibility(View.VISIBLE);
        }

        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.animateButton(v);
                // Prev is hidden on page 0, so a visible button never steps below the first page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.animateButton(v);
                // Next is hidden on lastIndex, so a visible button never steps past the last page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });

        sharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.animateButton(v);
                // Shares the asset under the current page, e.g. page 2 of folder "nature" holding
                // a, b, c shares "nature/c".
                shareImage(foldername + "/" + arrImagesStrings[mViewPager.getCurrentItem()]);
            }
        });

        setas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.animateButton(v);

                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(ViewPagerActivity.this);
                // The wallpaper is read straight from the asset stream, which is closed afterwards.
                // Any IOException shows the failure toast instead of the success one.
                try (InputStream wallpaper = getAssets().open(foldername + "/" + arrImagesStrings[mViewPager.getCurrentItem()])) {
                    myWallpaperManager.setStream(wallpaper);
                    showToastCenter(ViewPagerActivity.this, R.string.set_success);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastCenter(ViewPagerActivity.this, R.string.set_failed);
                }

            }
        });

        downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.animateButton(v);
                // From API 23 (M) write access is a runtime permission, so it is checked on each
                // tap; older releases grant it at install and save directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ViewPagerActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveFile(arrImagesStrings[mViewPager.getCurrentItem()]);
                    } else {
                        // Without the permission nothing is saved on this tap; showPerm only
                        // explains and asks.
                        showPerm();
                    }
                } else {
                    saveFile(arrImagesStrings[mViewPager.getCurrentItem()]);
                }
            }
        });

    }

    /**
     * Non-cancellable dialog: Ok requests both write and read storage with request code 1, No just
     * dismisses it.
     */
    private void showPerm() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("This app needs your storage permission to save your selected files.")
                .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(ViewPagerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        final AlertDialog alert = alertDialog.create();
        alert.setTitle("Permission Storage");
        alert.show();
    }

    /**
     * Copies the asset foldername/fileName into the public Pictures directory under the bare file
     * name, so "nature/a.jpg" becomes Pictures/a.jpg and replaces any earlier file of that name,
     * even one saved from another folder.
     */
    private void saveFile(String fileName) {
        AssetManager assetManager = getAssets();
        String outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File outFile = new File(outDir, fileName);
        // Both streams are closed on a failure too; on success they are closed before the scan.
        try (InputStream in = assetManager.open(foldername + "/" + fileName);
             OutputStream out = new FileOutputStream(outFile)) {
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            // The media scanner broadcast lets gallery apps see the new file; it is sent only
            // after the copy succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile));
            sendBroadcast(intent);
            showToastCenter(ViewPagerActivity.this, R.string.save_success);
        } catch (IOException e) {
            e.printStackTrace();
            showToastCenter(ViewPagerActivity.this, R.string.save_failed);

        }
    }

    /**
     * Sends the asset as a content URI whose authority is the package name, with a store text
     * alongside; the receiving app can open the stream only if this package serves that authority.
     */
    private void shareImage(String assetPath) {
        String shareText = "Download here: \n\n https://play.google.com/store/apps/details?id=" + getPackageName();
        Uri asseturi = Uri.parse("content://" + this.getPackageName()).buildUpon().appendPath(assetPath).build();
        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("image/*");
        shareintent.putExtra(Intent.EXTRA_STREAM, asseturi);
        shareintent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Grants the chosen app read access to the URI for this share.
        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareintent, "Share Asset"));
    }

    /**
     * Returns the entry names, not full paths, in the given asset folder, or null when the folder
     * is empty or cannot be listed; the pager and every action index into this array.
     */
    private String[] listAssetFiles(String path) {

        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
