/*
 * Offers a catalog of image filters, each a name paired with a numeric effect code, builds preview
 * list items for them, and runs a chosen filter on an image file in a FilterTask. runFilter
 * creates the task. Its processImage resolves and decodes the source, makes an ARGB copy, maps the
 * caller's option index to an effect level, and passes the pixels through one native effect call.
 * saveBitmap and writeBitmapToFile store the result under a newly generated URI and recycle the
 * bitmap, and onTaskFinished hands success and that URI to a ResultCallback. The filter list is
 * built once and kept in a static field shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.panel.view.FilterPreviewView;
import com.samsung.samm.lib.engine.image.ImageEffectEngineJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the nested types are static classes, so any state shared across
 * callers lives in the static fields, chiefly the lazily built filter list.
 */
public final class FilterManager {

	/**
	 * Parallel to filterNames by index: both hold 34 entries, and entry i of each names the same
	 * filter. For example, index 2 pairs code 12 with "sepia", which processImage sends to
	 * applySepia.
	 */
	public static int[] operationCodes = { //
	10, //
			11, //
			12, //
			13, //
			14, //
			15, //
			40, //
			41, //
			42, //
			43, //
			44, //
			45, //
			46, //
			70, //
			71, //
			72, //
			73, //
			74, //
			75, //
			76, //
			100, //
			101, //
			102, //
			103, //
			104, //
			105, //
			106, //
			130, //
			131, //
			132, //
			133, //
			134, //
			135, //
			136 //
	};

	/**
	 * Must keep the same length and order as operationCodes, since only the shared index links a
	 * name to its code.
	 */
	public static String[] filterNames = { //
	"original", //
			"gray", //
			"sepia", //
			"nagative", //
			"bright", //
			"dark", //
			"vintage", //
			"oldphoto", //
			"fadedcolor", //
			"vignette", //
			"vivid", //
			"colorize", //
			"blur", //
			"pencilsketch", //
			"fusain", //
			"pensketch", //
			"pastelsketch", //
			"colorsketch", //
			"pencilpastelsketch", //
			"pencilcolorsketch", //
			"retro", //
			"sunshine", //
			"downlight", //
			"bluewash", //
			"nostalgia", //
			"yellowglow", //
			"softglow", //
			"mosaic", //
			"popart", //
			"magicpen", //
			"oilpaint", //
			"posterize", //
			"cartoonize", //
			"classic" //
	};

	/**
	 * When passed as the option index to runFilter, 2 picks the middle entry of each five-entry
	 * level table in processImage, e.g. blur level 75 or bright level 60.
	 */
	public static int defaultLevel = 2;

	/**
	 * As an operation code, 10 is the case where processImage calls no engine effect and saves an
	 * unchanged ARGB copy of the source.
	 */
	public static int defaultOption = 10;

	/**
	 * Built on the first call to getFilterItems and then returned to every caller as the same
	 * mutable list instance.
	 */
	private static List<FilterItem> filterCache = null;

	public static List<FilterItem> getFilterItems() {
		// If a caller empties the cache through the shared list, it is rebuilt here rather than
		// returned empty.
		if (filterCache != null && filterCache.size() > 0) {
			return filterCache;
		}

		// The list is a subset of operationCodes in ascending code order. Codes 13, 70, 75, 131,
		// 134 and 136 are left out, so the preview adapter never offers them, though processImage
		// still accepts them.
		filterCache = new ArrayList<FilterItem>();

		// The adapter looks up each icon as filter_ plus this name in AppResources.DrawableRes, so
		// a name without a matching field shows no icon.
		FilterItem original = new FilterItem("original", 10);
		filterCache.add(original);

		FilterItem gray = new FilterItem("gray", 11);
		filterCache.add(gray);

		FilterItem sepia = new FilterItem("sepia", 12);
		filterCache.add(sepia);

		FilterItem bright = new FilterItem("bright", 14);
		filterCache.add(bright);

		FilterItem dark = new FilterItem("dark", 15);
		filterCache.add(dark);

		FilterItem vintage = new FilterItem("vintage", 40);
		filterCache.add(vintage);

		FilterItem oldPhoto = new FilterItem("oldphoto", 41);
		filterCache.add(oldPhoto);

		FilterItem fadedColor = new FilterItem("fadedcolor", 42);
		filterCache.add(fadedColor);

		FilterItem vignette = new FilterItem("vignette", 43);
		filterCache.add(vignette);

		FilterItem vivid = new FilterItem("vivid", 44);
		filterCache.add(vivid);

		FilterItem colorize = new FilterItem("colorize", 45);
		filterCache.add(colorize);

		FilterItem blur = new FilterItem("blur", 46);
		filterCache.add(blur);

		FilterItem fusain = new FilterItem("fusain", 71);
		filterCache.add(fusain);

		FilterItem penSketch = new FilterItem("pensketch", 72);
		filterCache.add(penSketch);

		FilterItem pastelSketch = new FilterItem("pastelsketch", 73);
		filterCache.add(pastelSketch);

		FilterItem colorSketch = new FilterItem("colorsketch", 74);
		filterCache.add(colorSketch);

		FilterItem pencilColorSketch = new FilterItem("pencilcolorsketch",
				76);
		filterCache.add(pencilColorSketch);

		FilterItem retro = new FilterItem("retro", 100);
		filterCache.add(retro);

		FilterItem sunshine = new FilterItem("sunshine", 101);
		filterCache.add(sunshine);

		FilterItem downlight = new FilterItem("downlight", 102);
		filterCache.add(downlight);

		FilterItem blueWash = new FilterItem("bluewash", 103);
		filterCache.add(blueWash);

		FilterItem nostalgia = new FilterItem("nostalgia", 104);
		filterCache.add(nostalgia);

		FilterItem yellowGlow = new FilterItem("yellowglow", 105);
		filterCache.add(yellowGlow);

		FilterItem softGlow = new FilterItem("softglow", 106);
		filterCache.add(softGlow);

		FilterItem mosaic = new FilterItem("mosaic", 130);
		filterCache.add(mosaic);

		FilterItem magicPen = new FilterItem("magicpen", 132);
		filterCache.add(magicPen);

		FilterItem oilPaint = new FilterItem("oilpaint", 133);
		filterCache.add(oilPaint);

		FilterItem cartoonize = new FilterItem("cartoonize", 135);
		filterCache.add(cartoonize);

		return filterCache;
	}

	/** 根据FIlter 索引得到名称 **/
	public static final String getFilterLabel(Context context, String id) {
		// The fallback is a single space rather than an empty string, and it is returned for a
		// null context, an empty id or any failed lookup.
		String ret = " ";
		if (context == null || StringUtils.isEmpty(id)) {
			return ret;
		}

		// Ids may come with or without the prefix: "sepia" and "filter_sepia" both look up the
		// field filter_sepia.
		if (!id.startsWith("filter_")) {
			id = "filter_" + id;
		}

		try {
			// getField finds only public fields and throws NoSuchFieldException when none matches.
			// The empty catch below turns that into the fallback.
			Field field = AppResources.StringRes.class.getField(id);
			if (field != null) {
				// The resource id fields are static, so getInt takes null as the instance.
				int resId = field.getInt(null);
				ret = context.getResources().getString(resId);
			}
		} catch (Exception e) {

		}

		return ret;
	}

	/**
	 * Mirrors getFilterLabel but reads AppResources.DrawableRes. It yields null instead of a
	 * placeholder on bad input or a missing field, and prints the stack trace of any lookup error.
	 */
	public static final Drawable getFilterIcon(Context context, String id) {
		Drawable ret = null;
		if (context == null || StringUtils.isEmpty(id)) {
			return ret;
		}

		if (!id.startsWith("filter_")) {
			id = "filter_" + id;
		}

		try {
			Field field = AppResources.DrawableRes.class.getField(id);
			if (field != null) {
				int resId = field.getInt(null);
				ret = context.getResources().getDrawable(resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The argument names shift here: option becomes the task's operation code, and level becomes
	 * its option index (0 to 4) for the level tables. Each call builds and starts a new task.
	 */
	public static void runFilter(Context context,
			FilterTask.ResultCallback listener, String path, int option, int level) {

		new FilterTask(context, listener, path, option, level).startTask();
	}

	/**
	 * Shows one FilterPreviewView per FilterItem, with the icon taken from getFilterIcon by the
	 * item's name.
	 */
	public static final class FilterAdapter extends ArrayAdapter<FilterItem> {
		Context context;
		LayoutInflater inflater;

		public FilterAdapter(Context context, List<FilterItem> objects) {
			// Resource id 0 is passed because getView below inflates its own layout and never
			// relies on ArrayAdapter's default view creation.
			super(context, 0, objects);
			this.context = context;

			inflater = LayoutInflater.from(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			FilterItem item = getItem(position);

			FilterPreviewView itemView;
			// A recycled view is reused only when its tag is the very same FilterItem instance,
			// compared by reference. A view last used for another item is dropped and a fresh one
			// inflated, so setFilterItem and the icon lookup run once per new view.
			if (convertView != null && convertView.getTag() == item) {
				itemView = (FilterPreviewView) convertView;
			} else {
				// Inflating with a null root means the root's layout_ attributes are not resolved
				// against the list's parent.
				itemView = (FilterPreviewView) inflater.inflate(AppResources.LayoutRes.filter_preview, null);
				itemView.setFilterItem(item);
				try {
					Drawable drawable = FilterManager.getFilterIcon(context, item.name);
					if (drawable != null) {
						itemView.setImageDrawable(drawable);
					}
				} catch (Exception e) {
				}
			}

			// Tagging after either branch lets the next getView call for this item recognise the
			// view.
			itemView.setTag(item);
			return itemView;
		}
	}

	/**
	 * Returns the generated URI, not the file path, or null when the bitmap is null or writing
	 * fails. The bitmap may be recycled on return, so callers must not draw it afterwards.
	 */
	public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
		String ret = null;
		if (bitmap != null) {
			// Each call asks Paths for a fresh URI, and getCustomFile maps it to the file path
			// written below.
			String uri = Paths.genCustormUri();
			if (writeBitmapToFile(Paths.getCustomFile(uri), bitmap, format)) {
				ret = uri;
			}
		}
		return ret;
	}

	/**
	 * Writes the bitmap at quality 100 in format bf. Returns true only when the file was newly
	 * created and the bitmap was compressed, flushed and closed without error.
	 */
	private static boolean writeBitmapToFile(String path, Bitmap bitmap, Bitmap.CompressFormat bf) {
		if (path == null || bitmap == null) {
			return false;
		}

		// Any existing file is removed first so createNewFile can succeed. If the delete fails,
		// the method returns false before touching the bitmap.
		File file = new File(path);
		if (file.exists()) {
			if (!file.delete()) {
				return false;
			}
		}

		// path must contain a '/'. For "/data/x/a.png" dir is "/data/x"; without a slash,
		// lastIndexOf returns -1 and substring throws.
		String dir = path.substring(0, path.lastIndexOf("/"));
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		// bcreate records whether this call created the file. The write is still attempted when it
		// is false, but the method then reports failure.
		boolean bcreate = false;
		try {
			bcreate = file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		boolean bret = true;
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// For JPEG, 100 is the highest quality; PNG is lossless and ignores the quality value.
			// compress returns false when it could not encode the bitmap.
			bret = bitmap.compress(bf, 100, os);
		} catch (Exception e) {
			bret = false;
			e.printStackTrace();
		}

		// A failure while flushing or closing also marks the write as failed.
		try {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (IOException e1) {
					bret = false;
					e1.printStackTrace();
				}
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// From here on, the bitmap is recycled whatever the outcome, so ownership passes to
			// this method once the null checks and the delete have passed.
			try {
				// free bitmap source
				bitmap.recycle();
			} catch (Exception e) {
			}
		}

		if (!bcreate || !bret) {
			return false;
		}
		return true;
	}

	/**
	 * Pairs a display and resource name with the engine operation code sent to FilterTask.
	 */
	public final static class FilterItem {
		public String name;
		public int operation;

		public FilterItem(String name, int operation) {
			this.name = name;
			this.operation = operation;
		}
	}

	/**
	 * Runs one filter on an image file and reports success and the saved URI to a ResultCallback.
	 */
	public final static class FilterTask extends ProgressTask {

		/**
		 * Set by the dialog's cancel button. processImage checks it on entry and again before
		 * choosing the bitmap to save.
		 */
		private boolean canceled;
		private String cancelReason;

		ResultCallback listener;

		/**
		 * sourcePath may be relative; processImage resolves it through Paths before reading.
		 */
		String sourcePath;
		/**
		 * Holds either an engine code from operationCodes or a short code 0 to 7, which
		 * processImage remaps; optionIndex selects one of five level entries.
		 */
		int operationType;
		int optionIndex;

		/**
		 * Set only by processImage from saveBitmap. It stays null on any failure and is what the
		 * callback receives.
		 */
		String resultPath;

		public FilterTask(Context context, ResultCallback listener, String sourcePath,
				int operationType, int optionIndex) {

			super(context);

			this.listener = listener;

			// The dialog text is the localized filtering string followed by a colon.
			String text = context.getResources().getString(AppResources.StringRes.img_filtering) + ":";
			setupProgressDialog(text, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// The flag is set before cancel(true), so a processImage already past its
					// first check still discards the result before saving.
					canceled = true;
					cancelReason = "Canceled";
					cancel(true);
				}
			});

			if (progressDialog != null) {
				// Because the dialog is not cancelable, the back key does not dismiss it, and
				// cancelling goes only through the button listener above.
				progressDialog.setCancelable(false);
			}
			this.sourcePath = sourcePath;
			this.operationType = operationType;
			this.optionIndex = optionIndex;
		}

		@Override
		public final Boolean processImage() {
			// Returning here, before EngineSession.begin, needs no matching end call.
			if (canceled) {
				return false;
			}

			String path = sourcePath;
			// Relative paths become absolute ones; the resolved path also decides the output
			// format further down.
			if (Paths.isRelativelyPath(sourcePath)) {
				path = Paths.getRealPath4RelativelyPath(sourcePath);
			}

			// A missing file ends the task with false and resultPath still null.
			if (!BitmapUtil.fileExists(path)) {
				return false;
			}

			// Paired with EngineSession.end below. The early returns sit before this call, and no
			// return sits between the two.
			EngineSession.begin();

			// If decoding yields null, the whole effect block is skipped, resultPath stays null
			// and the task returns false.
			Bitmap sourceBitmap = BitmapUtil.decodeFile(path, 0);

			Log.d("FilterManager", "mImageOperation=" + operationType);

			if (sourceBitmap != null) {
				// A local copy, so remapping short codes leaves operationType unchanged.
				int operation = this.operationType;
				int effectLevel = this.optionIndex;

				// the effect is applied to a mutable copy of the source
				Bitmap targetBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

				// the effect engine is only enabled on the emulator and on Samsung devices
				String model = Build.MODEL;
				String modelKey;
				// The model names google_sdk and sdk skip the vendor test. On other devices, a
				// match on either brand or manufacturer is enough; only when both differ, or
				// either is null, is modelKey left null.
				if (model.compareToIgnoreCase("google_sdk") != 0 && model.compareToIgnoreCase("sdk") != 0) {
					String brand = Build.BRAND;
					String manufacturer = Build.MANUFACTURER;
					if (brand != null && manufacturer != null) {
						String device = Build.DEVICE;
						if (brand.compareToIgnoreCase("Samsung") != 0
								&& manufacturer.compareToIgnoreCase("Samsung") != 0) {
							Log.e("ImageEffectEngine", "Device(" + device + "), Model(" + model + "), Brand("
									+ brand + "), Manufacturer(" + manufacturer + ") is not a Saumsung device.");
							modelKey = null;
						} else {
							modelKey = "SAMSUNG_SAMMFORMAT";
						}
					} else {
						Log.e("ImageEffectEngine", "Unknown Brand/Manufacturer Device");
						modelKey = null;
					}
				} else {
					modelKey = "SAMSUNG_SAMMFORMAT";
				}

				boolean ret = false;
				// With no key, none of the steps below run, ret stays false and nothing is saved.
				if (modelKey != null) {
					char[] modelChars = modelKey.toCharArray();
					if (modelChars != null) {
						// The key is handed to the engine before any apply call in this run.
						ImageEffectEngineJNI.setCheckSupportingModel(modelChars, modelChars.length);

						// start run filter
						if (operation < 10) {
							// Short codes 0 to 7 map onto engine codes: for example, 1 becomes 46
							// (applyBlur) and 2 becomes 130 (applyMosaic). Codes 8, 9 and any
							// negative code become -1.
							switch (operation) {
							case 0:
								operation = 10;
								break;
							case 1:
								operation = 46;
								break;
							case 2:
								operation = 130;
								break;
							case 3:
								operation = 11;
								break;
							case 4:
								operation = 12;
								break;
							case 5:
								operation = 14;
								break;
							case 6:
								operation = 15;
								break;
							case 7:
								operation = 70;
								break;
							default:
								operation = -1;
								break;
							}
							// an unmapped operation (-1) is rejected by the check below
						}

						int level;
						// Only codes in this set reach the level tables; anything else, including
						// -1, gets level -1.
						if ((operation == 0 || operation == 1 || operation == 2 || operation == 3
								|| operation == 4 || operation == 5 || operation == 6 || operation == 7
								|| operation == 10 || operation == 11 || operation == 12
								|| operation == 13 || operation == 14 || operation == 15
								|| operation == 40 || operation == 41 || operation == 42
								|| operation == 43 || operation == 44 || operation == 45
								|| operation == 46 || operation == 70 || operation == 71
								|| operation == 72 || operation == 73 || operation == 74
								|| operation == 75 || operation == 76 || operation == 100
								|| operation == 101 || operation == 102 || operation == 103
								|| operation == 104 || operation == 105 || operation == 106
								|| operation == 130 || operation == 131 || operation == 132
								|| operation == 133 || operation == 134 || operation == 135
								|| operation == 136)) {

							// Codes that have no table below keep this level 0.
							level = 0;
							switch (operation) {

							// Colorize levels are 36, 108, 180, 250 and 310, so index 2 gives 180.
							// An index outside 0 to 4 gives -1, which the check further down turns
							// into no effect and a false result.
							case 45:
								switch (effectLevel) {
								case 0:
									level = 36;
									break;
								case 1:
									level = 108;
									break;
								case 2:
									level = 180;
									break;
								case 3:
									level = 250;
									break;
								case 4:
									level = 310;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Colorize Option");
									level = -1;
									break;
								}
								break;
							// Vivid levels are unevenly spaced: 20, 70, 130, 160, 190.
							case 44:
								switch (effectLevel) {
								case 0:
									level = 20;
									break;
								case 1:
									level = 70;
									break;
								case 2:
									level = 130;
									break;
								case 3:
									level = 160;
									break;
								case 4:
									level = 190;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Vivid Option");
									level = -1;
									break;
								}
								break;
							// Blur index 0 passes level 0, unlike most tables, whose lowest entry
							// is positive. For example, short code 1 with index 2 becomes
							// operation 46 at level 75.
							case 46:
								switch (effectLevel) {
								case 0:
									level = 0;
									break;
								case 1:
									level = 50;
									break;
								case 2:
									level = 75;
									break;
								case 3:
									level = 95;
									break;
								case 4:
									level = 98;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Blurring Option");
									level = -1;
									break;
								}
								break;
							// Bright and dark (the next case) share the levels 20 × (index + 1),
							// so index 3 gives 80.
							case 14:
								switch (effectLevel) {
								case 0:
									level = 20;
									break;
								case 1:
									level = 40;
									break;
								case 2:
									level = 60;
									break;
								case 3:
									level = 80;
									break;
								case 4:
									level = 100;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Bright Option");
									level = -1;
									break;
								}
								break;
							case 15:
								switch (effectLevel) {
								case 0:
									level = 20;
									break;
								case 1:
									level = 40;
									break;
								case 2:
									level = 60;
									break;
								case 3:
									level = 80;
									break;
								case 4:
									level = 100;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Dark Option");
									level = -1;
									break;
								}
								break;
							// Sepia levels are 30 + 10 × index: index 0 gives 30 and index 4 gives
							// 70.
							case 12:
								switch (effectLevel) {
								case 0:
									level = 30;
									break;
								case 1:
									level = 40;
									break;
								case 2:
									level = 50;
									break;
								case 3:
									level = 60;
									break;
								case 4:
									level = 70;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sepia Option");
									level = -1;
									break;
								}
								break;
							// Faded color climbs by 20 up to 80, then stops at 95 rather than 100.
							case 42:
								switch (effectLevel) {
								case 0:
									level = 20;
									break;
								case 1:
									level = 40;
									break;
								case 2:
									level = 60;
									break;
								case 3:
									level = 80;
									break;
								case 4:
									level = 95;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid FadedColor Option");
									level = -1;
									break;
								}
								break;
							// Soft glow, code 70 and codes 75 and 76 share the levels 10 + 20 ×
							// index, so index 2 gives 50.
							case 106:
								switch (effectLevel) {
								case 0:
									level = 10;
									break;
								case 1:
									level = 30;
									break;
								case 2:
									level = 50;
									break;
								case 3:
									level = 70;
									break;
								case 4:
									level = 90;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Soft glow Option");
									level = -1;
									break;
								}
								break;
							case 70:
								switch (effectLevel) {
								case 0:
									level = 10;
									break;
								case 1:
									level = 30;
									break;
								case 2:
									level = 50;
									break;
								case 3:
									level = 70;
									break;
								case 4:
									level = 90;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							// Posterize runs backwards: index 0 gives 5 and index 4 gives 1.
							case 134:
								switch (effectLevel) {
								case 0:
									level = 5;
									break;
								case 1:
									level = 4;
									break;
								case 2:
									level = 3;
									break;
								case 3:
									level = 2;
									break;
								case 4:
									level = 1;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Posterize Option");
									level = -1;
									break;
								}
								break;
							// Codes 72, 73 and 74 share a descending table, 14 − 3 × index: index
							// 1 gives 11 and index 4 gives 2.
							case 72:
								switch (effectLevel) {
								case 0:
									level = 14;
									break;
								case 1:
									level = 11;
									break;
								case 2:
									level = 8;
									break;
								case 3:
									level = 5;
									break;
								case 4:
									level = 2;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							case 74:
								switch (effectLevel) {
								case 0:
									level = 14;
									break;
								case 1:
									level = 11;
									break;
								case 2:
									level = 8;
									break;
								case 3:
									level = 5;
									break;
								case 4:
									level = 2;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							// Cartoonize levels are index + 4, from 4 to 8.
							case 135:
								switch (effectLevel) {
								case 0:
									level = 4;
									break;
								case 1:
									level = 5;
									break;
								case 2:
									level = 6;
									break;
								case 3:
									level = 7;
									break;
								case 4:
									level = 8;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Cartoonize Option");
									level = -1;
									break;

								}
								break;
							case 73:
								switch (effectLevel) {
								case 0:
									level = 14;
									break;
								case 1:
									level = 11;
									break;
								case 2:
									level = 8;
									break;
								case 3:
									level = 5;
									break;
								case 4:
									level = 2;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							case 75:
								switch (effectLevel) {
								case 0:
									level = 10;
									break;
								case 1:
									level = 30;
									break;
								case 2:
									level = 50;
									break;
								case 3:
									level = 70;
									break;
								case 4:
									level = 90;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							case 76:
								switch (effectLevel) {
								case 0:
									level = 10;
									break;
								case 1:
									level = 30;
									break;
								case 2:
									level = 50;
									break;
								case 3:
									level = 70;
									break;
								case 4:
									level = 90;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Sketch Option");
									level = -1;
									break;
								}
								break;
							// Mosaic levels are index + 1, so short code 2 with index 3 becomes
							// operation 130 at level 4.
							case 130:
								switch (effectLevel) {
								case 0:
									level = 1;
									break;
								case 1:
									level = 2;
									break;
								case 2:
									level = 3;
									break;
								case 3:
									level = 4;
									break;
								case 4:
									level = 5;
									break;
								default:
									Log.e("ImageEffectEngine", "Invalid Mosaic Option");
									level = -1;
									break;
								}
								break;
							// Accepted codes without a table keep level 0 and ignore optionIndex,
							// so gray (11) with index 9 still runs. These are codes 10, 11, 13,
							// 40, 41, 43, 71, 100 to 105, 131 to 133 and 136.
							default:
								break;
							}
						} else {
							level = -1;
						}

						// A level of -1 skips the engine entirely and leaves ret false.
						if (level >= 0) {
							// Code 10 calls no engine function: ret becomes true and the
							// unmodified ARGB copy is saved.
							if (operation != 10) {
								if (targetBitmap == null) {
									Log.e("ImageEffectEngine", "Input Bitmap is null");
								} else {
									int inM = targetBitmap.getWidth();
									int inN = targetBitmap.getHeight();
									// These are two int buffers of width × height each. A 1000 ×
									// 800 image needs 800,000 ints, about 3.2 MB, per buffer, on
									// top of both bitmaps.
									int[] inData = new int[inM * inN];
									int[] outData = new int[inM * inN];

									// Offset 0 and stride inM give row-major order, so pixel (x,
									// y) sits at index y × inM + x; this is the layout the engine
									// calls receive along with inM and inN.
									targetBitmap.getPixels(inData, 0, inM, 0, 0, inM, inN);

									// ret is preset to true. Each case hands both buffers, the
									// size and the level to exactly one engine call, and only the
									// default case resets it.
									ret = true;
									switch (operation) {
									case 11:
										ImageEffectEngineJNI.applyGray(inData, outData, inM, inN, level);
										break;
									case 12:
										ImageEffectEngineJNI.applySepia(inData, outData, inM, inN, level);
										break;
									case 13:
										ImageEffectEngineJNI.applyNegative(inData, outData, inM, inN,
												level);
										break;
									case 14:
										ImageEffectEngineJNI.applyBright(inData, outData, inM, inN, level);
										break;
									case 15:
										ImageEffectEngineJNI.applyDark(inData, outData, inM, inN, level);
										break;
									case 40:
										ImageEffectEngineJNI
												.applyVintage(inData, outData, inM, inN, level);
										break;
									case 41:
										ImageEffectEngineJNI.applyOldPhoto(inData, outData, inM, inN,
												level);
										break;
									case 42:
										ImageEffectEngineJNI.applyFadedColor(inData, outData, inM, inN,
												level);
										break;
									case 43:
										ImageEffectEngineJNI.applyVignette(inData, outData, inM, inN,
												level);
										break;
									case 44:
										ImageEffectEngineJNI.applyVivid(inData, outData, inM, inN, level);
										break;
									case 45:
										ImageEffectEngineJNI
												.applyColorize(inData, outData, inM, inN, level);
										break;
									case 46:
										ImageEffectEngineJNI.applyBlur(inData, outData, inM, inN, level);
										break;
									case 72:
										ImageEffectEngineJNI.applyPenSketch(inData, outData, inM, inN,
												level);
										break;
									case 73:
										ImageEffectEngineJNI.applyPastelSketch(inData, outData, inM, inN,
												level);
										break;
									case 74:
										ImageEffectEngineJNI.applyColorSketch(inData, outData, inM, inN,
												level);
										break;
									case 75:
										ImageEffectEngineJNI.applyPencilPastelSketch(inData, outData, inM,
												inN, level);
										break;
									case 76:
										ImageEffectEngineJNI.applyPencilColorSketch(inData, outData, inM,
												inN, level);
										break;
									case 70:
										ImageEffectEngineJNI.applyPencilSketch(inData, outData, inM, inN,
												level);
										break;
									case 100:
										ImageEffectEngineJNI.applyRetro(inData, outData, inM, inN, level);
										break;
									case 71:
										ImageEffectEngineJNI.applyFusain(inData, outData, inM, inN, level);
										break;
									case 101:
										ImageEffectEngineJNI
												.applySunshine(inData, outData, inM, inN, level);
										break;
									case 102:
										ImageEffectEngineJNI.applyDownlight(inData, outData, inM, inN,
												level);
										break;
									case 103:
										ImageEffectEngineJNI.applyBluewash(inData, outData, inM, inN,
												level);
										break;
									case 104:
										ImageEffectEngineJNI.applyNostalgia(inData, outData, inM, inN,
												level);
										break;
									case 105:
										ImageEffectEngineJNI.applyYellowglow(inData, outData, inM, inN,
												level);
										break;
									case 106:
										ImageEffectEngineJNI
												.applySoftglow(inData, outData, inM, inN, level);
										break;
									case 130:
										ImageEffectEngineJNI.applyMosaic(inData, outData, inM, inN, level);
										break;
									case 131:
										ImageEffectEngineJNI.applyPopArt(inData, outData, inM, inN, level);
										break;
									case 132:
										ImageEffectEngineJNI
												.applyMagicPen(inData, outData, inM, inN, level);
										break;
									case 133:
										ImageEffectEngineJNI.applyOilpaint(inData, outData, inM, inN,
												level);
										break;
									case 134:
										ImageEffectEngineJNI.applyPosterize(inData, outData, inM, inN,
												level);
										break;
									case 135:
										ImageEffectEngineJNI.applyCartoonize(inData, outData, inM, inN,
												level);
										break;
									case 136:
										ImageEffectEngineJNI
												.applyClassic(inData, outData, inM, inN, level);
										break;
									default:
										ret = false;
										break;
									}

									// Copies the engine output back into the mutable copy, using
									// the same offset and stride as the read.
									if (ret) {
										targetBitmap.setPixels(outData, 0, inM, 0, 0, inM, inN);
									}
								}
							} else {
								ret = true;
							}
						}
					}
				}

				// On any failure or a cancel the bitmap passed on is null. saveBitmap then returns
				// null, resultPath stays null, and the task reports false.
				Bitmap outMap = ret && !canceled ? targetBitmap : null;

				// dispose the last
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					// The source is no longer needed once its pixels live in targetBitmap, and it
					// is recycled whether or not the effect ran.
					sourceBitmap.recycle();
				}

				// The output format follows the source file: JPEG when BitmapUtil.isJpeg accepts
				// the path, PNG otherwise.
				Bitmap.CompressFormat bf = Bitmap.CompressFormat.PNG;
				if (BitmapUtil.isJpeg(path)) {
					bf = Bitmap.CompressFormat.JPEG;
				}
				// saveBitmap returns a URI and recycles outMap once it writes; a null outMap
				// yields null here.
				this.resultPath = saveBitmap(outMap, bf);
			}

			EngineSession.end();

			// The boolean result is tied to resultPath, so true always comes with a non-null URI.
			if (this.resultPath != null) {
				return true;
			}

			return false;
		}

		@Override
		protected final void onTaskFinished(Boolean result) {
			// The superclass handling runs first; then the callback gets the result together with
			// resultPath, which is null when processing failed or was cancelled.
			super.onTaskFinished(result);

			if (listener != null) {
				listener.onResult(result, resultPath);
			}
		}

		/**
		 * Receives true and the URI of the saved image, or false and null.
		 */
		public interface ResultCallback {
			public void onResult(boolean succeed, final String resultPath);
		}
	}
}
