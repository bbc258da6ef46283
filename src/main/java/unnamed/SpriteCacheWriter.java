/*
 * Runs as a background thread that drains a queue of stroke thumbnails, writes each bitmap's raw
 * pixels to a new temporary file in the canvas manager's cache directory, and records that file's
 * path and the bitmap size on the thumbnail's stroke. Other threads hand work over through
 * enqueue; clearCacheDir empties the directory and interrupts the thread, which ends the loop in
 * run.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

final class SpriteCacheWriter extends Thread {
    /**
     * Unbounded queue: put in enqueue does not wait for space, while take in run blocks until a
     * sprite arrives.
     */
    protected LinkedBlockingQueue<StrokeThumbnail> pendingSprites = new
            LinkedBlockingQueue<StrokeThumbnail>();
    protected CanvasManager cacheConfig;

    @Override
    public final void run() {
        while (true) {
            StrokeThumbnail sprite = null;
            FileOutputStream stream = null;

            try {
                sprite = this.pendingSprites.take();

                // Read anew for every sprite; when it is null the sprite is dropped, though its
                // bitmap is still recycled below.
                String destination = this.cacheConfig.getCacheDirectory();
                if (destination != null) {
                    File dir = new File(destination);
                    // mkdirs also returns false when the directory already exists, so this hook
                    // runs in that case too and the write goes on regardless.
                    if (!dir.mkdirs()) {
                        EmptyHooks.onStop();
                    }

                    File cacheFile = File.
                            createTempFile("cachedSprite", ".raw", dir);
                    if (cacheFile != null) {
                        stream = new FileOutputStream(cacheFile);

                        // Four bytes per pixel: a 100 by 50 bitmap needs 20000 bytes.
                        ByteBuffer buffer = ByteBuffer.allocate(
                                sprite.bitmap.getWidth() * sprite.bitmap
                                        .getHeight() * 4);
                        sprite.bitmap.copyPixelsToBuffer(buffer);
                        stream.write(buffer.array());

                        // Reached only after the whole buffer is written; an IOException earlier
                        // leaves the stroke's cache path and size unchanged.
                        sprite.stroke.setCachePath(cacheFile.getAbsolutePath());
                        sprite.stroke.setWidth(sprite.bitmap.getWidth());
                        sprite.stroke.setHeight(sprite.bitmap.getHeight());
                    }
                }
            } catch (InterruptedException exception) {
                // stop writing once interrupted.
                break;
            } catch (IOException exception) {
                // skip this sprite.
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException exception) {
                        // ignored
                    }
                }
                // Runs for every taken sprite, written or not, so each bitmap is recycled once and
                // the thumbnail stops holding it.
                if (sprite != null) {
                    if (sprite.bitmap != null) {
                        sprite.bitmap.recycle();
                        sprite.bitmap = null;
                    }
                }
            }
        }
    }

    public static void prepare() {
    }

    public SpriteCacheWriter(CanvasManager canvasContext) {
        this.cacheConfig = canvasContext;
    }

    public final void enqueue(StrokeThumbnail sprite) {
        try {
            this.pendingSprites.put(sprite);
        } catch (InterruptedException exception) {
            // NOTE: No action required.
        }
    }

    public final void clearCacheDir() {
        if (this.cacheConfig.getCacheDirectory() != null) {
            File dir = new File(this.cacheConfig.getCacheDirectory());
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean deleted = file.getName()
                            .equalsIgnoreCase(".nomedia") || file.delete();

                    if (!deleted) {
                        EmptyHooks.onStop();
                    }
                }
            }

            // A pending or later take then throws InterruptedException, and run leaves its loop,
            // ending the thread.
            this.interrupt();
        }
    }
}
