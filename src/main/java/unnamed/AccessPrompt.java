package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorlanex.handyNote.shelf.simple.SpenInstructionActivity;

/**
 * Tells a user without an S Pen what the pen features need: the instruction screen, 80% of the
 * screen wide.
 */
public final class AccessPrompt {
	private AccessPrompt() {
	}

	public static void show(Activity activity) {
		int[] wh = AndroidUtils.getScreenSize(activity);
		Intent intent = new Intent(activity, SpenInstructionActivity.class);
		// 80% of each side, rounded: a 1080x1920 screen gives 864x1536.
		intent.putExtra("wh", new int[] { (int) Math.round(wh[0] * 0.8), (int) Math.round(wh[1] * 0.8) });
		activity.startActivity(intent);
	}
}
