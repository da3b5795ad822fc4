// PhotoView under the name the code uses. That name isn't served here; PhotoView 1.2.4 is, as
// uk.co.senab.photoview, and this class hands on to it.
package com.github.chrisbanes.photoview;

import android.content.Context;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }
}
