/*
 * Builds the launcher activity from StartApp's launch intent and checks that it is the shelf,
 * titled HandyNote, with All, Recent and More filter buttons; here the buttons are looked up
 * through R ids rather than AppResources.
 */
package com.dorlanex.handyNote.shelf.simple;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioButton;

import com.dorlanex.handyNote.R;

import examples.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDocShelfActivityTest {

	@Test
	public void launcherStartsTheShelfWithTitleAndFilters() throws Exception {
		// setup runs the activity through create, start and resume, so the layout exists before
		// its views are read.
		Activity activity = Robolectric.buildActivity(StartApp.launcherActivity(), StartApp.launchIntent())
				.setup().get();
		assertEquals(SimpleDocShelfActivity.class, activity.getClass());
		assertEquals("HandyNote", activity.getTitle().toString());
		assertEquals("All", ((RadioButton) activity.findViewById(R.id.radio1)).getText().toString());
		assertEquals("Recent", ((RadioButton) activity.findViewById(R.id.radio2)).getText().toString());
		assertEquals("More", ((RadioButton) activity.findViewById(R.id.radio3)).getText().toString());
	}
}
