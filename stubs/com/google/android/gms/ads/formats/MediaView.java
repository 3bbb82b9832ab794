// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads SDK): a plain empty
// view that the app-install ad layout can hold; it never shows media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
