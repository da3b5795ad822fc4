package com.example.openads.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class PagerAdapters extends PagerAdapter {
    private final String[] arrImagesStrings;
    private final Context context;
    private final String foldername;

    public PagerAdapters(Context context, String[] arrImagesStrings, String foldername) {
        this.arrImagesStrings = arrImagesStrings;
        this.context = context;
        this.foldername = foldername;
    }

    @Override
    public int getCount() {
        return arrImagesStrings.length;
    }

    /**
     * instantiateItem returns the view itself as the page key, so identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);

        Glide.with(context).load(Uri.parse("file:///android_asset/" + foldername + "/"
                + arrImagesStrings[position])).centerInside().into(photoView);

        // Add the zoomable image view to the ViewPager
        container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
