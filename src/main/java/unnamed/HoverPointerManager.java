/*
 * Chooses a hover pointer icon for a stylus hovering over a view and shows it or takes it away as
 * the pointer enters, leaves or releases a button. setup supplies the icon source, the status
 * reporter and the host that attaches listeners. updateIcon then picks secondaryIcon from the
 * reporter's playing or loaded state and its position, building drawables through the pointer
 * canvas or reading them from iconSet. registerHoverListeners attaches listeners that show the
 * chosen icon on enter and on a button release, and remove it on exit. hoverState picks the pair
 * used: 1 uses primaryIcon and primaryIconId, while 2 or 3 use secondaryIcon and secondaryIconId,
 * and 3 also asks the canvas for its secondary variant.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public final class HoverPointerManager {

	/**
	 * Every field starts empty, with ids at -1 meaning no icon, and only the context and a new
	 * pointer canvas are kept. updateIcon does nothing until setup has supplied a status reporter.
	 */
	public HoverPointerManager(Context context) {
		this.context = null;
		iconSource = null;
		hoverInfo = null;
		hoverRegistry = null;
		callback = null;
		iconSet = null;
		pointerCanvas = null;
		currentIconId = -1;
		primaryIconId = -1;
		secondaryIconId = -1;
		primaryIcon = null;
		secondaryIcon = null;
		hoverState = 0;
		this.context = context;
		pointerCanvas = new com.samsung.spen.a.h.HoverPointerCanvas(this.context);
	}

	public final void setup(PointerIconSource state,
			StatusReporter hoverListener, SammEditorHost hoverInputStub) {
		iconSource = state;
		hoverInfo = hoverListener;
		hoverRegistry = hoverInputStub;
	}

	/**
	 * Only hoverState 2 or 3 changes anything, and only secondaryIcon and secondaryIconId are
	 * written. While playing, the drawable is cleared and id 5 is set, so refreshHoverIcon falls
	 * back to the id. While loaded, the picker drawable is used. Otherwise the position decides:
	 * 10 and 11 give the shape icon, 12 the hand icon, 14 the text icon, and any other value the
	 * alternate icon.
	 */
	final void updateIcon() {
		if (hoverInfo != null) {
			if (hoverInfo.isPlaying()) {
				if (hoverState == 2 || hoverState == 3) {
					secondaryIcon = null;
					secondaryIconId = 5;
				}
			} else if (hoverInfo.isLoaded()) {
				if (hoverState == 2 || hoverState == 3) {
					boolean isRightButton = false;
					if (hoverState == 3) {
						isRightButton = true;
					}
					// With an iconSet, the resolved drawable is discarded and the one read from
					// the set is stored instead.
					if (iconSet != null) {
						resolveDefaultIcon(isRightButton);
						secondaryIcon = iconSet.getDefaultDrawable();
					} else {
						secondaryIcon = resolveDefaultIcon(isRightButton);
					}
				}
			} else {
				switch (hoverInfo.getPosition()) {
				case 10:
				case 11:
					if (hoverState != 2 && hoverState != 3) {
						break;
					}
					boolean generateSecondaryIcon = false;
					if (hoverState == 3) {
						generateSecondaryIcon = true;
					}
					// Without an icon source, secondaryIcon keeps whatever value it held before.
					if (iconSource != null) {
						PointerShapeIcon pointerShapeIcon = iconSource.getShapeIcon();
						if (iconSet != null) {
							resolveShapeIcon(pointerShapeIcon,
									generateSecondaryIcon);
							secondaryIcon = iconSet.getShapeDrawable();
						} else {
							secondaryIcon = resolveShapeIcon(pointerShapeIcon,
									generateSecondaryIcon);
						}
					}
					break;
				case 12:
					applyHandIcon();
					break;
				case 14:
					applyTextIcon();
					break;
				default:
					if (hoverState != 2 && hoverState != 3) {
						break;
					}
					boolean handleAction = false;
					if (hoverState == 3) {
						handleAction = true;
					}
					if (iconSet != null) {
						resolveAltIcon(handleAction);
						secondaryIcon = iconSet.getAltDrawable();
						break;
					}
					secondaryIcon = resolveAltIcon(handleAction);
					break;
				}
			}
		}
	}

	/**
	 * Handles position 12 in the same way as the shape case: state 3 asks for the secondary
	 * variant, and iconSet, when present, supplies the drawable. The canvas call used is
	 * createTextPointer.
	 */
	final void applyHandIcon() {
		if (hoverState == 2 || hoverState == 3) {
			boolean state = false;
			if (hoverState == 3) {
				state = true;
			}
			if (iconSource != null) {
				PointerHandIcon handIcon = iconSource.getHandIcon();
				if (iconSet != null) {
					resolveHandIcon(handIcon, state);
					secondaryIcon = iconSet.getHandDrawable();
				} else {
					secondaryIcon = resolveHandIcon(handIcon, state);
				}
			}
		}
	}

	/**
	 * Handles position 14 by the same pattern, building the drawable with the canvas's
	 * createFillingPointer.
	 */
	final void applyTextIcon() {
		if (hoverState == 2 || hoverState == 3) {
			boolean actionFlag = false;
			if (hoverState == 3) {
				actionFlag = true;
			}
			if (iconSource != null) {
				PointerTextIcon icon = iconSource.getTextIcon();
				if (iconSet != null) {
					resolveTextIcon(icon, actionFlag);
					secondaryIcon = iconSet.getTextDrawable();
				} else {
					secondaryIcon = resolveTextIcon(icon, actionFlag);
				}
			}
		}
	}

	/**
	 * Each resolve method returns null without a canvas. A null secondaryIcon makes
	 * refreshHoverIcon fall back to secondaryIconId.
	 */
	private Drawable resolveShapeIcon(PointerShapeIcon icon, boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createPenPointer(icon, secondary);
	}

	private Drawable resolveHandIcon(PointerHandIcon icon, boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createTextPointer(icon, secondary);
	}

	private Drawable resolveTextIcon(PointerTextIcon icon, boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createFillingPointer(icon, secondary);
	}

	private Drawable resolveDefaultIcon(boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createPickerPointer(secondary);
	}

	/**
	 * Passes the given id straight to the canvas picker builder, together with the variant flag.
	 */
	final Drawable resolveIconById(int secondaryIconId, boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createPickerPointer(secondaryIconId, secondary);
	}

	private Drawable resolveAltIcon(boolean secondary) {
		if (pointerCanvas == null) {
			return null;
		}
		return pointerCanvas.createEraserPointer(secondary);
	}

	/**
	 * Does nothing when hover is unsupported. When the feature is enabled but no primary drawable
	 * is set, it first restores the pointer by removing custom icon -1.
	 */
	final void registerHoverListeners() {
		if (HoverSupport.isSupported()) {
			View.OnHoverListener hoverListener = null;
			View.OnHoverListener hoverExitListener = null;
			if (HoverSupport.isEnabled(context) && primaryIcon == null) {
				removeCustomHoverIcon(-1);
			}
			// In state 0 with no primary icon, callback or iconSet there is nothing to show, so
			// the host is reset rather than given listeners.
			if (hoverState == 0 && (primaryIconId == -1 || primaryIcon == null)
					&& callback == null && iconSet == null) {
				if (hoverRegistry != null) {
					hoverRegistry.reset();
				}
			} else {
				hoverListener = new View.OnHoverListener() {

					// Holds the last button state for this listener alone, starting at 0, so a
					// drop from 2 to 0 can be seen across events.
					public int previousState = 0;

					@Override
					public final boolean onHover(View view, MotionEvent event) {
						if (event != null) {
							if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
								refreshHoverIcon();
							} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
								// On exit, state 1 removes the icon when either a primary drawable
								// or a primary id is set. States 2 and 3 remove it only when a
								// secondary drawable exists. Removal uses currentIconId, the id
								// returned by the last custom icon set.
								if (hoverState == 1) {
									if (primaryIcon != null) {
										removeCustomHoverIcon(currentIconId);
									} else if (primaryIconId != -1) {
										removeCustomHoverIcon(currentIconId);
									}
								} else if ((hoverState == 2 || hoverState == 3)
										&& secondaryIcon != null) {
									removeCustomHoverIcon(currentIconId);
								}
							}
						}
						if (event != null) {
							int currentState = event.getButtonState();
							Log.e("HoverPointerManager",
									"Test Hover Cur=" + currentState + "Pre=" + previousState);
							// A button state going from 2 back to 0 counts as a release, which shows
							// the hover icon again.
							if (previousState == 2 && currentState == 0) {
								refreshHoverIcon();
							}
							previousState = currentState;
						}
						// A callback, when present, decides the return value. Otherwise the view's
						// own onHoverEvent handles the event.
						if (callback != null) {
							return callback.handleHover();
						} else {
							return view.onHoverEvent(event);
						}
					}

				};
				// This listener only records and logs the button state, and it returns true for
				// every event it receives.
				hoverExitListener = new View.OnHoverListener() {

					public int previousState = 0;

					@Override
					public final boolean onHover(View view, MotionEvent event) {
						if (event != null) {
							int currentState = event.getButtonState();
							Log.e("HoverPointerManager",
									"Test Hover Cur=" + currentState + "Pre=" + previousState);
							previousState = currentState;
						}
						return true;
					}
				};
				if (hoverRegistry != null) {
					hoverRegistry.onAttachWith(hoverListener, hoverExitListener);
				}
			}
		}
	}

	/**
	 * In each state the drawable wins over the id. A drawable goes through setCustomHoverIcon, and
	 * the id it returns is kept for later removal. An id goes through setHoverIcon and leaves
	 * currentIconId unchanged. States 0 and others show nothing.
	 */
	final void refreshHoverIcon() {
		if (hoverState == 1) {
			if (primaryIcon != null) {
				currentIconId = setCustomHoverIcon(primaryIcon);
			} else if (primaryIconId != -1) {
				setHoverIcon(primaryIconId);
			}
		} else if (hoverState == 2 || hoverState == 3) {
			if (secondaryIcon != null) {
				currentIconId = setCustomHoverIcon(secondaryIcon);
			} else if (secondaryIconId != -1) {
				setHoverIcon(secondaryIconId);
			}
		}
	}

	/**
	 * Returns -1 when the feature is off, the drawable is null, or any caught exception occurs.
	 * Otherwise it returns the id that the reflective call gives back.
	 */
	private int setCustomHoverIcon(Drawable drawable) {
		int i = -1;
		if (HoverSupport.isEnabled(context)) {
			try {
				if (drawable != null) {
					HoverIconHelper hoverIconHelper = HoverIconHelper.getInstance();
					hoverIconHelper.load();
					// The reflected method is looked up once and cached on the shared helper
					// instance, so later calls skip getMethod. It is invoked as a static method
					// with slot 0 and the drawable.
					if (hoverIconHelper.setIconMethod == null) {
						Class[] classes = { int.class, Drawable.class };
						hoverIconHelper.setIconMethod = hoverIconHelper.hoverClass.getMethod(
								"setHoveringSpenIcon", classes);
					}
					Object[] params = { Integer.valueOf(0), drawable };
					i = ((Integer) hoverIconHelper.setIconMethod.invoke(null, params))
							.intValue();
				}
			} catch (IllegalArgumentException e1) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() IllegalArgumentException");
				e1.printStackTrace();
			} catch (Resources.NotFoundException e2) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() NotFoundException");
				e2.printStackTrace();
			} catch (ClassNotFoundException e3) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() ClassNotFoundException");
				e3.printStackTrace();
			} catch (NoSuchMethodException e4) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() NoSuchMethodException");
				e4.printStackTrace();
			} catch (IllegalAccessException e5) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() IllegalAccessException");
				e5.printStackTrace();
			} catch (InvocationTargetException e6) {
				Log.e("HoverPointerManager",
						"setCustomHoveringIcon() InvocationTargetException");
				e6.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Returns true only when the feature is enabled and setHoveringIcon returns without throwing.
	 */
	private boolean setHoverIcon(int iconId) {
		boolean retcode = false;
		if (HoverSupport.isEnabled(context)) {
			try {
				HoverIconHelper hoverIconHelper = HoverIconHelper.getInstance();
				hoverIconHelper.setHoveringIcon(iconId);
				retcode = true;
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (Resources.NotFoundException nfe) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() NotFoundException");
				nfe.printStackTrace();
			} catch (ClassNotFoundException cnf) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() ClassNotFoundException");
				cnf.printStackTrace();
			} catch (NoSuchMethodException nsme) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() NoSuchMethodException");
				nsme.printStackTrace();
			} catch (IllegalAccessException iae) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() IllegalAccessException");
				iae.printStackTrace();
			} catch (InvocationTargetException pe) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() InvocationTargetException");
				pe.printStackTrace();
			}
		}
		return retcode;
	}

	/**
	 * First sets the pointer back to icon 1, then removes the custom icon by id through a cached
	 * reflective call. It returns true only when both steps complete. registerHoverListeners
	 * passes -1 here.
	 */
	final boolean removeCustomHoverIcon(int customIconId) {
		boolean retcode = false;
		if (HoverSupport.isEnabled(context)) {
			try {
				HoverIconHelper hoverIconHelper = HoverIconHelper.getInstance();
				hoverIconHelper.setHoveringIcon(1);
				HoverIconHelper iconHelper = HoverIconHelper.getInstance();
				iconHelper.load();
				if (iconHelper.removeIconMethod == null) {
					Class[] classes = { int.class };
					iconHelper.removeIconMethod = iconHelper.hoverClass.getMethod(
							"removeHoveringSpenCustomIcon", classes);
				}
				Object[] objects = { Integer.valueOf(customIconId) };
				iconHelper.removeIconMethod.invoke(null, objects);
				retcode = true;
			} catch (IllegalArgumentException ie) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalArgumentException");
				ie.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException nsme) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() NoSuchMethodException");
				nsme.printStackTrace();
			} catch (IllegalAccessException ia) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalAccessException");
				ia.printStackTrace();
			} catch (InvocationTargetException ite) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalAccessException");
				ite.printStackTrace();
			}
		}
		return retcode;
	}

	/**
	 * Used for every HoverSupport.isEnabled check before an icon is set or removed.
	 */
	Context context;

	private PointerIconSource iconSource;

	private StatusReporter hoverInfo;

	private SammEditorHost hoverRegistry;

	/**
	 * When non-null, its handleHover result replaces the view's own hover handling.
	 */
	HoverCallback callback;

	/**
	 * When non-null, it supplies the drawables that updateIcon stores, instead of the freshly
	 * resolved ones.
	 */
	PointerIconSet iconSet;

	com.samsung.spen.a.h.HoverPointerCanvas pointerCanvas;

	/**
	 * Holds the id from the last setCustomHoverIcon, which is -1 at the start or after a failure.
	 */
	int currentIconId;

	int primaryIconId;

	private int secondaryIconId;

	Drawable primaryIcon;

	Drawable secondaryIcon;

	/**
	 * 0 shows nothing, 1 uses the primary pair, and 2 or 3 use the secondary pair.
	 */
	int hoverState;
}
