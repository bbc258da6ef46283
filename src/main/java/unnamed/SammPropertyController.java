/*
 * Declares the adjustments a controller answers: per-layer increase, decrease and reset, per-layer
 * contrast decrease, luma, hue and saturation decrease and reset, and a listener setter.
 */
package unnamed;

public interface SammPropertyController {
   boolean resetSaturationValue();

   boolean resetHueValue();

   boolean decreaseLumaValue(float value);

   boolean decreaseSaturationValue(float value);

   boolean decreaseLayerValue(int layer, float value);

   void setListener(SammControlListener listener);

   boolean increaseLayerValue(int layer, float value);

   boolean resetLumaValue();

   boolean resetLayerValue(int layer);

   boolean decreaseHueValue(float value);

   boolean decreaseContrastValue(int layer, float value);
}
