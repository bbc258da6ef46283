package com.samsung.spen.a.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.sdraw.CanvasView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.CanvasViewConverter;
import unnamed.PenSettings;
import unnamed.PointerHandIcon;
import unnamed.PointerShapeIcon;
import unnamed.PointerTextIcon;

/**
 * This class is for the customizable hover pointer 
 */
public class HoverPointerCanvas extends CanvasView {
 // set once a pen pointer has been drawn on this canvas
 private boolean penPointerDrawn = false;
 /**
  * Kept for opening the icon assets in loadIcon.
  */
 private Context context = null;

 // asset folder searched first for the pointer icons
 private static String resourceBase = null;
 /**
  * Sets the asset folder that loadIcon(int) searches before falling back to the class path.
  * With null, only the class path is used.
  */
 public static void setResourceBase(String base) {
  // Static, so the folder applies to every instance.
  resourceBase = base;
 }
 
 /**
  * Constructor method
  * This method creates hover cursor canvas by calling super class's one... 
  * @param context context used to open the pointer icons from the assets
  */
 public HoverPointerCanvas(Context context) {
  super(context);
  this.context = context;
 }

 /**
  * The flag is set only after a pen pointer has been drawn on this canvas, so this call is skipped
  * until then.
  */
 public final void releaseResources() {
    // only needed once a pen pointer has been drawn
    if (penPointerDrawn) {
      controller.releaseResources();
    }
 }

 /**
  * This method creates pen pointer
  * @param shape pen pointer shape info 
  * @param applySettings true-render from the pen settings, false-draw on this canvas
  * @return pen pointer for drawable
  */
 public final Drawable createPenPointer(PointerShapeIcon shape, boolean applySettings) {
  Drawable penDrawable=null;
        
  // A null shape gives a null drawable.
  if (shape == null) {
   // nothing to do
  } else if (applySettings) {
   PenSettings settings = toPenSettings(shape);
   Bitmap cursorBitmap = createPenImage(settings);
   // This branch leaves the canvas untouched and does not set penPointerDrawn.
   penDrawable = new BitmapDrawable(getResources(), cursorBitmap);
  } else if (shape.penType == 4) {
      // type 4 is shown as a plain circle of the pen size
      Bitmap cursorBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      
      Canvas canvas = new Canvas();
      canvas.setBitmap(cursorBitmap);

      // Truncated, so a size of 7.9 gives a circle of radius 3.5.
      int penSize = (int)shape.size;

      Paint paint = new Paint();
      paint.setColor(Color.BLACK);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(1.0f);
      paint.setStyle(Paint.Style.STROKE);
      // A size over 100 draws past the 100x100 bitmap and is clipped.
      canvas.drawCircle(50.0f, 50.0f, penSize / 2.0f, paint);
      
      penDrawable = new BitmapDrawable(getResources(), cursorBitmap);
  } else {
      // Earlier drawing and history are cleared and no undo steps are kept, so only the dot below
      // ends up in the image.
      clearCanvas(false);

      PenSettings settings = toPenSettings(shape);
      setPenSettingInfo(settings);

      Bitmap cursorBitmap;
      
      // A down, five moves and an up, all at the centre (50,50), draw a single dot with the
      // current pen settings; that dot becomes the pointer image.
      feedTouch(MotionEvent.ACTION_DOWN, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
      for (int i=0; i<5; i++) {
       feedTouch(MotionEvent.ACTION_MOVE, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
  }
      feedTouch(MotionEvent.ACTION_UP, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
      cursorBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

      if (controller != null && cursorBitmap != null) {
          // The canvas takes the bitmap's size before drawing, so the content is laid out in
          // 100x100 rather than at the view's size.
          setCanvasSize(cursorBitmap.getWidth(), cursorBitmap.getHeight());
          // Switches to state 1, idle, before the content is copied.
          setState(1);
      
          Canvas backCanvas = new Canvas(cursorBitmap);
          controller.drawContent(backCanvas);
      }

      // Recorded so that releaseResources() knows a pen pointer has been drawn.
      penPointerDrawn = true;
      penDrawable = new BitmapDrawable(getResources(), cursorBitmap);
        }
        
        return penDrawable;
 }

 /**
  * This method creates text pointer
  * @param hand text pointer info
  * @param applySettings true-no drawable, false-load the icon
  * @return text pointer for drawable, or null
  */
 public final Drawable createTextPointer(PointerHandIcon hand, boolean applySettings) {
    Drawable cursorBitmap = null;

    if (hand == null) {
      // nothing to do
    } else if (applySettings) {
      // nothing to do
    } else {
      // Index 0 is the text icon; a null from loadIcon leaves the result null.
      Bitmap orig = loadIcon(0);

      if (orig != null) {
        // Copied into a mutable ARGB_8888 bitmap so the drawable does not share the decoded icon.
        Bitmap bitmap = orig.copy(Bitmap.Config.ARGB_8888, true);
        cursorBitmap = new BitmapDrawable(getResources(), bitmap);
      }
    }

   return cursorBitmap;
 }

 /**
  * This method creates Filling pointer
  * @param text filling pointer info holding the color
  * @param applySettings true-no drawable, false-load the icon
  * @return filling pointer for drawable, or null
  */
 public final Drawable createFillingPointer(PointerTextIcon text, boolean applySettings) {
    Drawable cursorBitmap = null;

    if (text == null) {
      // nothing to do
    } else if (applySettings) {
      // nothing to do
    } else {
      // Index 1 is the filling icon; only the copy is recoloured, never the decoded original.
      Bitmap orig = loadIcon(1);
          
      if (orig != null) {
        Bitmap bitmap = orig.copy(Bitmap.Config.ARGB_8888, true);

        if (bitmap != null) {
          // The copy must be mutable because the recolouring writes pixels back into it.
          boolean result = recolor(bitmap, text.color);
          if (result) {
            cursorBitmap = new BitmapDrawable(getResources(), bitmap);
          }
        }
      }
    }

    return cursorBitmap;
 }

 /**
  * This method creates Picker pointer
  * @param applySettings true-no drawable, false-load the icon
  * @return picker pointer for drawable, or null
  */
 public final Drawable createPickerPointer(boolean applySettings) {
    Drawable cursorBitmap = null;

    if (applySettings) {
      // nothing to do
    } else {
      // Index 2 is the picker icon, used as it is.
      Bitmap orig = loadIcon(2);
      if (orig != null) {
        Bitmap bitmap = orig.copy(Bitmap.Config.ARGB_8888, true);      
        cursorBitmap = new BitmapDrawable(getResources(), bitmap);
      }
    }

    return cursorBitmap;
 }

 /**
  * This method creates Picker pointer when picking color
  * @param color color value
  * @param applySettings true-no drawable, false-load the icon
  * @return picker pointer for drawable, or null
  */
 public final Drawable createPickerPointer(int color, boolean applySettings) {
    Drawable cursorBitmap = null;

    if (applySettings) {
      // nothing to do
    } else {
      Bitmap orig =  loadIcon(2);

      if (orig != null) {
        Bitmap bitmap = orig.copy(Bitmap.Config.ARGB_8888, true);

        if (bitmap != null) {
          // The same picker icon, with its white pixels turned to the given colour.
          boolean result = recolor(bitmap, color);
          if (result) {
            cursorBitmap = new BitmapDrawable(getResources(), bitmap);
          }
        }
      }
    }

    return cursorBitmap;
 }

 /**
  * This method creates eraser pointer
  * @param applySettings true-no drawable, false-draw a circle
  * @return rubber pointer for drawable, or null
  */
 public final Drawable createEraserPointer(boolean applySettings) {
    Drawable penDrawable=null;
    
    if (applySettings) {
      // nothing to do
    } else {
      Bitmap cursorBitmap;

      cursorBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
   
      Canvas canvas = new Canvas();
      canvas.setBitmap(cursorBitmap);
      Paint paint = new Paint();
      paint.setColor(Color.BLACK);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      // The eraser pointer is a fixed circle of radius 25 centred in a 100x100 bitmap, independent
      // of any size setting.
      canvas.drawCircle(50.0f, 50.0f, 100.0f / 4, paint);

      penDrawable = new BitmapDrawable(getResources(), cursorBitmap);
    }

    return penDrawable;
 }

 private static PenSettings
 toPenSettings(PointerShapeIcon shape)
 {
    PenSettings settings;

    if (shape == null) {
      settings = null;
    } else {
      int pen_type = shape.penType;
      float pen_size = shape.size;
      int color = shape.color;

      settings = new PenSettings((byte) 0);

      // The pointer's pen type goes through CanvasViewConverter.mapLayout, and the limits below
      // test the converted type.
      int spen_type = CanvasViewConverter.mapLayout(pen_type);
      settings.setPenType(spen_type);
      // The size is truncated to an int and kept at least 1, so 0.5 becomes 0 and then 1. It is
      // capped at 69 for type 4 and at 72 for other types.
      int spen_size = (int) pen_size;
      if (spen_size <= 0) {
          spen_size = 1;
      }
      // Type 4 sets both the width and the brush width; other types set only the width for their
      // own type.
      if (spen_type == 4) {
          final int MAX_BRUSH_SIZE = 69;
          if (spen_size > MAX_BRUSH_SIZE) {
              spen_size = MAX_BRUSH_SIZE;
          }
          settings.setWidth(spen_size);
          settings.setBrushWidth(spen_size);
      } else {
          final int MAX_PEN_SIZE = 72;
          if (spen_size > MAX_PEN_SIZE) {
              spen_size = MAX_PEN_SIZE;
          }
          settings.setWidthForType(spen_type, spen_size);
      }
      // The alpha comes from the top byte of the ARGB colour, so 0x80FF0000 gives 128. The mask
      // drops the sign bits left by the arithmetic shift.
      int alpha = (color >> 24) & 0xff;
      settings.setAlpha(alpha);
      settings.setAlphaForType(spen_type, alpha);
      // The colour keeps its alpha here; the alpha is also stored on its own above.
      settings.setColor(color);
      settings.setColorForType(spen_type, color);
    }

    return settings;
 }

 /**
  * This method loads a pointer icon, first from the resource base in the assets,
  * then from the class path
  * @param penType 0 for text, 1 for filling, 2 for picker
  * @return decoded icon, or null
  */
 private Bitmap loadIcon(int penType) {
  Bitmap cursorBitmap = null;
  InputStream ins = null;

  String iconFile = null;
  // The asset folder set through setResourceBase is tried first. If it is unset or the open
  // fails, the stream stays null and the class path copy under "assets/" is used instead.
  if (resourceBase != null) {
   if (penType == 0) {
    // The base is joined with '/', so it is given without a trailing slash.
    iconFile = resourceBase + "/sdk_embeded_icon/hover_pointer_text.png";
   } else if (penType == 1) {
    iconFile = resourceBase + "/sdk_embeded_icon/hover_pointer_filling.png";
   } else if (penType == 2) {
    iconFile = resourceBase + "/sdk_embeded_icon/hover_pointer_picker.png";
   }

   if (iconFile != null) {
    try {
     ins = context.getAssets().open(iconFile);
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }

  // A penType other than 0, 1 or 2 sets no file name, so no stream opens and null is returned.
  if (ins == null) {
   if (penType == 0) {
    iconFile = "sdk_embeded_icon/hover_pointer_text.png";
   } else if (penType == 1) {
    iconFile = "sdk_embeded_icon/hover_pointer_filling.png";
   } else if (penType == 2) {
    iconFile = "sdk_embeded_icon/hover_pointer_picker.png";
   }

   if (iconFile != null) {
    // The same relative name is looked up under "assets/" on the class path; a missing resource
    // gives null.
    ins = this.getClass().getClassLoader().getResourceAsStream("assets/" + iconFile);
   }
  } 

  if (ins != null) {
   // Decoding returns null for unreadable data, and callers check for that. The stream is closed
   // whether or not decoding succeeds.
   cursorBitmap = BitmapFactory.decodeStream(ins);
   try {
    ins.close();
   } catch (IOException e) {
    e.printStackTrace();
   }
  }

  return cursorBitmap;
 }

 // recolours the pure white pixels, keeping their alpha
 private static boolean
 recolor(Bitmap bitmap, int color)
 {
    // Only the RGB part of the colour is used, so each recoloured pixel keeps the icon's own
    // alpha.
    color = color & 0x00ffffff;

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Every pixel goes into one array of width * height ints, so a 100x100 icon takes 10,000.
    int numPixels = width * height;
    int[] idata = new int[numPixels];
    bitmap.getPixels(idata, 0, width, 0, 0, width, height);

 for (int i=0; i<numPixels; i++) {
   // With a signed shift, alpha 0xFF becomes -1, and -1 << 24 gives back 0xFF000000, so the top
   // byte is restored exactly.
   int pixel_alpha = (idata[i] & 0xff000000) >> 24;

   // Only pixels whose RGB is pure white (0xFFFFFF) are recoloured; every other pixel is left as
   // it was.
   if ((idata[i] & 0x00ffffff) == 0x00ffffff) {
     // Colour 0xFF0000 on a white pixel with alpha 0x80 gives 0x80FF0000.
     idata[i] = color | (pixel_alpha << 24);
   }
 }

 // Writes back into the same bitmap, so it must be mutable; the callers pass copies made with
 // mutable set to true.
 bitmap.setPixels(idata, 0, width, 0, 0, width, height);

 // Always returns true, so callers' checks on the result never reject the bitmap.
 return true;
 }
}
