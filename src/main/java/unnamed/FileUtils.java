/*
 * Static helpers that write a Bitmap to a path as a PNG file and copy one file to another path.
 * Both report the outcome as a boolean instead of throwing: exceptions are printed or logged and
 * turned into false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {
    /**
     * 비트맵 저장
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Null path or bitmap returns false before any file is touched.
        if (path == null || bitmap == null)
            return false;

        int compressQuality = 100;
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

        boolean createFile = false, compress = false, flush = false;

        File f = new File(path);
        // An existing file must be deletable; otherwise the method gives up and leaves the old
        // file untouched.
        if (f.exists())
            if (!f.delete())
                return false;

        try {
            // If this throws, createFile stays false, yet the write below still runs, so a file
            // may appear even though false is returned.
            createFile = f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        OutputStream os = null;

        try {
            os = new FileOutputStream(f);

            // PNG is lossless, so the quality of 100 has no effect on the output.
            compress = bitmap.compress(compressFormat, compressQuality, os);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // flush becomes true only when both flush and the first close succeed; the finally block
        // closes the stream again either way.
        if (os != null) {
            try {
                os.flush();
                os.close();
                flush = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // All three steps must succeed; a failure in any one gives false.
        return createFile && compress && flush;
    }

    public static boolean copyFile(String inPath, String outPath) {
        if ((inPath == null) || (outPath == null))
            return false;

        File inputFile = new File(inPath);    // 현재 파일 위치

        // The folder is everything before the last slash, so "/sdcard/a/b.png" gives "/sdcard/a".
        // A path with no slash makes i equal -1, and substring throws
        // StringIndexOutOfBoundsException.
        int i = outPath.lastIndexOf("/");  // 주어진 큰 Path 중 마지막 '/' 위치
        String outDirPath = outPath.substring(0, i);

        File outDir = new File(outDirPath);
        // The output folder is created before the input is checked, so a missing or unreadable
        // source can still leave new folders behind.
        if (!outDir.exists()) {
            if (!outDir.mkdirs()) {
                Log.e("SAMMUtils", "FileCopy Error : Can't make outpath directory");
                return false;
            }
        }

        if (!inputFile.exists())
            return false;
        if (!inputFile.canRead()) // 파일 읽기 권한 체크
            return false;

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(inPath).getChannel();
            outChannel = new FileOutputStream(outPath).getChannel();

            if (inChannel != null && outChannel != null) {
                // Copies from byte 0 for the source's current size.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            Log.e("SAMMUtils", "FileCopy Error : " + e.toString());
            return false;
        } catch(IOException e) {
            e.printStackTrace();
            Log.e("SAMMUtils", "FileCopy Error : " + e.toString());
            return false;
        } finally {
            // Each channel is closed separately, so a failure closing one still lets the other
            // close.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
