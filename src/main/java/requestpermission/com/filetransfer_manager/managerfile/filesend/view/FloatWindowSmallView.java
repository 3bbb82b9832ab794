/*
 * Draws a floating square thumbnail in its own window. The caller adds it with MyWindowManager and
 * passes the window's LayoutParams through setParams; launchImg then animates those params. Each
 * animation frame moves the window from where the finger was to the bottom centre of the screen
 * while the image shrinks and fades. When the animation ends, it asks MyWindowManager to remove
 * the small window.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating thumbnail of a picked file: it starts under the finger, flies to the bottom of the
 * screen while it shrinks and fades, and then takes itself off through MyWindowManager.
 */
public class FloatWindowSmallView extends ImageView {
    /**
     * Side length in dp; at density 2 that is 128 px.
     */
    private static final int SIZE_DP = 64;
    private static final int DURATION = 600;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private ValueAnimator mAnimator;
    private int mSize;
    private float mRawX;
    private float mRawY;

    public FloatWindowSmallView(Context context, Drawable drawable, float rawX, float rawY) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Converted once to pixels; onMeasure and the path maths both use this value.
        mSize = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        mRawX = rawX;
        mRawY = rawY;
        setScaleType(ScaleType.CENTER_CROP);
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, so the window is always mSize by mSize.
        setMeasuredDimension(mSize, mSize);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * Needs setParams called first, since every frame writes into mParams and passes it to
     * updateViewLayout.
     */
    public void launchImg() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Centres the square on the touch point. Example: 128 px square, touch at (300, 500) on a
        // 1080x1920 screen gives a start of (236, 436) and an end of (476, 1792).
        final float startX = mRawX - mSize / 2f;
        final float startY = mRawY - mSize / 2f;
        final float endX = (metrics.widthPixels - mSize) / 2f;
        final float endY = metrics.heightPixels - mSize;
        // The animator and its listeners are built once, so start and end are fixed from the first
        // call's values.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    // Linear move in window coordinates. In the example, at f = 0.5 the window is
                    // at (356, 1114).
                    mParams.x = (int) (startX + (endX - startX) * f);
                    mParams.y = (int) (startY + (endY - startY) * f);
                    // Scale goes from 1 to 0.4 and alpha from 1 to 0.5 over the run; at f = 0.5
                    // they are 0.7 and 0.75.
                    setScaleX(1f - 0.6f * f);
                    setScaleY(1f - 0.6f * f);
                    setAlpha(1f - 0.5f * f);
                    mWindowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal runs only through onAnimationEnd, so a cancelled animator also takes
                    // the window off.
                    MyWindowManager.removeSmallWindow(getContext());
                }
            });
        }
        // A second call while the picture is flying starts the flight over.
        mAnimator.start();
    }
}
