/*
 * Runs the app under Robolectric the way a user would, starting each screen from the intent the
 * previous one fired: startApp launches the list, openGrid taps a category icon and starts the
 * captured intent, and openPager continues from that grid with a thumbnail tap. Each step drains
 * the paused main looper with idle, since clicks and ad callbacks post work there. The tests share
 * one application and its default preferences, and Glide is torn down after each one.
 */
package com.example.openads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The app's jobs, each run from its start: category list, grid, pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The same Application the activities run in, so resources, assets and preferences read here
     * match what they see.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance with worker threads and caches; without teardown the
        // next test would reuse one bound to an earlier application.
        Glide.tearDown();
    }

    private static void idle() {
        // Robolectric's paused looper runs posted tasks only when asked; this runs all that are
        // due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide decodes on its own threads: idle until it has set the image, then the colour it shows. */
    private static int shownColour(ImageView view) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds; if no drawable has arrived by then, the
        // next line fails with NullPointerException.
        for (int round = 0; round < 300 && view.getDrawable() == null; round++) {
            idle();
            Thread.sleep(10);
        }
        // Pixel (10, 10) of the shown bitmap is compared with pixel (0, 0) of the raw asset, so a
        // match holds only where the image has one colour at both points after scaling.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
    }

    private int assetColour(String path) throws IOException {
        // Decoded straight from the assets with BitmapFactory, outside Glide, to give the expected
        // value.
        byte[] bytes = assetBytes(path);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
    }

    private byte[] assetBytes(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The holder is null for positions that are not laid out, so this works only for rows on
        // screen and fails with NullPointerException otherwise.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the captured intent really targets type, since buildActivity would start
        // type whatever the intent names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume and makes the window visible, so views are
        // measured and laid out.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static GridViewActivity openGrid(int category) {
        MainActivity main = startApp();
        // Clicks the row's icon view; the next started intent is then expected to be the grid's.
        row(main, category).findViewById(R.id.iconFile).performClick();
        return start(GridViewActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** From the start: the first category's grid, then a tap on its thumbnail at position. */
    private static ViewPagerActivity openPager(int position) {
        GridViewActivity grid = openGrid(0);
        // The thumbnail row itself is clicked; the idle that follows lets an interstitial's posted
        // dismissal run, which is when the pager starts in that case.
        row(grid, position).performClick();
        idle();
        return start(ViewPagerActivity.class, shadowOf(grid).getNextStartedActivity());
    }

    private static String title(Activity activity) {
        // The header text: the category name on the grid, and Image n of m on the pager.
        return ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString();
    }

    @Test
    public void listShowsEachCategoryWithItsIcon() throws Exception {
        MainActivity main = startApp();
        String[] names = app.getResources().getStringArray(R.array.category_names);
        String[] icons = app.getResources().getStringArray(R.array.category_icons);
        assertEquals(names.length, ((RecyclerView) main.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(main, i).findViewById(R.id.tv_title)).getText().toString());
            // Each icon is the CATIMAGE asset named at the same index of category_icons.
            assertEquals(assetColour("CATIMAGE/" + icons[i]), shownColour(row(main, i).findViewById(R.id.iconFile)));
        }
    }

    @Test
    public void tappingAnIconOpensThatCategorysGrid() throws Exception {
        MainActivity main = startApp();
        row(main, 1).findViewById(R.id.iconFile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Category 1's folder and name travel as the Folder and Name extras.
        assertEquals(app.getResources().getStringArray(R.array.category_folders)[1], intent.getStringExtra("Folder"));
        String name = app.getResources().getStringArray(R.array.category_names)[1];
        assertEquals(name, intent.getStringExtra("Name"));

        GridViewActivity grid = start(GridViewActivity.class, intent);
        assertEquals(name, title(grid));
        RecyclerView thumbnails = grid.findViewById(R.id.recycleView);
        // The grid lays thumbnails out two per row.
        assertEquals(2, ((GridLayoutManager) thumbnails.getLayoutManager()).getSpanCount());
        // The folder is read as Sky here, so the check assumes category_folders[1] is Sky: one
        // thumbnail per file, in the order that list returns.
        String[] files = app.getAssets().list("Sky");
        assertEquals(files.length, thumbnails.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(assetColour("Sky/" + files[i]), shownColour((ImageView) row(grid, i)));
        }
    }

    @Test
    public void thumbnailOpensThePagerThereAndSwipingDoesNotPage() {
        GridViewActivity grid = openGrid(0);
        row(grid, 2).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Category 0's third thumbnail: position 2 of the Flowers folder.
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals("Flowers", intent.getStringExtra("Folder"));

        ViewPagerActivity pager = start(ViewPagerActivity.class, intent);
        ViewPager viewPager = pager.findViewById(R.id.view_pager);
        assertEquals(2, viewPager.getCurrentItem());
        // Titles count from 1, so page 2 reads Image 3 of 3, and at the last page only the back
        // arrow shows.
        assertEquals("Image 3 of 3", title(pager));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.prev_image).getVisibility());
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.next_image).getVisibility());

        // A rightward drag from x 20 to 300, which a pager that pages by touch would turn into a
        // move back to page 1.
        long time = SystemClock.uptimeMillis();
        viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 100, 0));
        // Fourteen moves in 20-pixel steps, each event stamped x milliseconds after the down.
        for (int x = 40; x <= 300; x += 20) {
            viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 320, MotionEvent.ACTION_UP, 300, 100, 0));
        idle();
        assertEquals(2, viewPager.getCurrentItem());
    }

    @Test
    public void arrowsStepOnePageAndHideAtTheEnds() {
        ViewPagerActivity pager = openPager(0);
        ViewPager viewPager = pager.findViewById(R.id.view_pager);
        View prev = pager.findViewById(R.id.prev_image), next = pager.findViewById(R.id.next_image);
        assertEquals("Image 1 of 3", title(pager));
        // Each row is {expected page, prev visibility, next visibility} after the tap at the same
        // index, and a null tap checks the start state. Traced: page 0, next to 1, next to 2 where
        // next hides, then prev back to 1.
        int[][] steps = {{0, View.INVISIBLE, View.VISIBLE}, {1, View.VISIBLE, View.VISIBLE},
                {2, View.VISIBLE, View.INVISIBLE}, {1, View.VISIBLE, View.VISIBLE}};
        View[] taps = {null, next, next, prev};
        for (int i = 0; i < steps.length; i++) {
            if (taps[i] != null) {
                taps[i].performClick();
                idle();
            }
            assertEquals(steps[i][0], viewPager.getCurrentItem());
            assertEquals(steps[i][1], prev.getVisibility());
            assertEquals(steps[i][2], next.getVisibility());
        }
    }

    @Test
    public void shareSendsAContentUriThatServesTheWallpaper() throws Exception {
        // Position 1 of Flowers is flower2.png, the file that the share and save checks expect.
        ViewPagerActivity pager = openPager(1);
        pager.findViewById(R.id.share_image).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.openads"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The asset path is one segment with its slash encoded as %2F, which AssetProvider decodes
        // back to Flowers/flower2.png.
        assertEquals("content://com.example.openads/Flowers%2Fflower2.png", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(assetBytes("Flowers/flower2.png"), in.readAllBytes());
        }
        // A missing asset surfaces as FileNotFoundException from the provider.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver()
                .openInputStream(Uri.parse("content://com.example.openads/Flowers%2Fnone.png")));
    }

    @Test
    public void saveCopiesTheWallpaperIntoPicturesOrSaysItFailed() throws Exception {
        // Granting the permission up front means no dialog appears and the save runs at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPagerActivity pager = openPager(1);
        pager.findViewById(R.id.download_image).performClick();
        // The copy keeps the asset's file name and lands in the public Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "flower2.png");
        assertArrayEquals(assetBytes("Flowers/flower2.png"), Files.readAllBytes(saved.toPath()));
        // The first broadcast asks the media scanner to index exactly that file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // Moves to flower3.png, whose target path is then blocked.
        pager.findViewById(R.id.next_image).performClick();
        assertTrue(new File(saved.getParentFile(), "flower3.png").mkdir()); // a folder in the way
        pager.findViewById(R.id.download_image).performClick();
        // Writing over a directory fails, and the failure is reported as a toast.
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutPermissionAsksForIt() {
        ViewPagerActivity pager = openPager(0);
        // Without the grant, a tap on save shows an explanation dialog instead of saving.
        pager.findViewById(R.id.download_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Storage", shadowOf(dialog).getTitle().toString());
        // Positive asks for both storage permissions with request code 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A second tap shows a fresh dialog, and negative just closes it.
        pager.findViewById(R.id.download_image).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setAsHandsTheWallpaperToTheWallpaperManager() throws Exception {
        // Position 2 is flower3.png, and its first pixel must match the bitmap the wallpaper
        // manager now holds as the system wallpaper.
        ViewPagerActivity pager = openPager(2);
        pager.findViewById(R.id.setas_image).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertEquals(assetColour("Flowers/flower3.png"),
                shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonsPulseAndCloseTheirScreen() {
        for (Activity screen : new Activity[]{openGrid(0), openPager(0)}) {
            View back = screen.findViewById(R.id.back_button);
            back.performClick();
            // The pulse from Methods.animateButton is a ScaleAnimation left on the view.
            assertTrue(back.getAnimation() instanceof ScaleAnimation);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void gridAndPagerShowABanner() {
        for (Activity screen : new Activity[]{openGrid(0), openPager(0)}) {
            ViewGroup container = screen.findViewById(R.id.adView);
            // Exactly one child, because showBannerAd adds a new AdView on each call.
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void eachOpenedWallpaperCountsAndTheThirdBringsAnInterstitial() {
        // The open counter lives in the default preferences under this resource key.
        String key = app.getString(R.string.click_count);
        openPager(0);
        assertEquals(2, prefs.getInt(key, -1)); // never stored counts as 1

        GridViewActivity grid = openGrid(0); // count 2: no ad, the tap opens at once
        row(grid, 0).performClick();
        assertNotNull(shadowOf(grid).getNextStartedActivity());

        // With 3 stored, the next tap shows an interstitial and resets the count to 0.
        prefs.edit().putInt(key, 3).commit();
        grid = openGrid(0);
        row(grid, 1).performClick();
        assertEquals(0, prefs.getInt(key, -1));
        assertNull(shadowOf(grid).getNextStartedActivity()); // the ad shows first
        // The dismissal arrives as a posted task; once it runs, the pager starts at the tapped
        // position.
        idle();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
    }
}
