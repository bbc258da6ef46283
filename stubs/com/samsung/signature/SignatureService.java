/*
 * Stand-in for the Samsung signature service of S Pen devices, a device feature that cannot run
 * here. It keeps the registered signature in the app's preferences and accepts a signature whose
 * outline, scaled to its bounds and resampled, lies close to the registered one.
 */
package com.samsung.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class SignatureService {
	private static final String PREFS = "signature_service";
	private static final String KEY = "signature";
	private static final int SAMPLES = 32;
	private static final float TOLERANCE = 0.12f;

	private SignatureService() {
	}

	/** Each stroke is its points. False for an empty signature. */
	public static boolean register(Context context, List<PointF[]> strokes) {
		float[] outline = outline(strokes);
		if (outline == null) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		for (float v : outline) {
			text.append(text.length() == 0 ? "" : ",").append(v);
		}
		prefs(context).edit().putString(KEY, text.toString()).apply();
		return true;
	}

	public static boolean isRegistered(Context context) {
		return prefs(context).contains(KEY);
	}

	public static boolean verify(Context context, List<PointF[]> strokes) {
		String stored = prefs(context).getString(KEY, null);
		float[] outline = outline(strokes);
		if (stored == null || outline == null) {
			return false;
		}
		String[] values = stored.split(",");
		float distance = 0;
		for (int i = 0; i < SAMPLES; i++) {
			distance += Math.hypot(outline[2 * i] - Float.parseFloat(values[2 * i]),
					outline[2 * i + 1] - Float.parseFloat(values[2 * i + 1]));
		}
		return distance / SAMPLES < TOLERANCE;
	}

	/** All points in drawing order, scaled into the unit square and resampled at SAMPLES even steps. */
	private static float[] outline(List<PointF[]> strokes) {
		List<float[]> points = new ArrayList<float[]>();
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (PointF[] stroke : strokes) {
			for (PointF p : stroke) {
				points.add(new float[] { p.x, p.y });
				minX = Math.min(minX, p.x);
				maxX = Math.max(maxX, p.x);
				minY = Math.min(minY, p.y);
				maxY = Math.max(maxY, p.y);
			}
		}
		if (points.size() < 2) {
			return null;
		}
		float scale = Math.max(Math.max(maxX - minX, maxY - minY), 1);
		float[] outline = new float[2 * SAMPLES];
		for (int i = 0; i < SAMPLES; i++) {
			float[] p = points.get(Math.round(i * (points.size() - 1) / (float) (SAMPLES - 1)));
			outline[2 * i] = (p[0] - minX) / scale;
			outline[2 * i + 1] = (p[1] - minY) / scale;
		}
		return outline;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
