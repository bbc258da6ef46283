/*
 * Renders the fixed sample string "ABC abc" as a preview of the current font family, size, style
 * flags and color. Each of the four setters updates the ScreenMetrics settings or the color field,
 * clears the old TextObject, rebuilds it through buildLayout and invalidates so onDraw paints the
 * new layout. buildLayout turns the settings into spans on a SpannableStringBuilder, lays the text
 * out in a density-dependent rectangle and positions it. onSizeChanged also builds the layout, so
 * one exists once the view has been sized.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * This class extends {@link ImageView} in order to render a sample text
 * whose font family, font size, font style flags and color can be set
 * at runtime.
 * 
 * @see #setFontFamily(String)
 * @see #setFontStyle(int)
 * @see #setColor(int)
 *
 */
public final class StyledTextView extends ImageView {
    private Bitmap buffer;
    /**
     * The current preview layout, replaced by each setter and by onSizeChanged.
     */
    private TextObject layoutModel;
    private TextConfig styler;
    /**
     * Holds the font size, style flags and family that buildLayout reads; the color is kept
     * separately in the color field.
     */
    private ScreenMetrics settings;
    private int color;

    public StyledTextView(Context context) {
        super(context);
        styler = new TextConfig(context);
        settings = new ScreenMetrics(getContext());
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The bitmap is allocated only on the first positive size, and later size changes keep
        // that first bitmap.
        if (buffer == null && width > 0 && height > 0) {
            buffer = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        }
        // Rebuilt on every size change, although buildLayout sizes its rectangle from screen
        // density, not from the view's width or height.
        layoutModel = buildLayout();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutModel.draw(canvas, layoutModel.getRect());
    }

    
    /**
     * Controls the text size of rendered text.
     * @param fontSize - The new size of rendered text.
     */
    public void setFontSize(int fontSize) {
        settings.setFontSize(fontSize);
        if (layoutModel != null) {
            // The old layout is cleared before the new one replaces it, and invalidate then
            // triggers onDraw with the rebuilt layout; the other three setters follow the same
            // sequence.
            layoutModel.clear();
        }
        layoutModel = buildLayout();
        invalidate();
    }
    
    
    /**
     * Controls the style (plain, bold, italic, underline and their combinations)
     * with which the text is rendered.
     * @param style - The style flags to apply to the text.
     */
    public void setFontStyle(int style) {
        settings.setFontStyle(style);
        if (layoutModel != null) {
            layoutModel.clear();
        }
        layoutModel = buildLayout();
        invalidate();
    }
    
    /**
     * Changes the rendered text color.
     * @param color - The color to apply to text.
     */
    public void setColor(int color) {
        // Color is not stored in settings, so buildLayout reads this field directly.
        this.color = color;
        if (layoutModel != null) {
            layoutModel.clear();
        }
        layoutModel = buildLayout();
        invalidate();
    }
    
    /**
     * Sets the font family for rendered text.
     * @param font - The font family to apply.
     */
    public void setFontFamily(String font) {
        settings.setFontFamily(font);
        if (layoutModel != null) {
            layoutModel.clear();
        }
        layoutModel = buildLayout();
        invalidate();
    }

    /**
     * Builds a fresh TextObject for the sample text from the current settings, color and display
     * density, with handlers attached and marked active.
     */
    private TextObject buildLayout() {
        RectF rect;
        SpannableStringBuilder buffer;
        TextConfig styler;
        TextObject layoutModel;
        
        DisplayMetrics metrics = 
                getContext().getResources().getDisplayMetrics();
        
        // Width scales with density: at DENSITY_MEDIUM (160 dpi) it is (int)(160 * 2.2) = 352, and
        // at 320 dpi it is (int)(320 * 1.4) = 448; height is always 100.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            int width = (int)(metrics.densityDpi * 2.2);
            rect = new RectF(0, 0, width, 100);
        } else {
            int width = (int)(metrics.densityDpi * 1.4);
            rect = new RectF(0, 0, width, 100);
        }
        
        // The size is four times the configured font size, so a font size of 10 gives a 40-pixel
        // AbsoluteSizeSpan below.
        SammTextElement sammTextElem = new SammTextElement(color, 
                settings.getFontSize() * 4, "ABC abc", rect, 
                settings.getStyleFlags(), Layout.Alignment.ALIGN_CENTER, 
                settings.getFontFamily());
        
        // This local builder shadows the bitmap field of the same name; every span covers the
        // whole string and is inclusive at both ends.
        buffer = new SpannableStringBuilder("ABC abc");
        buffer.setSpan(new com.samsung.sdraw.FontFamilySpan(getContext(), 
                sammTextElem.fontFamily), 0, buffer.length(), 
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        buffer.setSpan(new ForegroundColorSpan(sammTextElem.color), 0, 
                buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        buffer.setSpan(new AbsoluteSizeSpan(sammTextElem.size), 0, 
                buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        int    textStyle;
        // Flags act as bits, with 1 for bold, 2 for italic and 4 for underline, so 6 gives italic
        // plus underline. Value 7 is handled in default, and 0 or any value outside 1 to 7 adds no
        // style span.
        switch (textStyle = settings.getStyleFlags()) {
        default: 
            if (textStyle == 7) {
                buffer.setSpan(new StyleSpan(Typeface.BOLD), 0, 
                        buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                buffer.setSpan(new StyleSpan(Typeface.ITALIC), 0, 
                        buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                buffer.setSpan(new UnderlineSpan(), 0, 
                        buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            break;
        case 1: 
            buffer.setSpan(new StyleSpan(Typeface.BOLD), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        case 2: 
            buffer.setSpan(new StyleSpan(Typeface.ITALIC), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        case 3: 
            buffer.setSpan(new StyleSpan(Typeface.BOLD), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            buffer.setSpan(new StyleSpan(Typeface.ITALIC), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        case 4: 
            buffer.setSpan(new UnderlineSpan(), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        case 5: 
            buffer.setSpan(new StyleSpan(Typeface.BOLD), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            buffer.setSpan(new UnderlineSpan(), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        case 6: 
            buffer.setSpan(new StyleSpan(Typeface.ITALIC), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            buffer.setSpan(new UnderlineSpan(), 0, 
                    buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        }
        buffer.setSpan(sammTextElem.alignment, 0, 
                buffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        // This local shadows the field, and only its context is used, to construct the TextObject.
        styler = this.styler;
        int width = (int) rect.width();
        int height = (int) rect.height();
        Layout.Alignment alignment = sammTextElem.alignment;
        
        layoutModel = new TextObject(styler.context);
        layoutModel.layoutAtSize(buffer, width, height, alignment);
        // Attaches the gesture handlers, including a DragHandler bound to this same layout.
        layoutModel.setHandlers(new TextObjectHandler(layoutModel),
                new DragHandler(layoutModel), new DefaultHandler());
        // The y offset centers the laid-out text height around a density-scaled line: at 160 dpi
        // with a 60-pixel layout, y = (int)(160 * .32) - 30 + 5 = 26.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            layoutModel.setPosition(3, (int)(metrics.densityDpi * .32) - layoutModel.getLayout().getHeight() / 2 + 5);
        } else {
            layoutModel.setPosition(-10, (int)(metrics.densityDpi * 0.18) - layoutModel.getLayout().getHeight() / 2);
        }
        layoutModel.setActive(true);
        return layoutModel;
    }
}
