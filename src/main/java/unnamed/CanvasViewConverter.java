/*
 * Converts drawing objects both ways between the Samm model (strokes, images, text, fills) and
 * canvas animation elements. convertToCanvas builds a new canvas element, and convertInto fills an
 * existing one. Both pick one private copy method per kind from the source's runtime type.
 * convertToSamm goes the other way and stamps the result with the given index. Static lookup
 * tables, read through the public map methods, translate style, line and alignment codes, and
 * values outside a table's range fall back to a fixed default.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.util.Log;

public final class CanvasViewConverter {
   /**
    * Read by mapShapeType for inputs 0 to 14; for example 11 gives 2 and 12 gives 4.
    */
   private static int[] ALIGN_TABLE = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 4, 1, 5};
   private static int[] CAP_TABLE = new int[]{0, 10, 11, 0, 12, 14};
   private static int[] JOIN_TABLE = new int[]{0, 1, 2, 3, 4};
   private static int[] DASH_TABLE = new int[]{0, 1, 2, 3, 4};
   private static int[] FILL_TABLE = new int[]{0, 1, 2};
   private static int[] STROKE_TABLE = new int[]{0, 1, 2};
   /**
    * Read by mapLayout for 0 to 7; for brush types 0 to 5 it reverses ALIGN_FLAG_TABLE, e.g. 1
    * goes to 6 there and back to 1 here.
    */
   private static int[] LAYOUT_TABLE = new int[]{0, 2, 3, 0, 4, 0, 1, 5};
   private static int[] ALIGN_FLAG_TABLE = new int[]{0, 6, 1, 2, 4, 7};
   private static int[] GRAVITY_TABLE = new int[]{0, 1, 2};
   private static int[] PATH_TABLE = new int[]{0, 1, 2};

   /**
    * Returns null for a null source, and for a type outside the four handled kinds, which also
    * logs an error. Otherwise the matching copy method fills the new element and its return value
    * is ignored.
    */
   public static AnimationObject convertToCanvas(SammObject source) {
      AnimationObject result = null;
      if(source != null) {
         if(source instanceof SammStroke) {
            result = new StrokeObject();
            copyPath((SammStroke)source, (StrokeObject)result);
         } else if(source instanceof SammImage) {
            result = new CanvasImageElement();
            copyImage((SammImage)source, (CanvasImageElement)result);
         } else if(source instanceof SammText) {
            result = new CanvasTextElement();
            copyText((SammText)source, (CanvasTextElement)result);
         } else if(source instanceof SammFill) {
            result = new CanvasPointElement();
            copyPoint((SammFill)source, (CanvasPointElement)result);
         } else {
            Log.e("CanvasViewConverter", "Undefined Object");
         }
      }

      return result;
   }

   /**
    * Returns true only when a copy method ran. The stroke branch also requires a StrokeObject
    * target, so a stroke paired with another target falls through the remaining checks and is
    * logged as undefined.
    */
   public static boolean convertInto(SammObject source, AnimationObject target) {
      boolean copied = false;
      if(source != null && target != null) {
         if(source instanceof SammStroke && target instanceof StrokeObject) {
            copied = copyPath((SammStroke)source, (StrokeObject)target);
         } else if(source instanceof SammImage) {
            copied = copyImage((SammImage)source, (CanvasImageElement)target);
         } else if(source instanceof SammText) {
            copied = copyText((SammText)source, (CanvasTextElement)target);
         } else if(source instanceof SammFill) {
            copied = copyPoint((SammFill)source, (CanvasPointElement)target);
         } else {
            Log.e("CanvasViewConverter", "Undefined Object");
         }
      }

      return copied;
   }

   private static boolean copyPath(SammStroke stroke, StrokeObject target) {
      // Alpha is held separately on the Samm side and packed into the top byte here: alpha 128
      // with colour 0x00FF0000 gives 0x80FF0000. convertToSamm extracts it again with color >> 24
      // & 255.
      target.setColor(stroke.alpha << 24 | stroke.color);
      target.setStyle(mapStrokeJoin(stroke.brushType));
      target.setSize(stroke.thickness);
      target.setPoints(stroke.points);
      // Pressures are copied into a new array, so the canvas stroke never holds the Samm array
      // itself; a null or empty array becomes null.
      float[] pressures = stroke.pressures;
      if(pressures != null && pressures.length > 0) {
         float[] copy = new float[pressures.length];

         for(int index = 0; index < pressures.length; ++index) {
            copy[index] = pressures[index];
         }

         target.pressures = copy;
      } else {
         target.pressures = null;
      }

      int lineStyle = stroke.lineStyle;
      // Line styles outside 0 to 2 fall back to 1; inside that range PATH_TABLE maps each value to
      // itself.
      target.lineStyle = lineStyle >= 0 && lineStyle <= 2 ? PATH_TABLE[lineStyle] : 1;
      return true;
   }

   private static boolean copyImage(SammImage image, CanvasImageElement target) {
      // Hands the rectangle, angle and bitmap to the element's setters and always reports success.
      target.setRect(image.rect);
      target.setAngle(image.angle);
      target.setBitmap(image.bitmap);
      return true;
   }

   private static boolean copyText(SammText text, CanvasTextElement target) {
      // The integer size is widened to float; convertToSamm truncates it back, so a canvas size of
      // 12.7 returns as 12.
      target.setSize((float)text.size);
      target.setColor(text.color);
      target.setRect(text.rect);
      target.text = text.text;
      // alignmentToInt yields 0, 1 or 2, giving 0 also for null or any other alignment, and the
      // same value goes to both textAlign and lineAlign.
      int align = alignmentToInt(text.alignment);
      if(align != 0 && align != 1 && align != 2 || align != 0 && align != 1 && align != 2) {
         Log.e("SAMMLibrary", "Undefined Text Align Option : " + align + ", " + align);
      } else {
         target.textAlign = align;
         target.lineAlign = align;
      }

      // Only bits 1, 2 and 4 of the Samm style survive; a style of 13 becomes 5.
      target.setStyle(textFlagsToCanvas(text.style));
      // A null font name leaves the element's current font in place.
      if(text.fontName != null) {
         target.fontName = text.fontName;
      }

      return true;
   }

   private static boolean copyPoint(SammFill fill, CanvasPointElement target) {
      target.setColor(fill.color);
      // Integer fill coordinates become floats; convertToSamm truncates them back, so whole-number
      // points survive a round trip.
      PointF point = new PointF((float)fill.x, (float)fill.y);
      target.fillPoint.x = point.x;
      target.fillPoint.y = point.y;
      // Without a rectangle the element keeps the one it already has.
      if(fill.rect != null) {
         target.setRect(fill.rect);
      }

      if(fill.imagePath != null) {
         // The image path travels as a property under this key, and convertToSamm reads it back with
         // the same key.
         target.putString("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY", fill.imagePath);
      }

      return true;
   }

   /**
    * Returns null when index is -1, or when the source is of an unhandled type, which also logs a
    * warning.
    */
   public static SammObject convertToSamm(AnimationObject source, int index) {
      // Stays at 69 only when brush type 4 has a width above 69.
      float clampedWidth = 69.0F;
      float width = 1.0F;
      Bitmap bitmap = null;
      SammObject result = null;
      if(index != -1) {
         if(source instanceof StrokeObject) {
            StrokeObject stroke = (StrokeObject)source;
            // mapLayout reverses the style mapping that copyPath applied, recovering the brush
            // type.
            int brushType = mapLayout(stroke.getStyle());
            float size = stroke.getSize();
            // Sizes below 1 are raised to 1.
            if(!(size < 1.0F)) {
               width = size;
            }

            // Brush type 4 caps the width at 69 and other types at 72: a size of 80 becomes 69 or
            // 72, and 0.5 becomes 1 either way.
            if(brushType == 4) {
               if(!(width > 69.0F)) {
                  clampedWidth = width;
               }
            } else if(width > 72.0F) {
               clampedWidth = 72.0F;
            } else {
               clampedWidth = width;
            }

            int color = stroke.getColor();
            PointF[] points = stroke.getPoints();
            float[] pressures = stroke.getPressures();
            int lineStyle = mapPathType(stroke.lineStyle);
            // Alpha comes from the colour's top byte, mirroring the packing in copyPath.
            result = new SammStroke(brushType, color, color >> 24 & 255, clampedWidth, pressures, points, lineStyle, null);
            result.index = index;
         } else if(source instanceof CanvasImageElement) {
            CanvasImageElement image = (CanvasImageElement)source;
            // An in-memory source bitmap wins. Otherwise the image is loaded from source with a
            // size argument of 1 for scale mode 3 and 800 for any other mode. With neither
            // present, the Samm image gets a null bitmap.
            if(image.sourceBitmap != null) {
               bitmap = image.sourceBitmap;
            } else if(image.source != null) {
               int maxSize;
               if(image.scaleMode == 3) {
                  maxSize = 1;
               } else {
                  maxSize = 800;
               }

               bitmap = CanvasImageElement.loadScaled(image.source, maxSize);
            }

            RectF rect = image.getRect();
            float angle = image.getAngle();
            result = new SammImage(bitmap, rect, angle);
            result.index = index;
         } else if(source instanceof CanvasTextElement) {
            CanvasTextElement text = (CanvasTextElement)source;
            RectF rect = text.getRect();
            int textAlign = text.textAlign;
            Layout.Alignment alignment;
            // Any textAlign other than 0 or 1 becomes ALIGN_OPPOSITE.
            if(textAlign == 0) {
               alignment = Layout.Alignment.ALIGN_NORMAL;
            } else if(textAlign == 1) {
               alignment = Layout.Alignment.ALIGN_CENTER;
            } else {
               alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }

            int style = text.getStyle();
            // Rebuilds the Samm style from bits 1, 2 and 4, the same subset textFlagsToCanvas
            // keeps, so those flags survive a round trip.
            int flags = 1;
            if((style & 1) == 0) {
               flags = 0;
            }

            if((style & 2) != 0) {
               flags |= 2;
            }

            int textFlags = (style & 4) != 0 ? flags | 4 : flags;
            String fontName = text.fontName;
            int color = text.getColor();
            int textSize = (int)text.getSize();
            String content = text.text;
            result = new SammText(color, textSize, content, rect, textFlags, alignment, fontName);
            result.index = index;
         } else if(source instanceof CanvasPointElement) {
            CanvasPointElement fill = (CanvasPointElement)source;
            int color = fill.getColor();
            float x = fill.fillPoint.x;
            float y = fill.fillPoint.y;
            PointF point = new PointF(x, y);
            // Casting truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
            int pointX = (int)point.x;
            int pointY = (int)point.y;
            SammFill sammFill = new SammFill(color, pointX, pointY);
            result = sammFill;
            result.index = index;
            RectF rect = fill.getRect();
            if(rect != null) {
               // The rectangle is copied, so the Samm fill never shares the element's RectF.
               sammFill.rect = new RectF(rect);
            }

            // Reads back the image path that copyPoint stored under the same key.
            sammFill.imagePath = fill.getString("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY");
         } else {
            Log.w("CanvasViewConverter", "I don't know How to draw object : Unknown SAMM Object");
         }
      }

      return result;
   }

   /**
    * Inputs outside 0 to 14 give 1.
    */
   public static int mapShapeType(int value) {
      int mapped = 1;
      if(value >= 0 && value <= 14) {
         mapped = ALIGN_TABLE[value];
      }

      return mapped;
   }

   /**
    * Only 1 to 5 are looked up, so 0 and out-of-range inputs give 0; 4 gives 12.
    */
   public static int mapCap(int value) {
      return value > 0 && value <= 5?CAP_TABLE[value]:0;
   }

   /**
    * Returns 1 to 4 unchanged and 0 for everything else.
    */
   public static int mapJoin(int value) {
      return value > 0 && value <= 4?JOIN_TABLE[value]:0;
   }

   public static int mapFill(int value) {
      int mapped = 0;
      if(value >= 0 && value <= 2) {
         mapped = FILL_TABLE[value];
      }

      return mapped;
   }

   /**
    * Inputs 0 to 7 go through LAYOUT_TABLE, 100 gives 1, and every other value, including 8 to 99,
    * gives 0; for example 5 gives 0 and 7 gives 5.
    */
   public static int mapLayout(int value) {
      int mapped = 0;
      if(value >= 0 && value < 100) {
         if(value <= 7) {
            mapped = LAYOUT_TABLE[value];
         }
      } else if(value == 100) {
         mapped = 1;
      }

      return mapped;
   }

   /**
    * Inputs 0 to 5 go through ALIGN_FLAG_TABLE and others give 0; brush type 5 gives 7.
    */
   public static int mapStrokeJoin(int value) {
      return value >= 0 && value <= 5?ALIGN_FLAG_TABLE[value]:0;
   }

   public static int alignmentToInt(Layout.Alignment alignment) {
      byte mapped = 0;
      if(alignment == Layout.Alignment.ALIGN_NORMAL) {
         mapped = 0;
      } else if(alignment == Layout.Alignment.ALIGN_CENTER) {
         mapped = 1;
      } else if(alignment == Layout.Alignment.ALIGN_OPPOSITE) {
         mapped = 2;
      }

      return mapped;
   }

   /**
    * Returns 0 to 2 unchanged and 1 for anything else, matching the fallback in copyPath.
    */
   public static int mapPathType(int value) {
      int mapped = 1;
      if(value >= 0 && value <= 2) {
         mapped = GRAVITY_TABLE[value];
      }

      return mapped;
   }

   /**
    * Keeps bits 1, 2 and 4 and drops the rest; 15 gives 7.
    */
   public static int textFlagsToCanvas(int flags) {
      int result = 0;
      if((flags & 1) != 0) {
         result = 1;
      }

      int withBit2 = result;
      if((flags & 2) != 0) {
         withBit2 = result | 2;
      }

      result = withBit2;
      if((flags & 4) != 0) {
         result = withBit2 | 4;
      }

      return result;
   }
}
