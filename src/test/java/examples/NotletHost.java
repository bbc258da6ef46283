/*
 * Plays the Cordova host's part for NotletPlugin. It builds a NotletWebView around a model whose
 * id is "example-notlet" and initializes the plugin with an interface that returns the activity.
 * It then sends a fixed list of action names with JSON argument arrays to execute. For each call
 * it prints the handled flag and, if the web view's last evaluated JavaScript changed, that
 * script.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlanex.handyNote.webapp.HandyNoteWebAppModel;
import com.renvovia.plugins.NotletPlugin;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NotletWebView;

/** Does Cordova's part: hands the plugin its app and web view, and calls execute for each action. */
@RunWith(RobolectricTestRunner.class)
public class NotletHost {

	@Test
	public void run() throws Exception {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		HandyNoteWebAppModel model = new HandyNoteWebAppModel();
		model.setProperty("id", "example-notlet");
		NotletWebView webView = new NotletWebView(activity, model);
		NotletPlugin plugin = new NotletPlugin();
		plugin.initialize(new CordovaInterface() {
			@Override
			public Activity getActivity() {
				return activity;
			}
		}, webView);
		// The two syncData calls differ in the first argument: one equals the model's id, the
		// other is a relative path containing "..". The "unknown" call shows what execute returns
		// for a name outside the plugin's actions.
		String[][] calls = { { "setData", "[\"hello\"]" }, { "getData", "[]" }, { "getInstanceId", "[]" },
				{ "syncData", "[\"example-notlet\", \"saved\"]" }, { "syncData", "[\"../x\", \"refused\"]" },
				{ "goto", "[0]" }, { "unknown", "[]" } };
		for (String[] call : calls) {
			// Comparing with the script seen before the call means only JavaScript from this call
			// is printed; a call that evaluates exactly the same script as the previous one prints
			// nothing extra.
			String before = shadowOf(webView).getLastEvaluatedJavascript();
			boolean handled = plugin.execute(call[0], new JSONArray(call[1]), new CallbackContext(call[0], webView));
			String after = shadowOf(webView).getLastEvaluatedJavascript();
			System.out.println(call[0] + " " + call[1] + " -> " + handled + (after != null && !after.equals(before) ? ", " + after : ""));
		}
	}
}
