package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 문자 입력 길이를 제한하기 위한 입력 필터
 */
public final class MaxLengthFilter implements InputFilter {

	/** 안드로이드 시스템 컨텍스트 */
	final Context context;

	/** 글자의 최대 허용 갯수 */
	private int maxLength;

	public MaxLengthFilter(Context context) {
		this.context = context;
		this.maxLength = 128;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// keep is the room left once the replaced range is gone, e.g. max 128, dest 120, replacing
		// 2 leaves 10.
		final int keep = this.maxLength - (dest.length() - (dend - dstart));

		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			// null tells the framework to accept the input unchanged.
			return null; // keep original	
		} else {
			return source.subSequence(start, start + keep);
		}
	}
}
