/*
 * Checks the hover pointer icons. HoverPointerCanvas draws pen, eraser, filling, text and picker
 * pointers as bitmap drawables, and the tests probe fixed pixels in them. HoverPointerManager,
 * with pen hovering turned on in system settings, passes the icon for its hover state to
 * HoverIconService and removes it again. The last test feeds stylus hover events to
 * ViewHackSamsungNote and counts side-button callbacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.MotionEvent;

import com.samsung.hover.HoverIconService;
import com.samsung.spen.a.h.HoverPointerCanvas;

import name.dorlemex.lib.pen.ViewHackSamsungNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoverTest {

	/**
	 * Assumes each pointer is a BitmapDrawable; any other drawable makes the cast throw.
	 */
	private static Bitmap bitmap(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	@Test
	public void thePenPointerIsADotInThePensColour() {
		HoverPointerCanvas canvas = new HoverPointerCanvas(Robolectric.setupActivity(Activity.class));
		PointerShapeIcon pen = new PointerShapeIcon();
		pen.penType = 0;
		pen.size = 20;
		pen.color = Color.RED;
		Bitmap dot = bitmap(canvas.createPenPointer(pen, false));
		// Size 20 in red gives a red centre at (50, 50) and leaves (90, 90) transparent.
		assertEquals(Color.RED, dot.getPixel(50, 50));
		assertEquals(0, Color.alpha(dot.getPixel(90, 90)));
		pen.size = 6;
		pen.color = Color.GREEN;
		// After switching to a size-6 green pen, no pixel of the new pointer may keep any red.
		for (int pixel : examples.DrawExample.pixels(bitmap(canvas.createPenPointer(pen, false)))) {
			assertEquals(0, Color.red(pixel));
		}
		Bitmap eraser = bitmap(canvas.createEraserPointer(false));
		// The eraser pointer is clear at (50, 50) but drawn at (75, 50).
		assertEquals(0, Color.alpha(eraser.getPixel(50, 50)));
		assertTrue(Color.alpha(eraser.getPixel(75, 50)) > 0);
	}

	@Test
	public void theFillingPointerIsRecolouredAndTheTextPointerLoads() {
		HoverPointerCanvas canvas = new HoverPointerCanvas(Robolectric.setupActivity(Activity.class));
		PointerTextIcon filling = new PointerTextIcon();
		filling.color = Color.BLUE;
		Bitmap icon = bitmap(canvas.createFillingPointer(filling, false));
		// The filling pointer takes the icon's colour at (16, 18) and stays transparent at the
		// corner (0, 31).
		assertEquals(Color.BLUE, icon.getPixel(16, 18));
		assertEquals(0, Color.alpha(icon.getPixel(0, 31)));
		assertEquals(Color.WHITE, bitmap(canvas.createTextPointer(new PointerHandIcon(), false)).getPixel(15, 15));
		// The picker pointer shows the colour passed in at (16, 16).
		assertEquals(Color.GREEN, bitmap(canvas.createPickerPointer(Color.GREEN, false)).getPixel(16, 16));
	}

	@Test
	public void theManagerHandsTheToolsIconToTheHoverService() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Pen hovering is switched on in system settings so the manager acts on hover changes.
		Settings.System.putInt(activity.getContentResolver(), HoverSupport.PEN_HOVERING, 1);
		HoverPointerManager manager = new HoverPointerManager(activity);
		final PointerTextIcon filling = new PointerTextIcon();
		filling.color = Color.MAGENTA;
		// Only the text icon is supplied, so the test shows which icon hover state 2 selects.
		manager.setup(new PointerIconSource() {
			@Override
			public PointerShapeIcon getShapeIcon() {
				return null;
			}

			@Override
			public PointerHandIcon getHandIcon() {
				return null;
			}

			@Override
			public PointerTextIcon getTextIcon() {
				return filling;
			}
		}, new StatusReporter() {
			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public int getPosition() {
				return 14;
			}

			@Override
			public boolean isLoaded() {
				return false;
			}
		}, null);
		// Setting hoverState 2 directly makes updateIcon build from the text icon, which the
		// magenta pixel check confirms.
		manager.hoverState = 2;
		manager.updateIcon();
		manager.refreshHoverIcon();
		Drawable shown = HoverIconService.getShownCustomIcon();
		assertNotNull(shown);
		// The service must receive the manager's secondaryIcon instance itself.
		assertSame(manager.secondaryIcon, shown);
		assertEquals(Color.MAGENTA, bitmap(shown).getPixel(16, 18));
		// Removing by the current icon id succeeds and leaves the service with no custom icon.
		assertTrue(manager.removeCustomHoverIcon(manager.currentIconId));
		assertEquals(null, HoverIconService.getShownCustomIcon());
	}

	@Test
	public void theSideButtonHeldOverTwoHoverEventsTellsTheListenerOnce() {
		ViewHackSamsungNote view = new ViewHackSamsungNote(Robolectric.setupActivity(Activity.class));
		final int[] presses = new int[1];
		view.setOnHardwareButtonListener(new HardwareButtonListener() {
			@Override
			public void onHardwareButtonPressed() {
				presses[0]++;
			}
		});
		// The button is held, held, released and then held again. The two held events in a row
		// count once, and the new press after the release counts again, for a total of two.
		for (int buttons : new int[] { MotionEvent.BUTTON_SECONDARY, MotionEvent.BUTTON_SECONDARY, 0, MotionEvent.BUTTON_SECONDARY }) {
			MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
			properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
			MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
			// The buttons value goes into the event's button state with a stylus tool type, since
			// that is what the view inspects.
			MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1,
					new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords }, 0,
					buttons, 1, 1, 0, 0, 0, 0);
			view.onHoverEvent(hover);
			// After the first press and release, a copy of the release event must not read as a
			// pressed button.
			if (presses[0] == 1 && buttons == 0) {
				assertTrue(view.isHardwareButtonPressed(MotionEvent.obtain(hover)) == false);
			}
		}
		assertEquals(2, presses[0]);
	}
}
