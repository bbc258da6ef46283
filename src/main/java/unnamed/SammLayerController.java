/*
 * Routes value changes to sound players chosen by a layer number: decrease calls play a player
 * with false, increase calls play one with true, and reset calls stop one. Each player field
 * starts null and is used only when non-null, so a missing player turns the call into a no-op.
 * Layers 0, 1, 2, 6 and 7 have both decrease and increase players, while layer 4 has only an
 * increase player. Any other layer number does nothing, and every method returns true whatever
 * happened.
 */
package unnamed;

import android.content.Context;

public final class SammLayerController implements SammPropertyController {
   private Context context = null;
   private SammConstants constants = null;
   /**
    * Decrease players by layer; there is none for layer 4.
    */
   private SoundPlayer decPlayer0 = null;
   private SoundPlayer decPlayer1 = null;
   private SoundPlayer decPlayer2 = null;
   private SoundPlayer decPlayer6 = null;
   private SoundPlayer decPlayer7 = null;
   /**
    * Increase players; resetLayerValue stops these and only these.
    */
   private SoundPlayer incPlayer0 = null;
   private SoundPlayer incPlayer1 = null;
   private SoundPlayer incPlayer2 = null;
   private SoundPlayer incPlayer6 = null;
   private SoundPlayer incPlayer7 = null;
   /**
    * Players used only by decreaseContrastValue.
    */
   private SoundPlayer decContrast0 = null;
   private SoundPlayer decContrast1 = null;
   private SoundPlayer decContrast2 = null;
   private SoundPlayer decContrast6 = null;
   private SoundPlayer decContrast7 = null;
   private SoundPlayer incPlayer4 = null;
   /**
    * Single players for luma, hue and saturation, each played by its decrease call and stopped by
    * its reset call.
    */
   private SoundPlayer decLuma = null;
   private SoundPlayer decHue = null;
   private SoundPlayer decSaturation = null;
   private SammControlListener listener = null;

   public SammLayerController(Context context) {
      this.context = context;
   }

   /**
    * Layer 4 is excluded explicitly, and unknown layers fall through; both leave every player
    * untouched.
    */
   @Override
   public final boolean decreaseLayerValue(int layer, float value) {
      if(layer == 0) {
         if(this.decPlayer0 != null) {
            this.decPlayer0.play(false, value);
         }
      } else if(layer == 1) {
         if(this.decPlayer1 != null) {
            this.decPlayer1.play(false, value);
         }
      } else if(layer == 2) {
         if(this.decPlayer2 != null) {
            this.decPlayer2.play(false, value);
         }
      } else if(layer != 4) {
         if(layer == 6) {
            if(this.decPlayer6 != null) {
               this.decPlayer6.play(false, value);
            }
         } else if(layer == 7) {
            if(this.decPlayer7 != null) {
               this.decPlayer7.play(false, value);
            }
         }
      }

      return true;
   }

   /**
    * Mirrors decreaseLayerValue with the increase players and true as the first argument, and here
    * layer 4 is handled.
    */
   @Override
   public final boolean increaseLayerValue(int layer, float value) {
      if(layer == 0) {
         if(this.incPlayer0 != null) {
            this.incPlayer0.play(true, value);
         }
      } else if(layer == 1) {
         if(this.incPlayer1 != null) {
            this.incPlayer1.play(true, value);
         }
      } else if(layer == 2) {
         if(this.incPlayer2 != null) {
            this.incPlayer2.play(true, value);
         }
      } else if(layer == 4) {
         if(this.incPlayer4 != null) {
            this.incPlayer4.play(true, value);
         }
      } else if(layer == 6) {
         if(this.incPlayer6 != null) {
            this.incPlayer6.play(true, value);
         }
      } else if(layer == 7) {
         if(this.incPlayer7 != null) {
            this.incPlayer7.play(true, value);
         }
      }

      return true;
   }

   /**
    * Same dispatch as decreaseLayerValue, over the contrast players, with no player for layer 4.
    */
   @Override
   public final boolean decreaseContrastValue(int layer, float value) {
      if(layer == 0) {
         if(this.decContrast0 != null) {
            this.decContrast0.play(false, value);
         }
      } else if(layer == 1) {
         if(this.decContrast1 != null) {
            this.decContrast1.play(false, value);
         }
      } else if(layer == 2) {
         if(this.decContrast2 != null) {
            this.decContrast2.play(false, value);
         }
      } else if(layer != 4) {
         if(layer == 6) {
            if(this.decContrast6 != null) {
               this.decContrast6.play(false, value);
            }
         } else if(layer == 7) {
            if(this.decContrast7 != null) {
               this.decContrast7.play(false, value);
            }
         }
      }

      return true;
   }

   @Override
   public final boolean decreaseLumaValue(float value) {
      if(this.decLuma != null) {
         this.decLuma.play(false, value);
      }

      return true;
   }

   @Override
   public final boolean decreaseHueValue(float value) {
      if(this.decHue != null) {
         this.decHue.play(false, value);
      }

      return true;
   }

   @Override
   public final boolean decreaseSaturationValue(float value) {
      if(this.decSaturation != null) {
         this.decSaturation.play(false, value);
      }

      return true;
   }

   /**
    * Stops the increase player for the layer; no reset method stops a layer decrease or contrast
    * player.
    */
   @Override
   public final boolean resetLayerValue(int layer) {
      if(layer == 0) {
         if(this.incPlayer0 != null) {
            this.incPlayer0.stop();
         }
      } else if(layer == 1) {
         if(this.incPlayer1 != null) {
            this.incPlayer1.stop();
         }
      } else if(layer == 2) {
         if(this.incPlayer2 != null) {
            this.incPlayer2.stop();
         }
      } else if(layer == 4) {
         if(this.incPlayer4 != null) {
            this.incPlayer4.stop();
         }
      } else if(layer == 6) {
         if(this.incPlayer6 != null) {
            this.incPlayer6.stop();
         }
      } else if(layer == 7) {
         if(this.incPlayer7 != null) {
            this.incPlayer7.stop();
         }
      }

      return true;
   }

   @Override
   public final boolean resetLumaValue() {
      if(this.decLuma != null) {
         this.decLuma.stop();
      }

      return true;
   }

   @Override
   public final boolean resetHueValue() {
      if(this.decHue != null) {
         this.decHue.stop();
      }

      return true;
   }

   @Override
   public final boolean resetSaturationValue() {
      if(this.decSaturation != null) {
         this.decSaturation.stop();
      }

      return true;
   }

   @Override
   public final void setListener(SammControlListener listener) {
      // Replaces any earlier listener.
      this.listener = listener;
   }
}
