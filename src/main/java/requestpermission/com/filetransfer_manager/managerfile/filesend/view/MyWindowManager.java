package requestpermission.com.filetransfer_manager.managerfile.filesend.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * Keeps at most one floating window, held in static fields for the whole process.
 */
public class MyWindowManager {

	/**
	 * small window
	 */
	private static FloatWindowSmallView smallWindow;

	/**
	 * Small window params
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * Used for update window
	 */
	private static WindowManager mWindowManager;

	/**
	 * @return the small window is showing.
	 */
	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	/**
	 * create small window
	 * 
	 * @param context
	 */
	public static void createSmallWindow(Context context, float touchX,
			float touchY, float rawX, float rawY, Drawable drawable) {
		WindowManager windowManager = getWindowManager(context);
		// Later calls reuse the window already shown, ignoring their coordinates and drawable;
		// only launchImg runs again.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context, drawable, rawX,
					rawY);// because this is control by touch bitmap to all
			// screen so it is param must raw point x and y not touch x and y
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_TOAST;
				smallWindowParams.format = PixelFormat.RGB_565;
				// Not focusable and not touch-modal, so keys and touches outside the small window
				// still reach the screen below.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				// With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the
				// window opens at the touch point.
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = LayoutParams.WRAP_CONTENT;
				smallWindowParams.height = LayoutParams.WRAP_CONTENT;

				smallWindowParams.x = (int) touchX;
				smallWindowParams.y = (int) touchY;
			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
		smallWindow.launchImg();
	}

	/**
	 * get WindowManager
	 * 
	 * @param context
	 */
	private static WindowManager getWindowManager(Context context) {

		// Taken from the first context passed in and reused after that; later contexts only matter
		// before this is set.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			// Params are cleared as well, so the next window is placed at its own touch point
			// instead of the old one.
			smallWindowParams = null;
			smallWindow = null;
		}
	}

}
