/*
 * Covers SammLibrary and the helpers built around it. Each library creates a timestamped session
 * under a SPenSDKTemp folder in a JUnit temporary root. It writes a scaled background, a clear
 * image and embedded image PNGs there, and clearTemp deletes the session. Other tests check old
 * session cleanup, failure on other manufacturers, Bounds equality, image ids handed out by
 * ObjectManager, stroke and image conversion through CanvasViewConverter, and how
 * DelegatingController forwards calls to its host.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SammTest {
	/**
	 * The temporary folder root is passed to the library as its base path, so sessions land inside
	 * it.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The library keeps the first temp folder for the process; each test has its own.
		Field tempDir = SammLibrary.class.getDeclaredField("tempDir");
		// Setting the static tempDir to null through reflection makes the next library create a
		// fresh session in this test's folder.
		tempDir.setAccessible(true);
		tempDir.set(null, null);
		ShadowBuild.setManufacturer("samsung");
	}

	private SammLibrary library() {
		// Takes a 1000x1000 page with both flags true; the raw case in the first test passes false
		// as the fourth argument.
		return new SammLibrary(RuntimeEnvironment.getApplication(), 1000, 1000, true, true, temp.getRoot().getPath());
	}

	private File sessionDir(SammLibrary library) {
		// The session directory is the parent of the embed path.
		return new File(library.getEmbedPath()).getParentFile();
	}

	@Test
	public void sessionHoldsTheScaledBackgroundAndClearImageUntilCleared() {
		SammLibrary library = library();
		assertTrue(library.isReady());
		assertTrue(library.setBackgroundColor(Color.WHITE));
		assertTrue(library.saveBackground(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888)));
		assertTrue(library.saveClearImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		File session = sessionDir(library);
		Bitmap background = BitmapFactory.decodeFile(new File(session, "UpdatedAMSBGImage.png").getPath());
		// The 2000x1000 background is scaled to the 1000 page width, halving the height to 500.
		assertEquals(1000, background.getWidth());
		assertEquals(500, background.getHeight());
		assertTrue(new File(session, "UpdatedAMSClearImage.png").isFile());
		// A nested directory checks that clearTemp removes the session recursively.
		assertTrue(new File(session, "sub").mkdirs());
		assertTrue(library.clearTemp());
		assertFalse(session.exists());
		// Once the session is gone a raw background cannot be written, and says so.
		SammLibrary raw = new SammLibrary(RuntimeEnvironment.getApplication(), 1000, 1000, false, true, temp.getRoot().getPath());
		assertTrue(raw.clearTemp());
		assertFalse(raw.saveBackground(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void deletingAPlainFileRemovesIt() throws Exception {
		File file = temp.newFile("note.png");
		assertTrue(FileUtil.deleteFile(file.getPath()));
		assertFalse(file.exists());
	}

	@Test
	public void sessionsOlderThanADayAreRemovedAtStart() throws Exception {
		// Session directories are named by their creation time in milliseconds.
		File base = new File(temp.getRoot(), "SPenSDKTemp");
		// 86400000 ms is one day, so "old" is two days back and "today" one second back.
		File old = new File(base, String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
		File today = new File(base, String.valueOf(System.currentTimeMillis() - 1000));
		// A file inside a nested folder means removing the old session needs a recursive delete.
		assertTrue(new File(old, "EmbedImage").mkdirs());
		assertTrue(new File(old, "EmbedImage/0.png").createNewFile());
		assertTrue(today.mkdirs());
		// Constructing the library runs the cleanup.
		assertTrue(library().isReady());
		assertFalse(old.exists());
		assertTrue(today.exists());
	}

	@Test
	public void otherDevicesLeaveTheLibraryNotReady() {
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setBrand("acme");
		SammLibrary library = library();
		assertFalse(library.isReady());
		assertEquals(null, library.getEmbedPath());
		// A library that is not ready has no embed path and reports width 0.
		assertEquals(0, library.getWidth());
	}

	@Test
	public void boundsAreEqualByTheirEdges() {
		Bounds first = new Bounds();
		Bounds second = new Bounds();
		// Both bounds differ from the defaults only in the same right edge, so equals and hashCode
		// must agree.
		first.setRight(10);
		second.setRight(10);
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
		assertFalse(first.equals(null));
		assertFalse(first.equals("bounds"));
	}

	@Test
	public void imageObjectsGetAnIdAndShareIdenticalImages() {
		SammLibrary library = library();
		ObjectManager manager = new ObjectManager();
		manager.setPage(library);
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		CanvasImageElement first = new CanvasImageElement();
		first.setBitmap(picture);
		CanvasImageElement second = new CanvasImageElement();
		// The copy holds the same pixels in a different instance, so identical content shares one
		// image id.
		second.setBitmap(picture.copy(Bitmap.Config.ARGB_8888, false));
		// Positions follow insertion order: 0 and then 1.
		assertEquals(0, manager.positionOf(first));
		assertEquals(1, manager.positionOf(second));
		int imageId = first.getInt("SAMM___LIBRARY___IMAGE___ID___KEY");
		assertEquals(imageId, second.getInt("SAMM___LIBRARY___IMAGE___ID___KEY"));
		// Embedded images are stored as embed path + id + ".png".
		File png = new File(library.getEmbedPath() + imageId + ".png");
		assertEquals(Color.RED, BitmapFactory.decodeFile(png.getPath()).getPixel(5, 5));
		assertEquals(second, manager.getElementAt(1));
		// Replacing with false sets the visible key to 0.
		manager.replaceElement(second, false);
		assertEquals(0, second.getInt("SObjectVisibleKey"));
	}

	@Test
	public void anImageFileInScaleMode3KeepsItsSize() throws Exception {
		SammLibrary library = library();
		ObjectManager manager = new ObjectManager();
		manager.setPage(library);
		File file = temp.newFile("wide.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			Bitmap.createBitmap(1600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CanvasImageElement image = new CanvasImageElement();
		image.source = file.getPath();
		// At 1600x600 the image is wider than the 1000 page, yet scale mode 3 keeps both the
		// embedded PNG and the converted bitmap at full size.
		image.scaleMode = 3;
		manager.positionOf(image);
		String png = library.getEmbedPath() + image.getInt("SAMM___LIBRARY___IMAGE___ID___KEY") + ".png";
		for (Bitmap kept : new Bitmap[] { BitmapFactory.decodeFile(png), ((SammImage) CanvasViewConverter.convertToSamm(image, 0)).bitmap }) {
			assertEquals(1600, kept.getWidth());
			assertEquals(600, kept.getHeight());
		}
	}

	@Test
	public void strokesKeepTheirValuesBothWays() {
		PointF[] points = { new PointF(1, 2), new PointF(30, 40) };
		// Brush type 3, colour 0x123456, alpha 0x80 and thickness 12, followed by pressures and
		// points.
		SammStroke stroke = new SammStroke(3, 0x123456, 0x80, 12f, new float[] { 0.5f, 0.9f }, points, 2, null);
		stroke.index = 7;
		StrokeObject canvas = (StrokeObject) CanvasViewConverter.convertToCanvas(stroke);
		// The canvas colour packs the alpha into the top byte: 0x80 << 24 | 0x123456 = 0x80123456.
		assertEquals(0x80123456, canvas.getColor());
		// The index is not part of the canvas object, so it is passed back in and must return
		// unchanged.
		SammStroke back = (SammStroke) CanvasViewConverter.convertToSamm(canvas, stroke.index);
		assertEquals(3, back.brushType);
		assertEquals(0x123456, back.color);
		assertEquals(0x80, back.alpha);
		assertEquals(12f, back.thickness, 0);
		assertArrayEquals(points, back.points);
		assertArrayEquals(new float[] { 0.5f, 0.9f }, back.pressures, 0);
		assertEquals(7, back.index);
	}

	@Test
	public void delegatingControllerHandsEachCallToItsHost() {
		final List<String> calls = new ArrayList<String>();
		// The dynamic proxy records each call as its name plus its arguments. It returns TRUE for
		// boolean methods, 14 for int methods and null for everything else.
		SammToolHost host = (SammToolHost) Proxy.newProxyInstance(SammToolHost.class.getClassLoader(),
				new Class<?>[] { SammToolHost.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
						Class<?> type = method.getReturnType();
						return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(14) : null;
					}
				});
		DelegatingController controller = new DelegatingController(RuntimeEnvironment.getApplication(), 10, 10, false);
		// With no delegate the position is 0.
		assertEquals(0, controller.getPosition());
		controller.setDelegate(host);
		assertEquals(14, controller.getPosition());
		assertTrue(controller.tryPause(true));
		assertTrue(controller.onTouchAt(1, 2f, 3));
		controller.getOption();
		controller.applyDefaults();
		// The mapping is getPosition to getPageCount, tryPause(true) to setFocusEnabled[true],
		// onTouchAt to zoomAt, getOption to getShapeIcon and applyDefaults to setMirror[false].
		assertEquals(java.util.Arrays.asList("getPageCount", "setFocusEnabled[true]", "zoomAt[1, 2.0, 3]", "getShapeIcon",
				"setMirror[false]"), calls);
	}
}
