// Stand-in for com.facebook.ads.MediaView (Facebook Audience Network SDK): a plain empty view that
// the app's ad-row layouts can hold; it never shows media.
package com.facebook.ads;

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
