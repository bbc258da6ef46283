package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;

import com.samsung.sdraw.PointF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The saved state of a canvas. On disk: the items on the canvas (strokes with their samples, bitmap
 * items, texts), whose bitmap pixels are saved beside them. In memory: the document's items and its
 * undo and redo history, kept for a later restore.
 */
final class StrokeHistory {
	/**
	 * Written first and checked on load. Data without it loads no items.
	 */
	private static final int MAGIC = 0x53484953;
	private static final int STROKE = 1;
	private static final int BITMAP = 2;
	private static final int TEXT = 3;

	private final SpriteEditor editor;
	private LinkedList<CanvasObject> objects;
	private LinkedList<EditAction> undo;
	private LinkedList<EditAction> redo;

	StrokeHistory(SpriteEditor editor) {
		this.editor = editor;
	}

	/** The size of the serialized items. */
	static int countItems(LinkedList<CanvasObject> objects, LinkedList<CanvasObject> strokes,
			LinkedList<EditAction> operations) {
		// Bounds do not change the size, because four ints are always written.
		return write(objects, new Rect()).length;
	}

	static byte[] serialize(int size, LinkedList<CanvasObject> objects, LinkedList<CanvasObject> strokes,
			LinkedList<EditAction> operations, Rect bounds) {
		byte[] data = write(objects, bounds);
		// A larger size pads with zero bytes, which the loader reads as an unknown kind and stops.
		// A smaller size cuts the record off.
		return data.length == size ? data : java.util.Arrays.copyOf(data, size);
	}

	private static byte[] write(LinkedList<CanvasObject> objects, Rect bounds) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeInt(MAGIC);
			out.writeInt(bounds.left);
			out.writeInt(bounds.top);
			out.writeInt(bounds.right);
			out.writeInt(bounds.bottom);
			for (CanvasObject item : objects) {
				// Discarded strokes are left out.
				if (item instanceof Stroke && !((Stroke) item).discarded) {
					Stroke stroke = (Stroke) item;
					out.writeByte(STROKE);
					out.writeBoolean(item.isEnabled());
					out.writeByte(stroke.getBrushType().ordinal());
					out.writeByte(stroke.getPressureMode().ordinal());
					out.writeByte(stroke.getInputSource().ordinal());
					out.writeFloat(stroke.getStrokeWidth());
					out.writeInt(stroke.getBrush().getColor());
					out.writeInt(stroke.getBrush().getAlpha());
					out.writeInt(stroke.targetLayer);
					// Only the raw samples are saved. Loading replays them, so widths are computed
					// again.
					out.writeInt(stroke.points.size());
					for (StrokePoint p : stroke.points) {
						out.writeFloat(p.x);
						out.writeFloat(p.y);
						out.writeFloat(p.pressure);
						out.writeLong(p.time);
					}
				} else if (item instanceof BitmapItem) {
					BitmapItem bitmap = (BitmapItem) item;
					out.writeByte(BITMAP);
					out.writeBoolean(item.isEnabled());
					// This flag tells the loader whether to take the next pixel buffer.
					out.writeBoolean(bitmap.bitmap != null);
					// The loader reads exactly four corners back.
					for (PointF corner : bitmap.getCorners()) {
						out.writeFloat(corner.x);
						out.writeFloat(corner.y);
					}
					out.writeInt(bitmap.angle);
					out.writeInt(bitmap.layerId);
				} else if (item instanceof TextObject) {
					TextObject text = (TextObject) item;
					out.writeByte(TEXT);
					out.writeBoolean(item.isEnabled());
					// writeUTF takes at most 65535 encoded bytes. A longer text throws, which ends
					// the write with IllegalStateException.
					out.writeUTF(text.getText().toString());
					out.writeInt(text.getColor());
					out.writeInt(text.getFontSize());
					out.writeInt(text.getStyleFlags());
					out.writeUTF(text.getFontFamily());
					out.writeFloat(text.position.x);
					out.writeFloat(text.position.y);
					out.writeInt((int) text.bounds.width());
					out.writeInt((int) text.bounds.height());
					// The name is stored and read back with valueOf.
					out.writeUTF(text.getAlignment().name());
					out.writeInt(text.layerId);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Puts the saved items on the canvas: bitmap items take their pixels from the buffers in turn,
	 * each a width, a height and ARGB pixels; the two images go under the stroke layers.
	 */
	void load(byte[] data, byte[] bottom, byte[] top, Vector<ByteBuffer> bitmaps) {
		BaseLayer document = editor.document;
		// The two images are put back before any items are added.
		restore(bottom, top);
		int bitmapIndex = 0;
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			if (in.readInt() != MAGIC) {
				return;
			}
			// This skips the four bounds ints, 16 bytes.
			in.skipBytes(16);
			// On a byte array stream, available() is the number of bytes left.
			while (in.available() > 0) {
				int kind = in.readByte();
				boolean enabled = in.readBoolean();
				if (kind == STROKE) {
					// Java evaluates arguments left to right, so these reads follow the written
					// order: brush, pressure, source, width, colour, alpha.
					Stroke stroke = editor.strokeLayer.createStroke(Stroke.BrushType.values()[in.readByte()],
							Stroke.PressureMode.values()[in.readByte()], Stroke.InputSource.values()[in.readByte()],
							in.readFloat(), in.readInt(), in.readInt());
					// Both fields are set, because the constructor only copied layer 0 into
					// layerId.
					stroke.targetLayer = stroke.layerId = in.readInt();
					for (int n = in.readInt(); n > 0; n--) {
						// The arguments read x, y, pressure and time, in write order.
						stroke.addPoint(in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), false);
					}
					stroke.finishPath();
					// Bounds are set from the render points that finishPath produced.
					stroke.computeBounds();
					stroke.setActive(enabled);
					document.items.add(stroke);
				} else if (kind == BITMAP) {
					BitmapItem item = new BitmapItem();
					boolean hasBitmap = in.readBoolean();
					PointF[] corners = new PointF[4];
					for (int i = 0; i < 4; i++) {
						corners[i] = new PointF(in.readFloat(), in.readFloat());
					}
					int angle = in.readInt();
					int layer = in.readInt();
					item.init(corners[0].x, corners[0].y, 1, 1, layer);
					item.corners = corners;
					item.angle = angle;
					// Buffers are used in turn only by items flagged as having pixels. When the
					// buffers run out, bitmap stays null.
					if (hasBitmap && bitmapIndex < bitmaps.size()) {
						ByteBuffer buffer = bitmaps.get(bitmapIndex++);
						// rewind makes reading start at the width, even if the buffer was read
						// before.
						buffer.rewind();
						// Width is read before height, by left-to-right evaluation.
						Bitmap pixels = Bitmap.createBitmap(buffer.getInt(), buffer.getInt(), Bitmap.Config.ARGB_8888);
						// Pixels are copied from the current position, just after the 8 header
						// bytes.
						pixels.copyPixelsFromBuffer(buffer);
						item.bitmap = pixels;
					}
					item.setActive(enabled);
					document.items.add(item);
				} else if (kind == TEXT) {
					// The reads are text, colour, font size, style flags and font family, matching
					// the write order.
					Editable content = TextObject.styled(in.readUTF(), editor.view.getContext(), in.readInt(), in.readInt(),
							in.readInt(), in.readUTF());
					PointF position = new PointF(in.readFloat(), in.readFloat());
					int width = in.readInt();
					int height = in.readInt();
					Layout.Alignment alignment = Layout.Alignment.valueOf(in.readUTF());
					TextObject text = editor.strokeLayer.createText(width, height, alignment, content, in.readInt());
					text.setPosition(position.x, position.y);
					text.setActive(enabled);
					document.items.add(text);
				} else {
					// An unknown kind stops the load, and the items before it stay.
					break;
				}
			}
		} catch (IOException e) {
			// A cut-off record ends the load. Items already added stay, and the document still
			// redraws.
			e.printStackTrace();
		}
		document.redraw();
	}

	/** Keeps the document's items and history as they are now. */
	void prepare() {
		BaseLayer document = editor.document;
		// These are copies of the lists, but the items and actions in them are shared with the
		// document.
		objects = new LinkedList<CanvasObject>(document.items);
		undo = new LinkedList<EditAction>(document.undoStack);
		redo = new LinkedList<EditAction>(document.redoStack);
	}

	/** The kept state is the one restore gives back. */
	void commit() {
		// An earlier prepare is kept, not replaced.
		if (objects == null) {
			prepare();
		}
	}

	/** Puts the saved images back under the stroke layers. */
	void restore(byte[] bottom, byte[] top) {
		BaseLayer document = editor.document;
		document.bottomBitmap = decode(bottom, document.bottomBitmap);
		document.topBitmap = decode(top, document.topBitmap);
	}

	private static Bitmap decode(byte[] png, Bitmap into) {
		// A missing or empty image keeps the current bitmap.
		if (png == null || png.length == 0) {
			return into;
		}
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		if (image == null || into == null) {
			// An image that fails to decode keeps the current bitmap. With no target, the image
			// comes back as a mutable copy.
			return image == null ? into : image.copy(Bitmap.Config.ARGB_8888, true);
		}
		// The target is cleared first. A smaller image leaves the rest transparent, and a larger
		// one is cut to the target's size.
		into.eraseColor(0);
		new Canvas(into).drawBitmap(image, 0, 0, null);
		return into;
	}

	/** Drops the document's own history; the kept one replaces it. */
	void clear() {
		editor.document.undoStack.clear();
		editor.document.redoStack.clear();
	}

	void release() {
		objects = null;
		undo = null;
		redo = null;
	}

	LinkedList<CanvasObject> getObjects() {
		return objects;
	}

	LinkedList<EditAction> getUndo() {
		return undo;
	}

	LinkedList<EditAction> getRedo() {
		return redo;
	}
}
