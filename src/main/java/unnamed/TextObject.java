package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;

import com.samsung.sdraw.PointF;

/**
 * 문자 정보를 표시하고 변경하기 위한 객체
 */
public class TextObject extends CanvasObject {

	/**
	 * 문자 정보를 저장하는 구조체
	 */
	public static final class TextContent {
		/** 입력된 문자열 */
		public Editable text;
		/** 문자열의 정렬을 위한 레이아웃 객체 */
		public DynamicLayout layout;
	}
	
	/** 화면에 그려지는 객체 주위의 사각형 영역 */
	public RectF bounds;
	
	/** 문자 객체 정보 */
	private TextContent content;
	
	/** 문자를 그리기 위한 페인트 */
	private TextPaint paint;

	/** 문자 객체의 캔버스 좌상단 좌표 */
	public PointF position;

	private Context context;
	
	/**
	 * 문자 객체를 생성하는 생성자
	 * @param context 안드로이드 시스템 컨텍스트
	 */
	public TextObject(Context context) {
		this.context = context;
		position = new PointF();
	}
	
	@Override
	public final RectF getBounds() {
		// bounds has a local origin; offsetting by position gives canvas coordinates. The result
		// is kept in boundingRect, which toXml reads.
		boundingRect = new RectF(bounds);
		boundingRect.offset(position.x, position.y);

		return boundingRect;
	}

	/**
	 * 현재 텍스트의 색상 값을 반환한다.
	 * @return 현재 문자열의 색상 값
	 */
	public final int getColor() {
		final Spannable text = content.text;
		// Only spans covering the text start up to the first transition are read, so the colour
		// reported is the one at the start of the text.
		final int endSpan = text.nextSpanTransition(0, text.length(), ForegroundColorSpan.class);
		final ForegroundColorSpan[] colorSpans = text.getSpans(0, endSpan, ForegroundColorSpan.class);
		
		// Falls back to the default colour when the text has no colour span.
		if (colorSpans.length > 0) return colorSpans[0].getForegroundColor();
		return ScreenMetrics.defaultColor;
	}
	
	public final Layout getLayout() {
		return content.layout;
	}
	
	/**
	 * 현재 텍스트의 크기 값을 반환한다.
	 * @return 현재 텍스트의 크기 값
	 */
	public final int getFontSize() {
		final Spannable text = content.text;
		final int endSpan = text.nextSpanTransition(0, text.length(), AbsoluteSizeSpan.class);
		final AbsoluteSizeSpan[] fontSpans = text.getSpans(0, endSpan, AbsoluteSizeSpan.class);
		// Span sizes are stored at four times the font size, e.g. a span of 80 gives 20;
		// layoutText multiplies by 4 back.
		if (fontSpans.length > 0) return fontSpans[0].getSize() / 4;
		return ScreenMetrics.defaultFontSize;
	}
	
	/**
	 * 현재 텍스트의 속성 값을 반환한다.
	 * @return 현재 텍스트의 속성 값
	 */
	public final int getStyleFlags() {
		final Spannable text = content.text;
		final int endSpan    = text.nextSpanTransition(0, text.length(), StyleSpan.class);
		final StyleSpan[] formatSpans = text.getSpans(0, endSpan, StyleSpan.class);

		int styleFlags = 0;
		for (int i = 0; i < formatSpans.length; ++i) {
			// Bold adds 1, italic 2 and underline 4, e.g. bold with underline gives 5.
			if(formatSpans[i].getStyle() == Typeface.BOLD)
				styleFlags++;
			if(formatSpans[i].getStyle() == Typeface.ITALIC)
				styleFlags += 2;
		}

		final int endUnderline = text.nextSpanTransition(0, text.length(), UnderlineSpan.class);
		final UnderlineSpan[] underlineSpans = text.getSpans(0, endUnderline, UnderlineSpan.class);
		if (underlineSpans.length > 0) styleFlags += 4;

		return styleFlags;
	}
	
	/**
	 * 현재 텍스트의 정렬 값을 반환한다.
	 * @return 현재 텍스트의 정렬 값
	 */
	public final Layout.Alignment getAlignment() {
		return content.layout.getAlignment();
	}
	
	
	/**
	 * 현재 텍스트의 서체 이름을 반환한다.
	 * @return 현재 텍스트의 서체 값
	 */
	public final String getFontFamily() {
		final Spannable text = content.text;
		final int end = text.nextSpanTransition(0, text.length(), com.samsung.sdraw.FontFamilySpan.class);
		final com.samsung.sdraw.FontFamilySpan[] spans = text.getSpans(0, end, com.samsung.sdraw.FontFamilySpan.class);
		// Among the spans at the start, the last one's family wins.
		if (spans.length > 0) return spans[spans.length -1].getFamily();
		return ScreenMetrics.defaultFontFamily;
	}

	/**
	 * 문자객체의 문자열을 반환한다.
	 * @return 문자열 내용
	 */
	public final Editable getText() {
		return content.text;
	}
	
	/**
	 * 문자 객체를 그리기 위한 페인트를 초기화한다.
	 */
	private void initPaint() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.measureText("H");
	}

	/**
	 * 문자 객체 크기를 결정한다.
	 * @param source 문자열 내용
	 * @param width 너비 (단위: 픽셀)
	 * @param height 높이 (단위: 픽셀)
	 * @param align 정렬
	 */
	private  void layoutText(Editable source, int width, int height, Layout.Alignment align, boolean generateSprite, int layerID) {
		// -1 or any other negative width is replaced by the text's desired single-line width.
		if (width == -1) width = (int) DynamicLayout.getDesiredWidth(source, paint);
		width = (width < 0) ? (int) DynamicLayout.getDesiredWidth(source, paint) : width;

		content = new TextContent();
		content.text   = source;
		content.layout = new DynamicLayout(source, paint, width, align, 1f, 0f, false);

		int mDpi = context.getResources().getDisplayMetrics().densityDpi;
			
		// 글자가 높이 안에 들어올 때까지 너비를 조금씩 늘린다
		if (width > (getFontSize()*4)*1.5 && mDpi != DisplayMetrics.DENSITY_DEFAULT
				&& (getFontSize()*4) + height < content.layout.getHeight()) {
			for (int step = 0; step <= (getFontSize()*3) && (getFontSize()*4) + height < content.layout.getHeight(); step += 4) {
				content.layout = new DynamicLayout(source, paint, width+=4, align, 1f, 0f, false);
			}
		}

		// -1 keeps the current layerId.
		if (layerID != -1) layerId = layerID;
		// bounds uses the final, possibly widened, width but the requested height, not the layout
		// height.
		bounds = new RectF(0, 0, width, height);

		// Called to refresh boundingRect for toXml.
		getBounds();
		if (generateSprite == true) {
			((TaskQueue.Holder) null).INSTANCE.enqueue(this);
		}
	}

	/**
	 * 문자 객체의 크기와 문자열 내용을 변경한다.
	 * @param text 문자열 내용
	 * @param width 너비 (단위: 픽셀)
	 * @param height 높이 (단위: 픽셀)
	 * @param align 정렬
	 */
	public final  void layoutAtSize(Editable text, int width, int height, Layout.Alignment align) {
		// Builds a fresh paint and always assigns layer 4, unlike setupText, which takes the layer
		// from its caller.
		initPaint();
		
		if (width == -1) width = (int) DynamicLayout.getDesiredWidth(text, paint);
		width = (width < 0) ? (int) DynamicLayout.getDesiredWidth(text, paint) : width;

		content = new TextContent();
		content.text   = text;
		content.layout = new DynamicLayout(text, paint, width, align, 1f, 0f, false);

		int mDpi = context.getResources().getDisplayMetrics().densityDpi;
			
		// 글자가 높이 안에 들어올 때까지 너비를 조금씩 늘린다
		if (width > (getFontSize()*4)*1.5 && mDpi != DisplayMetrics.DENSITY_DEFAULT
				&& (getFontSize()*4) + height < content.layout.getHeight()) {
			for (int step = 0; step <= (getFontSize()*3) && (getFontSize()*4) + height < content.layout.getHeight(); step += 4) {
				content.layout = new DynamicLayout(text, paint, width+=4, align, 1f, 0f, false);
			}
		}
		bounds = new RectF(0, 0, width, height);
		layerId = 4;

		getBounds();
		((TaskQueue.Holder) null).INSTANCE.enqueue(this);
	}

	
	public final void setupText(Editable text, int width, int height, Layout.Alignment align, int layerID) {
		initPaint();
		layoutText(text, width, height, align, true, layerID);
	}

	public final void setTextAt(Editable text, PointF dest, int width, int height, Layout.Alignment align, boolean updateSprite) {
		// -1 is resolved with the existing paint, so setupText or layoutAtSize must have run
		// first.
		if (width == -1) {
			width = (int) DynamicLayout.getDesiredWidth(text, paint);
		}
		// dest is stored as given, so later changes to that object move this text.
		position = dest;
		layoutText(text, width, height, align, updateSprite, -1);
	}

	@Override
	public final void draw(Canvas canvas, RectF rect) {
		// Nothing is drawn outside the given rect or while hidden.
		if (intersects(rect) == false || visible == false) return;

		canvas.save();
		canvas.translate(position.x, position.y);
		content.layout.draw(canvas);
		canvas.restore();
	}

	public final RectF getRect() { return getBounds(); }
	
	/**
	 * 문자 객체 정보를 기록한다.
	 * @return 문자 옵션 정보
	 */
	public final SammTextElement toRecord() {
		final SammTextElement record = new SammTextElement(
			getColor(),
			getFontSize(),
			content.text.toString(),
			getRect(),
			getStyleFlags(),
			getAlignment(),
			getFontFamily(),
			layerId
			);
		// objectId is set separately because the record constructor does not take it.
		record.objectId = objectId;
		return record;
	}
	
	/**
	 * 문자 객체의 저장된 정보를 정리한다.
	 */
	@Override
	public final void clear() {
		// Getters read content.text, so the object is not used after clear.
		content.layout = null;
		content.text.clear();
		content.text = null;
	}

	@Override
	public final StringBuilder toXml() {
		// The rect comes from boundingRect, so getBounds must have run first. The colour is
		// written as 8 hex ARGB digits.
		final String TEXT_ITEM = "<text rect=\"%d,%d,%d,%d\" size=\"%d\" color=\"#%08x\" visible=\"%d\" text=\"%s\" id=\"%d\" style=\"%d\" font=\"%s\" alignment=\"%s\" layerID=\"%d\"/>";
		StringBuilder xml = new StringBuilder();
		xml.append(String.format(TEXT_ITEM,
			(int)boundingRect.left,
			(int)boundingRect.top,
			(int)boundingRect.right,
			(int)boundingRect.bottom,
			getFontSize(),
			getColor(),
			visible ? 1 : 0,
			escapeXml(content.text.toString()),
			objectId,
			getStyleFlags(),
			getFontFamily(),
			escapeXml(getAlignment().toString()),
			layerId
			));
		return xml;
	}

	private static String escapeXml(String xml) {
		// & is replaced first so the entities added for <, > and " are not escaped again.
		return (xml != null) ? xml.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;") : xml;
	}

	/** Places the text's top left corner. */
	@Override
	public final void setPosition(float x, float y) {
		position = new PointF(x, y);
		getBounds();
	}

	/**
	 * Styles the whole text, and what is typed into it, the way the getters read it back: colour,
	 * size (kept at four times the font size), bold 1, italic 2, underline 4, and font family.
	 */
	public static Editable styled(CharSequence text, Context context, int color, int fontSize, int styleFlags, String family) {
		Editable styled = Editable.Factory.getInstance().newEditable(text);
		int end = styled.length();
		int flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
		styled.setSpan(new ForegroundColorSpan(color), 0, end, flags);
		styled.setSpan(new AbsoluteSizeSpan(fontSize * 4), 0, end, flags);
		if ((styleFlags & 1) != 0) styled.setSpan(new StyleSpan(Typeface.BOLD), 0, end, flags);
		if ((styleFlags & 2) != 0) styled.setSpan(new StyleSpan(Typeface.ITALIC), 0, end, flags);
		if ((styleFlags & 4) != 0) styled.setSpan(new UnderlineSpan(), 0, end, flags);
		styled.setSpan(new com.samsung.sdraw.FontFamilySpan(context, family), 0, end, flags);
		return styled;
	}

	private TextObjectHandler objectHandler;
	private GestureListener gestureHandler;
	private DefaultHandler defaultHandler;

	/** The handlers of what is done to the text: as a whole, by gestures, and anything else. */
	public final void setHandlers(TextObjectHandler objectHandler, GestureListener gestureHandler, DefaultHandler defaultHandler) {
		this.objectHandler = objectHandler;
		this.gestureHandler = gestureHandler;
		this.defaultHandler = defaultHandler;
	}
}
