package com.dorlanex.handyNote.shelf.simple.signature.samsung;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that records the strokes of a signature, each as x, y pairs, and draws them.
 */
public class SignaturePad extends View {
	private final List<float[]> strokes = new ArrayList<float[]>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SignaturePad(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(4);
		setBackgroundColor(Color.WHITE);
	}

	public List<float[]> getStrokes() {
		return strokes;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			strokes.add(new float[0]);
		}
		if (strokes.isEmpty()) {
			return false;
		}
		float[] last = strokes.get(strokes.size() - 1);
		float[] grown = java.util.Arrays.copyOf(last, last.length + 2);
		grown[last.length] = event.getX();
		grown[last.length + 1] = event.getY();
		strokes.set(strokes.size() - 1, grown);
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (float[] stroke : strokes) {
			for (int i = 2; i + 1 < stroke.length; i += 2) {
				canvas.drawLine(stroke[i - 2], stroke[i - 1], stroke[i], stroke[i + 1], paint);
			}
		}
	}
}
