/*
 * Looks up the hover-icon service class and its icon setter by reflection on first use. Each is
 * cached in one shared instance, so later calls skip the lookup.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reaches the device's hover-icon service, which only some devices have, by reflection. */
final class HoverIconHelper {
	static final String SERVICE = "com.samsung.hover.HoverIconService";
	private static HoverIconHelper instance;

	Class<?> hoverClass;
	Method setIconMethod;
	Method removeIconMethod;
	private Method setTypeMethod;

	private HoverIconHelper() {
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	static synchronized HoverIconHelper getInstance() {
		if (instance == null) {
			instance = new HoverIconHelper();
		}
		return instance;
	}

	void load() throws ClassNotFoundException {
		if (hoverClass == null) {
			hoverClass = Class.forName(SERVICE);
		}
	}

	/** Shows one of the service's own icons. */
	void setHoveringIcon(int icon) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		load();
		if (setTypeMethod == null) {
			setTypeMethod = hoverClass.getMethod("setHoveringSpenIcon", int.class);
		}
		// The target is null because the method is invoked as a static method; the icon value is
		// passed unchanged.
		setTypeMethod.invoke(null, icon);
	}
}
