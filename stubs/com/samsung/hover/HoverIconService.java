/*
 * Stand-in for the S Pen hover-icon service of Samsung devices, a device service that cannot run
 * here. It keeps the icon that would show while the pen hovers: one of its own, by number, or a
 * custom drawable, by the id it hands out.
 */
package com.samsung.hover;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public final class HoverIconService {
	private static final Map<Integer, Drawable> customIcons = new HashMap<Integer, Drawable>();
	private static int nextId = 100;
	private static Drawable shownCustomIcon;

	private HoverIconService() {
	}

	/** Shows one of the service's own icons (1 is the plain pointer) in place of a custom one. */
	public static void setHoveringSpenIcon(int icon) {
		shownCustomIcon = null;
	}

	/** Shows the drawable and returns the id it can be removed by. */
	public static Integer setHoveringSpenIcon(int type, Drawable icon) {
		int id = nextId++;
		customIcons.put(id, icon);
		shownCustomIcon = icon;
		return id;
	}

	public static void removeHoveringSpenCustomIcon(int id) {
		Drawable removed = customIcons.remove(id);
		if (removed != null && removed == shownCustomIcon) {
			shownCustomIcon = null;
		}
	}

	/** The custom icon shown now, or null when one of the service's own shows. */
	public static Drawable getShownCustomIcon() {
		return shownCustomIcon;
	}
}
