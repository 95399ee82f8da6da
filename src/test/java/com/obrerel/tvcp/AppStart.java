package com.obrerel.tvcp;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrerel.platform.LotteryPlatformStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the platform stand-in, then the app as the launcher would
 * (MainActivityGroup on a landscape TV screen), writes a picture of the main screen, prints its
 * path and what the screen shows, and stops the stand-in. Run with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		LotteryPlatformStub platform = AppTestSupport.startPlatform();
		try {
			MainActivityGroup main = AppTestSupport.startApp();
			View root = main.getWindow().getDecorView();
			int w = main.getResources().getDisplayMetrics().widthPixels;
			int h = main.getResources().getDisplayMetrics().heightPixels;
			// The decor view is measured and laid out at the display size before drawing, so it
			// fills the bitmap exactly.
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			// The screen.png system property overrides where the picture goes. A relative path
			// resolves against the working directory.
			File png = new File(System.getProperty("screen.png", "target/main-screen.png")).getAbsoluteFile();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Main screen (" + w + "x" + h + "): " + png);
			describe(root, "  ");
		} finally {
			// Stops the platform even when starting the app or writing the picture throws.
			platform.stop();
		}
	}

	/** Prints each visible control and text of the screen. */
	private static void describe(View v, String indent) {
		// A hidden view is skipped together with everything under it.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
		// A TextView with empty text falls through to the focusable or image branch.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + ": " + ((TextView) v).getText());
		} else if (v.isFocusable() || v instanceof android.widget.ImageView) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name
					+ (v.getContentDescription() != null ? ": " + v.getContentDescription() : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children get the same indent, so the listing is flat, in drawing order.
				describe(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
