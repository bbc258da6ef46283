/*
 * Keeps the page's drawing objects and gives each added object an id from a running counter. It
 * stores embedded images and fill images as numbered PNG files built from the page's embed path.
 * positionOf is the path for adding an object: image elements of type 2 get an image id from
 * getImageId, which reuses a stored file whose bytes match, and point elements with a fill path
 * get a copied file from createFillImage. Visibility is kept in each object's "SObjectVisibleKey"
 * value rather than by list membership, and selectedObjects holds a separate, ordered selection.
 * Until setPage and setSink are called, placeholders answer with zeros, null or false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedList;

public final class ObjectManager implements SammDocumentStack {

	public ObjectManager() {
		objects = null;
		nextObjectId = 0;
		nextImageId = 0;
		nextFillImageId = 0;
		objects = new LinkedList<AnimationObject>();
		pendingObjects = new LinkedList<AnimationObject>();
		selectedObjects = new LinkedList<AnimationObject>();
	}

	/**
	 * Gives -1 for null, otherwise the id stored when the object was added.
	 */
	private static int objectIdOf(AnimationObject object) {
		return object == null ? -1 : object.getInt("SObjectIDKey");
	}

	/**
	 * Returns the result of removing the object from the list, so a true result also means the
	 * object is no longer in it.
	 */
	@Override
	public final boolean containsElement(AnimationObject object) {
		return objects == null ? false : objects.remove(object);
	}

	/**
	 * Searches by stored id, not by list position. With ids 0 and 2 left after id 1 is removed,
	 * position 2 returns the second list entry. Returns null when no id matches or the list is
	 * null.
	 */
	@Override
	public final AnimationObject getElementAt(int position) {
		AnimationObject element = null;
		if (objects == null) {
			return element;
		}
		if (objects.size() < 0) {
			Log.e("ObjectManager", "Invalid SObjectList(getSObject) ID "
					+ position);
			return element;

		} else {
			LinkedList<AnimationObject> list = objects;
			int index = 0;
			do {
				if (index >= list.size()) {
					return null;
				}
				element = list.get(index);
				if (objectIdOf(element) == position) {
					return element;
				}
				index++;
			} while (true);
		}
	}

	/**
	 * Returns the id assigned at add time, not the object's place in the list.
	 */
	@Override
	public final int indexOf(AnimationObject object) {
		return objectIdOf(object);
	}

	/**
	 * A null list is rebuilt, with every counter back at 0. When an image or fill file can't be
	 * stored, the call returns -1 before the object gets an id. The first object added gets id 0
	 * and leaves the counter at 1.
	 */
	@Override
	public final int positionOf(AnimationObject object) {
		if (objects == null) {
			objects = new LinkedList<AnimationObject>();
			nextObjectId = 0;
			nextImageId = 0;
			nextFillImageId = 0;
		}
		if (objects != null) {
			int objectId;
			if ((object instanceof CanvasImageElement)
					&& object.getType() == 2) {
				// The embed path is written onto the object first because getImageId reads it back
				// to build the file names.
				object.putString("SAMM___LIBRARY___IMAGE___PATH___KEY", imageOptions.getEmbedPath());
				objectId = getImageId(object);
				if (objectId < 0) {
					return -1;
				}
				object.putInt("SAMM___LIBRARY___IMAGE___ID___KEY", objectId);
			}
			if (object instanceof CanvasPointElement) {
				if (object.getString("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY") != null) {
					object.putString("SAMM___LIBRARY___IMAGE___PATH___KEY", imageOptions.getEmbedPath());
					objectId = createFillImage(object);
					if (objectId < 0) {
						return -1;
					}
					object.putInt("SAMM___LIBRARY___IMAGE___ID___KEY", objectId);
				} else {
					// Point elements without a fill path are marked with image id -1.
					object.putInt("SAMM___LIBRARY___IMAGE___ID___KEY", -1);
				}
			}
			// The counter advances only when the add succeeds, so a failed add leaves the next id
			// unused.
			objectId = nextObjectId;
			object.putInt("SObjectIDKey", objectId);
			object.putInt("SObjectVisibleKey", 1);
			if (objects.add(object)) {
				nextObjectId++;
				return objectId;
			}
		}
		return -1;
	}

	/**
	 * When needsRepaint is true, the object moves to the end of the selection, and the remove
	 * first keeps it from appearing twice. When false, it is removed. Returns the object when the
	 * selection changed, else null, as when an unselected object is removed.
	 */
	@Override
	public final AnimationObject pushElement(AnimationObject object,
			boolean needsRepaint) {
		if (selectedObjects == null) {
			selectedObjects = new LinkedList<AnimationObject>();
		}
		boolean mutationApplied;
		if (needsRepaint) {
			selectedObjects.remove(object);
			mutationApplied = selectedObjects.add(object);
		} else {
			mutationApplied = selectedObjects.remove(object);
		}
		return !mutationApplied ? null : object;
	}

	/**
	 * Only the visibility flag changes, and the list is left as it is.
	 */
	@Override
	public final void replaceElement(AnimationObject object, boolean makeVisible) {
		if (makeVisible) {
			object.putInt("SObjectVisibleKey", 1);
		} else {
			object.putInt("SObjectVisibleKey", 0);
		}
	}

	/**
	 * Empties the object list, asks the sink to refresh, then clears a non-empty selection. The
	 * placeholder sink's refresh does nothing.
	 */
	@Override
	public final void clearHistory() {
		boolean hasSelection = false;
		if (objects != null) {
			objects.clear();
		}
		listener.refresh();
		if (selectedObjects != null && selectedObjects.size() > 0) {
			hasSelection = true;
		}
		if (hasSelection && objects != null) {
			selectedObjects.clear();
		}
	}

	/**
	 * Sets the visibility flag to 0 on every object, which stay in the list.
	 */
	@Override
	public final void undo() {
		if (objects != null) {
			Iterator<AnimationObject> iterator = objects.iterator();
			while (iterator.hasNext()) {
				iterator.next().putInt("SObjectVisibleKey", 0);
			}
			return;
		}
	}

	protected LinkedList<AnimationObject> objects;

	/**
	 * Only ever grows, so ids are not reused after removal or clearing.
	 */
	protected int nextObjectId;

	/**
	 * getImageId raises it past each stored image id it scans.
	 */
	protected int nextImageId;

	/**
	 * createFillImage raises it past every point element's image id before using it.
	 */
	protected int nextFillImageId;

	protected LinkedList<AnimationObject> pendingObjects;

	protected LinkedList<AnimationObject> selectedObjects;

	/**
	 * Its embed path is null, so both image helpers return -1 until setPage supplies real page
	 * info.
	 */
	private SammInfo imageOptions = new SammInfo() {

		@Override
		public int getWidth() {
			return 0;
		}

		@Override
		public int getHeight() {
			return 0;
		}

		@Override
		public String getEmbedPath() {
			return null;
		}
	};

	@Override
	public final void setPage(SammInfo info) {
		imageOptions = info;
	}

	/**
	 * Renders the bitmap to "<path>_.png" and compares it with stored images of the same byte
	 * size. For example, with base path "p", a new file of 1200 bytes, and a stored id 3 of size
	 * 1200 at "p3.png" with equal bytes, it returns 3 and writes no new numbered file. Otherwise
	 * the new file takes nextImageId. The object's size key is set in both cases.
	 */
	private int getImageId(AnimationObject object) {
		if (object == null) {
			return -1;
		}
		String str = object
				.getString("SAMM___LIBRARY___IMAGE___PATH___KEY");
		if (str == null) {
			return -1;
		}
		String tempPath = str + "_.png";
		CanvasImageElement canvasImageElement = (CanvasImageElement) object;
		int width = imageOptions.getWidth();
		int height = imageOptions.getHeight();
		Bitmap bitmap = null;
		if (canvasImageElement.sourceBitmap != null) {
			bitmap = CanvasImageElement.fitToSize(canvasImageElement.sourceBitmap,
					canvasImageElement.scaleMode, width, height);
		} else if (canvasImageElement.source != null) {
			if (canvasImageElement.scaleMode == 3) {
				bitmap = CanvasImageElement.loadScaled(canvasImageElement.source, 1);
			} else {
				bitmap = CanvasImageElement.loadScaled(canvasImageElement.source, 800);
			}
			bitmap = CanvasImageElement.fitToSize(bitmap, canvasImageElement.scaleMode, width, height);
		}
		if (bitmap == null) {
			return -1;
		}
		FileUtils.saveBitmap(tempPath, bitmap);
		File file = new File(tempPath);
		long length = file.length();
		// A missing or empty rendered file ends the call with -1.
		if (length <= 0L) {
			return -1;
		}
		RandomAccessFile newImageFile = null;
		RandomAccessFile existingImageFile = null;
		int index = -1;
		boolean isNewImage = true;
		try {
			newImageFile = new RandomAccessFile(file, "r");
			// a stored image with identical content is reused instead of a new copy
			for (Iterator<AnimationObject> iterator = objects
					.iterator(); iterator.hasNext();) {
				AnimationObject obj = iterator.next();
				if ((obj instanceof CanvasImageElement)
						&& obj.getType() == 2) {
					int i = obj.getInt("SAMM___LIBRARY___IMAGE___ID___KEY");
					// A stored image with a negative id or a size of 0 or less aborts the whole
					// call with -1.
					if (i < 0) {
						return -1;
					}
					// Raises the counter past each id scanned before a match, so with ids 0 and 4
					// it becomes 5.
					if (nextImageId <= i) {
						nextImageId = i + 1;
					}
					int size = obj.getInt("SAMM___LIBRARY___IMAGE___SIZE___KEY");
					if (size <= 0) {
						return -1;
					}
					if (size == length) {
						File existingFile = new File(str + i + ".png");
						if (!existingFile.exists()) {
							return -1;
						}
						existingImageFile = new RandomAccessFile(existingFile, "r");
						byte existingBytes[] = new byte[size];
						existingImageFile.read(existingBytes);
						existingImageFile.close();
						byte newBytes[] = new byte[(int) length];
						newImageFile.seek(0L);
						newImageFile.read(newBytes);
						int k = 0;
						// k counts matching leading bytes and reaches length only when every byte
						// is equal.
						do {
							if ((long) k >= length) {
								break;
							}
							if (existingBytes[k] != newBytes[k]) {
								break;
							}
							k++;
						} while (true);
						if (k == length) {
							index = i;
							isNewImage = false;
							break;
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("ObjectManager",
					"getImageID FileNotFoundException : " + e);
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			Log.e("ObjectManager", "getImageID IOException : " + e);
			e.printStackTrace();
			return -1;
		} finally {
			if (existingImageFile != null) {
				try {
					existingImageFile.close();
				} catch (IOException closeError) {
					Log.e("ObjectManager", "getImageID IOException : " + closeError);
					closeError.printStackTrace();
				}
			}
			if (newImageFile != null) {
				try {
					newImageFile.close();
				} catch (IOException closeError) {
					Log.e("ObjectManager", "getImageID IOException : " + closeError);
					closeError.printStackTrace();
				}
			}
		}
		if (isNewImage) {
			index = nextImageId;
			nextImageId = index + 1;
			String imagePath = str + index + ".png";
			if (imagePath != null) {
				File oldImage = new File(imagePath);
				// A file already at the target name is deleted so that the rename can take its
				// place.
				if (oldImage.isFile() && !oldImage.delete()) {
					Log.e("SAMMUtils", "Delete File Error");
				}
			}
			if (!file.renameTo(new File(imagePath))) {
				return -1;
			}
		}
		object.putInt("SAMM___LIBRARY___IMAGE___SIZE___KEY", (int) length);
		return index;
	}

	/**
	 * Returns -1 unless both paths are set and the fill file decodes as an image, which shows as a
	 * non-null outMimeType. With point elements holding ids 0 and 2, the copy goes to
	 * "<base>_Fill_3.png" and 3 is returned. The counter has already advanced if the copy or the
	 * path update then fails.
	 */
	private int createFillImage(AnimationObject obj) {
		if (obj == null) {
			return -1;
		}
		boolean hasFillImage = true;
		String basePath = obj
				.getString("SAMM___LIBRARY___IMAGE___PATH___KEY");
		if (basePath == null) {
			return -1;
		}
		String fillPath = obj
				.getString("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY");
		if (fillPath == null) {
			hasFillImage = false;
		} else {
			// only reads the header to check that the file is a decodable image
			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fillPath, options);
			if (options.outMimeType == null) {
				hasFillImage = false;
			}
		}
		if (!hasFillImage) {
			return -1;
		}
		for (Iterator<AnimationObject> iterator = objects
				.iterator(); iterator.hasNext();) {
			AnimationObject other = iterator.next();
			if (other instanceof CanvasPointElement) {
				int i = other.getInt("SAMM___LIBRARY___IMAGE___ID___KEY");
				if (nextFillImageId <= i) {
					nextFillImageId = i + 1;
				}
			}
		}

		int retval = nextFillImageId;
		++nextFillImageId;
		String targetPath = basePath + "_Fill_" + retval + ".png";
		if (!FileUtils.copyFile(fillPath, targetPath)) {
			return -1;
		}
		// The object's fill path is switched to the copy, so later reads use the stored file.
		if (!obj.replaceString("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY",
				targetPath)) {
			return -1;
		} else {
			return retval;
		}
	}

	@Override
	public final void setSink(SammCanvasSink listener) {
		this.listener = listener;
	}

	/**
	 * A placeholder sink that does nothing and returns false or null until setSink replaces it.
	 */
	private SammCanvasSink listener = new SammCanvasSink() {

		@Override
		public final boolean insertElement(AnimationObject anim) {
			return false;
		};

		@Override
		public final boolean removeElement(AnimationObject object) {
			return false;
		};

		@Override
		public final void refresh() {
			return;
		}

		@Override
		public final boolean handleGesture(int state, float x, float y,
				float radius, int modifierState, long downTime, long when) {
			return false;
		}

		@Override
		public final void setEditable(boolean canEdit) {
			return;
		}

		@Override
		public final Bitmap createBitmap(boolean enabled) {
			return null;
		}

		@Override
		public final boolean replaceBitmap(Bitmap bitmap) {
			return false;
		}

		@Override
		public final boolean drawBitmap(Bitmap bitmap) {
			return false;
		}
	};
}
