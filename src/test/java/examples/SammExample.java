/*
 * Creates a 1000x1000 SammLibrary session under target/samm-example, saves a 2000x1000 blue
 * background and a blank 100x100 clear image, lists the session folder and prints the size the
 * background was stored at. It then binds an ObjectManager page to the library, adds a red 50x50
 * CanvasImageElement, and prints the element's position and an image path built from the embed
 * path and the element's id key. Last, it converts a SammStroke to a canvas StrokeObject and back,
 * prints colour, alpha and width, and clears the session.
 */
package examples;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import unnamed.CanvasImageElement;
import unnamed.CanvasViewConverter;
import unnamed.ObjectManager;
import unnamed.SammLibrary;
import unnamed.SammStroke;
import unnamed.StrokeObject;

/** The SAMM library on a Samsung device: a session, its images, an object page and a stroke converted both ways. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SammExample {

	@Test
	public void run() {
		ShadowBuild.setManufacturer("samsung");
		File tempDir = new File("target/samm-example").getAbsoluteFile();
		tempDir.mkdirs();
		SammLibrary library = new SammLibrary(RuntimeEnvironment.getApplication(), 1000, 1000, true, true, tempDir.getPath());
		System.out.println("ready: " + library.isReady());
		library.setBackgroundColor(Color.WHITE);
		Bitmap background = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		background.eraseColor(Color.BLUE);
		System.out.println("background saved: " + library.saveBackground(background));
		System.out.println("clear image saved: " + library.saveClearImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// The session folder is the parent of the embed path, so listing it shows the files the
		// two saves above produced.
		File session = new File(library.getEmbedPath()).getParentFile();
		for (String name : session.list()) {
			System.out.println("  " + name);
		}
		// decodeFile returns null if no file has this name, and the next line would then throw a
		// NullPointerException.
		Bitmap saved = BitmapFactory.decodeFile(new File(session, "UpdatedAMSBGImage.png").getPath());
		// The background was 2000x1000 against a 1000x1000 session, so the printed size shows how
		// the library fitted it to the canvas.
		System.out.println("background on the canvas: " + saved.getWidth() + "x" + saved.getHeight());

		ObjectManager page = new ObjectManager();
		page.setPage(library);
		CanvasImageElement image = new CanvasImageElement();
		Bitmap picture = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		image.setBitmap(picture);
		// The path is the embed path followed directly by the element's integer id and ".png",
		// with no separator added here.
		System.out.println("image object id: " + page.positionOf(image) + ", image file: "
				+ library.getEmbedPath() + image.getInt("SAMM___LIBRARY___IMAGE___ID___KEY") + ".png");

		// Colour 0x00FF00 is passed separately from alpha 255 and thickness 4f, so the printout
		// shows whether each survives the round trip.
		SammStroke stroke = new SammStroke(1, 0x00FF00, 255, 4f, new float[] { 1f, 1f }, new PointF[] { new PointF(0, 0),
				new PointF(10, 10) }, 0, null);
		StrokeObject canvasStroke = (StrokeObject) CanvasViewConverter.convertToCanvas(stroke);
		SammStroke back = (SammStroke) CanvasViewConverter.convertToSamm(canvasStroke, 0);
		System.out.println("stroke: colour " + Integer.toHexString(canvasStroke.getColor()) + " on the canvas, back as "
				+ Integer.toHexString(back.color) + " alpha " + back.alpha + " width " + back.thickness);
		// Prints clearTemp's result next to whether the session directory still exists afterwards.
		System.out.println("session cleared: " + library.clearTemp() + ", folder left: " + session.exists());
	}
}
