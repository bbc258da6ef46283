package unnamed;

import android.graphics.RectF;

/**
 * An object of the canvas model. Its int and String properties are kept in a PropertyStore.
 */
public abstract class AnimationObject {
	private final PropertyStore properties = new PropertyStore();
	private int color;
	private RectF rect;

	/** 1 stroke, 2 image, 3 text, 4 fill. */
	public abstract int getType();

	/** -1 when the key is not set. */
	public int getInt(String key) {
		return properties.getInt(key);
	}

	public boolean putInt(String key, int value) {
		return properties.putInt(key, value);
	}

	/** Null when the key is not set. */
	public String getString(String key) {
		return properties.getString(key);
	}

	public boolean putString(String key, String value) {
		return properties.putString(key, value);
	}

	/**
	 * Same as putString, including its return value.
	 */
	public boolean replaceString(String key, String value) {
		return putString(key, value);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		// Stores a copy, so later changes to the caller's rect do not move this object. getRect
		// hands out the stored rect itself, so changes made through it do.
		this.rect = rect == null ? null : new RectF(rect);
	}
}
