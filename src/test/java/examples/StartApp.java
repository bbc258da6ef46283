/*
 * Starts the app's launcher activity in Robolectric the way the home screen would. launchIntent
 * builds a MAIN/LAUNCHER intent limited to the app's package, and launcherActivity resolves it
 * through the package manager and loads that class. start builds and sets up the activity, idles
 * the main looper, and prints the title and every visible text, indented by depth. saveScreen then
 * lays out and draws the decor view into a bitmap and hands it to DrawExample.save.
 */
package examples;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Starts the app the way the launcher does, prints what the screen shows and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(launcherActivity(), launchIntent()).setup().get();
		// Runs work that setup posted to the main looper, so the printed texts reflect the first
		// shown state.
		ShadowLooper.idleMainLooper();
		System.out.println("Title: " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView(), "");
		System.out.println("Screen: " + saveScreen(activity, "start"));
	}

	public static Intent launchIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Limiting the intent to the app's own package stops resolveActivity from matching
		// launcher activities of other packages.
		return intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// resolveActivity returns null when no activity matches the launcher intent, and this line
		// then throws a NullPointerException.
		String name = context.getPackageManager().resolveActivity(launchIntent(), 0).activityInfo.name;
		return (Class<? extends Activity>) Class.forName(name);
	}

	public static void printTexts(View view, String indent) {
		// An invisible or gone view skips its whole subtree, so texts inside hidden containers are
		// never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of nesting adds two spaces to the indent.
				printTexts(group.getChildAt(i), indent + "  ");
			}
		}
	}

	public static File saveScreen(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A decor view that has not been laid out has width and height 0, so a 480x800 frame is
		// used in that case.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		// Measuring and laying out at the chosen size gives draw valid bounds even when the window
		// never ran a layout pass.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return DrawExample.save(bitmap, name);
	}
}
