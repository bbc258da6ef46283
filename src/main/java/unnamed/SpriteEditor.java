/*
 * Keeps an editing session over a layered drawing document and routes drawing, touch, undo and
 * redo, stroke completion and zoom through the current tool state in mode. Around each document
 * change that tool is switched off and on again with setActive. saveToDisk writes the document
 * into a numbered folder under the sprite manager's directory: serialized stroke data, one raw
 * file per bitmap item, and two PNG snapshots of the fixed layers. loadFromDisk reads that folder
 * back, either rebuilding the document from the stroke data or restoring the kept StrokeHistory,
 * then deletes the folder. The eraseHistory flag pairs the calls: saving with it creates the
 * history, and loading with it requires one. transform and inverseTransform are shared by drawing
 * and zooming.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AndroidRuntimeException;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public abstract class SpriteEditor
{
    /**
     * drawContent compares transform against this matrix to skip the canvas save, concat and
     * restore when no zoom is applied.
     */
    static final Matrix IDENTITY_MATRIX = new Matrix();
    public BaseLayer document;
    public CanvasView.HistoryListener listener = null;
    public View view;
    private boolean redrawEnabled = true;
    protected EditableTextHost storage;
    public ToolState mode;
    protected ToolState previousMode;
    public ItemFactory strokeLayer;
    /**
     * Created only by saveToDisk(true); while it is null, loadFromDisk(true) returns false.
     */
    private StrokeHistory history = null;
    /**
     * Document objects set aside by loadFromDisk(true) when undo was possible; saveToDisk(true)
     * returns them to the document, and releaseResources releases them.
     */
    private LinkedList<CanvasObject> pendingStrokes;
    /**
     * Maps document coordinates to the view; every assignment, in applyTransform or
     * updateTransform, recomputes inverseTransform alongside it.
     */
    Matrix transform = new Matrix();
    Matrix inverseTransform = new Matrix();
    /**
     * Names the save folder under the sprite directory, e.g. 3 gives <directory>/3.
     */
    public int rootIndex = 0;
    /**
     * Reused by every invalidateRect call, which synchronizes on it so concurrent calls do not
     * overwrite each other's rectangle.
     */
    Rect dirtyRect = new Rect();
    public ScreenMetrics spriteManager;
    private boolean active = true;

    public abstract void adjustBounds (Rect bounds);

    SpriteEditor ()
    {
    }

    /**
     * Writes the session to disk; with eraseHistory set, the stroke data file is skipped and the
     * history is created and committed instead. Each file is written on its own, so one failed
     * write only prints its stack trace and the rest still follow.
     */
    public final void saveToDisk (boolean eraseHistory)
    {
        if (document == null)
            return;
        // nothing is saved when the first undo action is a clear
        if (document.undoStack.size () != 0 && document.undoStack.get (0) instanceof ClearAction)
            return;
        String spritesPath = spriteManager.getDirectory ();
        File root = new File (spritesPath, String.valueOf (rootIndex));
        try
        {
            // mkdirs reports failure by returning false rather than throwing; a missing folder
            // then shows up as FileNotFoundException when the streams below open.
            root.mkdirs ();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        try
        {
            // The empty .nomedia marker tells Android's media scanner not to index the raw and PNG
            // files in this folder.
            File media = new File (root, ".nomedia");
            media.createNewFile ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
        if (!eraseHistory)
        {
            FileOutputStream out = null;
            // The byte count is taken from the same three lists that serialize receives next,
            // together with the sprite rectangle.
            int totalBytesRequired = StrokeHistory.countItems (document.getObjects (), document.getStrokes (), document.getOperations ());
            Rect bounds = spriteManager.getRect ();
            byte []layer = StrokeHistory.serialize (totalBytesRequired, document.getObjects (), document.getStrokes (), document.getOperations (), bounds);

            try
            {
                out = new FileOutputStream (new File (root, "sprites.raw"));
                out.write (layer);
            }
            catch (IOException e)
            {
                e.printStackTrace ();
            }
            finally
            {
                if (out != null)
                {
                    try
                    {
                        out.close ();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace ();
                    }
                }
            }
        }

        Vector<BitmapItem> items = document.getBitmapItems ();
        for (int i = 0; i < items.size (); i++)
        {
            BitmapItem item = items.get (i);
            // An item without a bitmap has no file, so loading never reads an empty one.
            if (item == null || item.bitmap == null)
                continue;

            FileOutputStream out = null;
            try
            {
                // The file is named by the item's index in getBitmapItems, e.g. 0.raw, 2.raw; a
                // skipped item leaves a gap, and loading sorts the names and hands them out in
                // order to the items that have bitmaps.
                out = new FileOutputStream (new File (root, String.format ("%d.raw", i)));
                Bitmap bitmap = item.bitmap;
                if (bitmap != null)
                {
                    // width and height precede the raw pixel data
                    ByteBuffer buffer = ByteBuffer.allocate (bitmap.getWidth () * bitmap.getHeight () * 4 + 8);
                    buffer.position (8);
                    bitmap.copyPixelsToBuffer (buffer);
                    // copyPixelsToBuffer advanced the position past the pixels, so the buffer is
                    // rewound to put width and height, big-endian by ByteBuffer's default, into
                    // the eight bytes left free.
                    buffer.rewind ();
                    buffer.putInt (bitmap.getWidth ());
                    buffer.putInt (bitmap.getHeight ());
                    out.write (buffer.array ());
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace ();
            }
            catch (IOException e)
            {
                e.printStackTrace ();
            }
            finally
            {
                if (out != null)
                {
                    try
                    {
                        out.close ();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace ();
                    }
                }
            }
        }
        // The history is built and committed only after the bitmap files are written, and the
        // set-aside strokes rejoin the document only after that commit.
        if (eraseHistory)
        {
            history = new StrokeHistory (this);
            history.prepare ();
            history.commit ();

            if (pendingStrokes != null)
            {
                LinkedList<CanvasObject> objects = document.getObjects ();
                for (CanvasObject obj : pendingStrokes)
                {
                    objects.add (obj);
                }
                pendingStrokes.clear ();
                pendingStrokes = null;
            }
        }
        try
        {
            // PNG is lossless, so the quality argument of 100 has no effect; these two snapshots
            // are what loadFromDisk passes on as the fixed-layer bytes.
            FileOutputStream imageOut = new FileOutputStream (new File (root, "fixedStroke.png"));
            document.bottomBitmap.compress (Bitmap.CompressFormat.PNG, 100, imageOut);
            imageOut.close ();
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }

        try
        {
            FileOutputStream imageOut = new FileOutputStream (new File (root, "fixedStroke2.png"));
            document.topBitmap.compress (Bitmap.CompressFormat.PNG, 100, imageOut);
            imageOut.close ();
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Returns false, leaving the folder in place, when eraseHistory is set without a history, the
     * folder is missing, or sprites.raw or any file read comes up short; on success the folder and
     * its files are deleted, so each save is loaded once.
     */
    public final boolean loadFromDisk (boolean eraseHistory)
    {
        if (eraseHistory)
        {
            if (history == null)
            {
                return false;
            }
        }
        // Strokes set aside by an earlier load are dropped first; an eraseHistory load may fill
        // the list again below.
        if (pendingStrokes != null)
        {
            pendingStrokes.clear ();
            pendingStrokes = null;
        }
        String spritesPath = spriteManager.getDirectory ();
        File root = new File (spritesPath, String.valueOf (rootIndex));
        if (!root.exists ())
            return false;
        byte []data = null;
        if (!eraseHistory)
        {
            FileInputStream in = null;
            try
            {
                in = new FileInputStream (new File (root, "sprites.raw"));
                // available() serves as the file size here, and the read must fill the whole array
                // or the load fails.
                data = new byte[in.available ()];
                if (in.read (data) != data.length)
                    return false;
            }
            catch (FileNotFoundException e)
            {
                // Without its stroke data the save is not loaded, and it is kept.
                e.printStackTrace ();
                return false;
            }
            catch (IOException e)
            {
                e.printStackTrace ();
                return false;
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close ();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace ();
                    }
                }
            }
        }
        FileInputStream imageIn = null;
        File imageFile = new File (root, "fixedStroke.png");
        byte []fixedStrokeBytes = null;
        try
        {
            imageIn = new FileInputStream (imageFile);
            // A missing image file does not fail the load: the catch below leaves fixedStrokeBytes
            // null, and null is passed on to load or restore.
            fixedStrokeBytes = new byte[(int) imageFile.length ()];
            if (imageIn.read (fixedStrokeBytes) != fixedStrokeBytes.length)
                return false;
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
        finally
        {
            if (imageIn != null)
            {
                try
                {
                    imageIn.close ();
                }
                catch (IOException e)
                {
                    e.printStackTrace ();
                }
            }
        }

        FileInputStream imageIn2 = null;
        File imageFile2 = new File (root, "fixedStroke2.png");
        byte []fixedStrokeBytes2 = null;
        try
        {
            imageIn2 = new FileInputStream (imageFile2);
            fixedStrokeBytes2 = new byte[(int) imageFile2.length ()];
            if (imageIn2.read (fixedStrokeBytes2) != fixedStrokeBytes2.length)
                return false;
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
        finally
        {
            if (imageIn2 != null)
            {
                try
                {
                    imageIn2.close ();
                }
                catch (IOException e)
                {
                    e.printStackTrace ();
                }
            }
        }
        // Keeps only .raw files other than the two stroke-data names, i.e. the bitmap files; the
        // excluded names match in any case, but the .raw suffix must be lower case.
        File[] images = root.listFiles (new FilenameFilter ()
                                            {
                                                @Override
                                                public boolean accept (File dir, String filename)
                                                {
                                                    return !filename.equalsIgnoreCase ("sprites.raw") && !filename.equalsIgnoreCase ("sprites2.raw") && filename.endsWith (".raw");
                                                }
                                            }
                                           );
        Vector<ByteBuffer> bitmaps = new Vector<ByteBuffer> ();
        if (images != null)
        {
            // Sorting by name restores the order the bitmaps were saved in, so buffer i goes to
            // the i-th item that has a bitmap.
            Arrays.sort (images, new FileNameComparator ());
            for (File f : images)
            {
                FileInputStream in = null;
                try
                {
                    in = new FileInputStream (f);
                    ByteBuffer data2 = ByteBuffer.allocate ((int) f.length ());
                    if (in.read (data2.array ()) != data2.array ().length)
                    {
                        // One short read aborts the whole load and keeps the folder.
                        return false;
                    }
                    bitmaps.add (data2);
                }
                catch (FileNotFoundException e)
                {
                    // A file that cannot be opened is skipped, so every later buffer moves down
                    // one position in bitmaps.
                    e.printStackTrace ();
                }
                catch (IOException e)
                {
                    e.printStackTrace ();
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close ();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace ();
                        }
                    }
                }
            }
        }
        if (!eraseHistory)
        {
            // This local history hides the field, so a load without eraseHistory leaves the kept
            // history untouched; the bitmap buffers are passed on for it to use.
            StrokeHistory history = new StrokeHistory (this);
            history.load (data, fixedStrokeBytes, fixedStrokeBytes2, bitmaps);
        }
        else
        {
            // When undo is possible the history is cleared and the document's current objects are
            // moved into pendingStrokes, emptying the document list.
            if (canUndo ())
            {
                history.clear ();
                pendingStrokes = new LinkedList<CanvasObject> ();
                LinkedList<CanvasObject> objects = document.getObjects ();
                if (objects != null)
                {
                    for (CanvasObject obj : objects)
                    {
                        pendingStrokes.add (obj);
                    }
                    objects.clear ();
                }
            }
            // Only the two PNG byte arrays go into restore; sprites.raw is not read in this
            // branch, and data stays null.
            history.restore (fixedStrokeBytes, fixedStrokeBytes2);
            int bitmapIndex = 0;
            LinkedList<CanvasObject> objectList = history.getObjects ();
            if (objectList != null)
            {
                // Keeping the existing list instance and refilling it leaves earlier references to
                // document.items valid; a new list is adopted only when none exists.
                if (document.items != null)
                {
                    document.items.clear ();
                    for (CanvasObject obj : objectList)
                    {
                        // An item without a bitmap was saved without a file, so it takes none.
                        if (obj instanceof BitmapItem && ((BitmapItem) obj).bitmap != null)
                        {
                            // With more bitmap items than buffers, the extra item skips the add
                            // below and is left out of document.items.
                            if (bitmapIndex > bitmaps.size () - 1)
                            {
                                continue;
                            }
                            ByteBuffer bb = bitmaps.get (bitmapIndex);
                            bb.rewind ();
                            // After rewind the first two getInt calls read width then height,
                            // leaving the position at byte 8 where the pixels begin; e.g. header
                            // 10, 20 yields a 10×20 bitmap filled from the next 800 bytes.
                            Bitmap bitmap = Bitmap.createBitmap (bb.getInt (), bb.getInt (), Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer (bb);
                            BitmapItem item = (BitmapItem) obj;
                            item.setBitmap (bitmap);
                            bitmapIndex++;
                        }
                        // Items without a bitmap and all non-bitmap objects are added as they are.
                        document.items.add (obj);
                    }
                }
                else
                {
                    document.items = objectList;
                }
            }
            // Like items, the undo and redo stacks are refilled in place when they exist, so
            // outside references to them stay valid.
            LinkedList<EditAction> undoList = history.getUndo ();
            if (undoList != null)
            {
                if (document.undoStack != null)
                {
                    document.undoStack.clear ();
                    for (EditAction e : undoList)
                    {
                        document.undoStack.add (e);
                    }
                }
                else
                {
                    document.undoStack = undoList;
                }
            }
            LinkedList<EditAction> redoList = history.getRedo ();
            if (redoList != null)
            {
                if (document.redoStack != null)
                {
                    document.redoStack.clear ();
                    for (EditAction e : redoList)
                    {
                        document.redoStack.add (e);
                    }
                }
                else
                {
                    document.redoStack = redoList;
                }
            }
            // Reactivates the tool against the rebuilt lists.
            updateMode (true);
        }
        // listFiles does not recurse and File.delete does not remove a non-empty folder, so
        // root.delete succeeds only when every file here was deleted.
        File files[] = root.listFiles ();
        if (files != null)
        {
            for (File f : files)
            {
                try
                {
                    f.delete ();
                }
                catch (Exception e)
                {
                    e.printStackTrace ();
                }
            }
        }
        root.delete ();
        return true;
    }

    /**
     * Deactivates the old tool before the new one is set and activated; previousMode records the
     * old one, and the call does nothing when both are equal.
     */
    private void switchMode (ToolState nextMode)
    {
        if (!mode.equals (nextMode))
        {
            previousMode = mode;
            updateMode (false);
            mode = nextMode;
            updateMode (true);
        }
    }

    /**
     * The document receives the matrix first; transform then copies it and inverseTransform is
     * recomputed. A null matrix or missing document leaves everything unchanged.
     */
    public final void applyTransform(Matrix m)
    {
        if(document != null && m != null)
        {
            float []fa = new float[10];
            m.getValues(fa);
            String s = "Before Scale : " + fa[0];
            EmptyHooks.onStart();
            document.applyTransform(m);
            transform.set(m);
            transform.invert(inverseTransform);
            transform.getValues(fa);
            s = "After Scale : " + fa[0];
            EmptyHooks.onStart();
        }
    }
    
    /**
     * Builds transform as scale followed by translation by the negated center; e.g. scale 2 and
     * center (50,30) send point (40,20) to (80,40) and then to (30,10). A new Matrix replaces the
     * old object while inverseTransform is refilled in place.
     */
    private void updateTransform ()
    {
        final float scale = getScale ();
        PointF center = getCenter ();
        transform = new Matrix ();
        transform.setScale (scale, scale);
        transform.postTranslate (-center.x, -center.y);
        transform.invert (inverseTransform);
    }

    public abstract float getScale ();

    public abstract PointF getCenter ();

    /**
     * AndroidRuntimeException covers errors such as invalidating from a thread other than the UI
     * thread; it is printed rather than propagated.
     */
    public final void invalidateView ()
    {
        if (view != null)
        {
            try
            {
                if (redrawEnabled)
                {
                    view.invalidate ();
                }
            }
            catch (AndroidRuntimeException e)
            {
                e.printStackTrace ();
            }
        }
    }

    /**
     * roundOut takes the enclosing integer rectangle, which grows by one pixel per side and is
     * then shifted by the sprite rectangle's origin. E.g. (10.2,5.7,20.1,9.0) becomes (10,5,21,9),
     * then (9,4,22,10), and with origin (100,50) it becomes (109,54,122,60). The offset is the
     * only mapping applied here.
     */
    public final void invalidateRect (RectF bounds)
    {
        if (view != null)
        {
            synchronized (dirtyRect)
            {
                try
                {
                    if (redrawEnabled)
                    {
                        bounds.roundOut (dirtyRect);
                        dirtyRect.left -= 1;
                        dirtyRect.right += 1;
                        dirtyRect.top -= 1;
                        dirtyRect.bottom += 1;
                        Rect rect = spriteManager.getRect ();
                        dirtyRect.offset (rect.left, rect.top);
                        view.invalidate (dirtyRect);
                    }
                }
                catch (AndroidRuntimeException e)
                {
                    e.printStackTrace ();
                }
            }
        }
    }

    public final boolean canUndo ()
    {
        if (document == null)
            return false;
        return document.hasUndo ();
    }

    public final boolean canRedo ()
    {
        if (document == null)
            return false;
        return document.hasRedo ();
    }

    /**
     * Forwards the flag to mode.setActive with this editor; without a mode nothing happens.
     */
    public final void updateMode (boolean prepare)
    {
        if (mode != null)
            mode.setActive (this, prepare);
    }

    /**
     * The sprite manager gets the new bounds through setBounds and then applyBounds, before the
     * tool's onExit runs; without a mode nothing changes, not even the bounds.
     */
    public final void notifyRegionChanged (Rect newBounds)
    {
        if (mode != null)
        {
            Rect oldBounds = new Rect (newBounds);
            oldBounds.offset (-oldBounds.left, -oldBounds.top);
            spriteManager.setBounds (newBounds);
            spriteManager.applyBounds (newBounds);
            mode.onExit (this);
        }
    }

    /**
     * With a non-identity transform the canvas state is saved and restored around the draw, so the
     * zoom does not leak into later drawing on the same canvas.
     */
    public final void drawContent (Canvas canvas)
    {
        if (mode != null)
        {
            if (transform.equals (IDENTITY_MATRIX))
                mode.onDraw (this, canvas);
            else
            {
                canvas.save ();
                canvas.concat (transform);
                mode.onDraw (this, canvas);
                canvas.restore ();
            }
        }
    }

    /**
     * With no mode the event counts as consumed.
     */
    public final boolean dispatchTouch (MotionEvent evt)
    {
        if (mode == null)
            return true;
        return mode.onTouch (this, evt);
    }

    /**
     * previousMode is set to the current tool before onEnter, so switchMode afterwards only
     * changes anything if onEnter or the document's undo replaced mode. The listener receives redo
     * availability first, then undo.
     */
    public final void undo ()
    {
        if (mode != null)
        {
            previousMode = mode;
            mode.onEnter (this);
            document.undo ();
            switchMode (previousMode);
            invalidateView ();
            if (listener != null)
            {
                listener.onHistoryChanged (canRedo (), canUndo ());
            }
        }
    }

    public final void redo ()
    {
        if (mode != null)
        {
            previousMode = mode;
            mode.onEnter (this);
            document.redo ();
            switchMode (previousMode);
            invalidateView ();
            if (listener != null)
            {
                listener.onHistoryChanged (canRedo (), canUndo ());
            }
        }
    }

    /**
     * Releases the document and drops the references, which makes later mode-guarded calls no-ops;
     * pendingStrokes and history are left to releaseResources.
     */
    public final void release ()
    {
        if (document != null)
            document.release ();
        document = null;
        mode = null;
        strokeLayer = null;
        storage = null;
    }

    /**
     * Turning the tool off and on again lets it rebuild from the refreshed document.
     */
    public final void refresh ()
    {
        if (mode != null && document != null)
        {
            document.refresh ();
            mode.setActive (this, false);
            mode.setActive (this, true);
            invalidateView ();
        }
    }

    /**
     * After a cancel the listener is told that neither undo nor redo is available.
     */
    public final void cancelStroke ()
    {
        if (mode != null)
        {
            document.cancelStroke ();
            // document.editor is passed as the editor here, not this.
            mode.setActive (document.editor, true);
            invalidateView ();
            if (listener != null)
            {
                listener.onHistoryChanged (false, false);
            }
        }
    }

    /**
     * Same sequence as cancelStroke, but the listener gets the document's actual undo and redo
     * state.
     */
    public final void finishStroke ()
    {
        if (mode != null)
        {
            document.finishStroke ();
            mode.setActive (document.editor, true);
            invalidateView ();
            if (listener != null)
            {
                listener.onHistoryChanged (canRedo (), canUndo ());
            }
        }
    }

    protected abstract void onFit ();

    /**
     * onFit lets the subclass set the values getScale and getCenter return, and updateTransform
     * then rebuilds the matrices from them before the tool's onExit runs.
     */
    public final void fitToScreen ()
    {
        if (mode != null)
        {
            onFit ();
            updateTransform ();
            new Rect ();
            mode.onExit (this);
        }
    }

    protected abstract void onReset ();

    /**
     * Same sequence as fitToScreen, with onReset supplying the scale and center.
     */
    public final void resetZoom ()
    {
        if (mode != null)
        {
            onReset ();
            updateTransform ();
            new Rect ();
            mode.onExit (this);
        }
    }

    /**
     * The input source is forwarded to the sprite manager; without one the call is ignored.
     */
    public final void applyOperation (Stroke.InputSource source)
    {
        if (spriteManager != null)
            spriteManager.handleInput (source);
    }

    /**
     * 0 stands for no tool; otherwise the tool's own id is returned.
     */
    public final int getModeCode ()
    {
        return mode == null ? 0 : mode.getId ();
    }

    public final void setActive (boolean value)
    {
        active = value;
    }

    public final boolean getActive ()
    {
        return active;
    }

    public final EditableTextHost getStorage ()
    {
        return storage;
    }

    public final void setRedrawEnabled (boolean value)
    {
        redrawEnabled = value;
    }

    public final boolean getRedrawEnabled ()
    {
        return redrawEnabled;
    }

    /**
     * Releases each set-aside object and the history; the history field stays non-null, so
     * loadFromDisk(true) still gets past its null check afterwards.
     */
    public final void releaseResources ()
    {
        if (pendingStrokes != null)
        {
            for (CanvasObject obj : pendingStrokes)
            {
                obj.release ();
            }
            pendingStrokes.clear ();
            pendingStrokes = null;
        }
        if (history != null)
        {
            history.release ();
        }
    }
}
