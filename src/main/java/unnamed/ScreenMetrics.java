package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

/**
 * The drawing engine's settings: the pen, the canvas and its layers, input and text.
 */
public class ScreenMetrics {
	/**
	 * Static defaults shared by all instances. Changing one affects only settings created
	 * afterwards.
	 */
	public static int defaultColor = Color.BLACK;
	public static String defaultFontFamily = "sans-serif";
	public static int defaultFontSize = 8;

	public boolean undoEnabled = true;

	protected final Context context;
	private int screenWidth;
	private int screenHeight;
	private int width;
	private int height;
	private int layerWidth;
	private int layerHeight;
	private final Rect rect = new Rect();

	private Stroke.BrushType brushType = Stroke.BrushType.Solid;
	private Stroke.PressureMode pressureMode = Stroke.PressureMode.Pressure;
	private Stroke.InputSource inputSource = Stroke.InputSource.Hand;
	private boolean speedPressure;
	private int color = defaultColor;
	private float penWidth = 6;
	private int opacity = 255;
	private boolean strokeMode;

	private String fontFamily = defaultFontFamily;
	private int fontSize = defaultFontSize;
	/**
	 * 0 means plain text.
	 */
	private int styleFlags;
	/**
	 * Fixed, because there is no setter.
	 */
	private final Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

	/** Speed thresholds (minimum, normal, maximum, top; pixels per ms) and pressure thresholds (0..1). */
	private static final float[] HAND_SPEED = { 0f, 0.3f, 1.0f, 3.0f };
	private static final float[] HAND_PRESSURE = { 0f, 0.2f, 0.7f, 1f };
	private static final float[] TABLET_SPEED = { 0f, 0.2f, 0.8f, 2.5f };
	private static final float[] TABLET_PRESSURE = { 0.05f, 0.25f, 0.7f, 1f };

	public ScreenMetrics(Context context) {
		this.context = context;
		if (context != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		} else {
			// Without a context, every size is 1, so widths and heights stay positive.
			screenWidth = screenHeight = 1;
		}
		// The canvas and layers start at screen size, placed at the view's origin.
		width = layerWidth = screenWidth;
		height = layerHeight = screenHeight;
		rect.set(0, 0, width, height);
	}

	// ---- canvas ----

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/** The canvas width. */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Where the canvas lies in its view. */
	public Rect getRect() {
		return rect;
	}

	/**
	 * Returns the same live Rect as getRect, not a copy. Changes by a caller or by applyBounds
	 * show in both.
	 */
	public Rect getOffset() {
		return rect;
	}

	/** The canvas takes the size of the bounds. */
	public void setBounds(Rect bounds) {
		// At least 1 pixel each way, e.g. an empty rect gives 1 x 1. The canvas position stays as
		// it is.
		width = Math.max(1, bounds.width());
		height = Math.max(1, bounds.height());
	}

	/** The canvas lies at the bounds in its view. */
	public void applyBounds(Rect bounds) {
		// Only the position changes. The width and height set by setBounds stay.
		rect.set(bounds);
	}

	public void setLayerBounds(Rect bounds) {
		// Also at least 1 pixel each way, independent of the canvas size.
		layerWidth = Math.max(1, bounds.width());
		layerHeight = Math.max(1, bounds.height());
	}

	public int getLayerWidth() {
		return layerWidth;
	}

	public int getLayerHeight() {
		return layerHeight;
	}

	/** Strokes and items share layers 0 and 3 when set; here every kind has its layers. */
	public boolean isDualLayer() {
		return false;
	}

	/** Every layer has the canvas size. */
	public boolean isFullSize() {
		return true;
	}

	/** Where the canvas is saved to. */
	public String getDirectory() {
		// Needs a non-null context.
		return new File(context.getFilesDir(), "sprites").getPath();
	}

	public View getHostView() {
		// This class has no host view.
		return null;
	}

	// ---- pen and input ----

	public Stroke.BrushType getBrushType() {
		return brushType;
	}

	public void setBrushType(Stroke.BrushType type) {
		brushType = type;
	}

	public Stroke.PressureMode getPressureMode() {
		return pressureMode;
	}

	public void setPressureMode(Stroke.PressureMode mode) {
		pressureMode = mode;
	}

	/** Whether the eraser's width follows speed and pressure. */
	public boolean isSpeedPressure() {
		// speedPressure is never set here, so this stays false.
		return speedPressure;
	}

	public Stroke.InputSource getInputSource() {
		return inputSource;
	}

	public void handleInput(Stroke.InputSource source) {
		inputSource = source;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** The pen width in pixels. */
	public float getPenWidth() {
		return penWidth;
	}

	public void setPenWidth(float width) {
		penWidth = width;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	/** In stroke mode only the stroke layers are drawn. */
	public boolean isStrokeMode() {
		// Never set here either, so this stays false.
		return strokeMode;
	}

	public long getStrokeTime() {
		// The time of the call, not a time stored with any stroke.
		return System.currentTimeMillis();
	}

	/**
	 * Returns the shared static array itself. Writing into it changes the values for every
	 * instance.
	 */
	public float[] getHandStart() {
		return HAND_SPEED;
	}

	public float[] getHandEnd() {
		return HAND_PRESSURE;
	}

	public float[] getTabletStart() {
		return TABLET_SPEED;
	}

	public float[] getTabletEnd() {
		return TABLET_PRESSURE;
	}

	public PointF getTabletOffset() {
		// A new zero offset on each call.
		return new PointF();
	}

	public boolean isEraserCursorVisible() {
		return true;
	}

	public boolean isPreviewEnabled() {
		return false;
	}

	/** Batched samples of a pen are drawn too. */
	public boolean isHistoryEnabled() {
		return true;
	}

	/** Strokes that take longer than this (ms) to draw are cached as bitmaps. */
	public long getRedrawThreshold() {
		return 50;
	}

	// ---- text ----

	public boolean isTextSelectable() {
		return true;
	}

	public boolean shouldCommitOnCancel() {
		return true;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String family) {
		fontFamily = family;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	/** 1 bold, 2 italic, 4 underline. */
	public int getStyleFlags() {
		return styleFlags;
	}

	public void setFontStyle(int flags) {
		// Flags combine, e.g. 5 is bold and underlined.
		styleFlags = flags;
	}

	public Layout.Alignment getAlignment() {
		return alignment;
	}
}
