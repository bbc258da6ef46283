/*
 * Stand-in for Samsung's native image-effect library (a device library that cannot be had here):
 * the same static calls, doing each effect's pixel work in Java. Pixels are non-premultiplied
 * ARGB ints, stride = width; every effect writes every pixel of out and keeps each pixel's alpha.
 */
package com.samsung.samm.lib.engine.image;

import android.graphics.Color;

public final class ImageEffectEngineJNI {
	private ImageEffectEngineJNI() {
	}

	/** The device model key; the native library checks it, while these effects run on any device. */
	public static void setCheckSupportingModel(char[] key, int length) {
	}

	// ---- primitives ----

	private interface Tone {
		/** Maps one pixel's r, g, b (and its position) to a new rgb. */
		int apply(int r, int g, int b, int x, int y);
	}

	private static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
	}

	private static int rgb(double r, double g, double b) {
		return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	private static int luma(int p) {
		return (299 * (p >> 16 & 255) + 587 * (p >> 8 & 255) + 114 * (p & 255)) / 1000;
	}

	/** Applies tone to every pixel, keeping the alpha of in. */
	private static void map(int[] in, int[] out, int w, int h, Tone tone) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = in[y * w + x];
				out[y * w + x] = (p & 0xFF000000) | (tone.apply(p >> 16 & 255, p >> 8 & 255, p & 255, x, y) & 0xFFFFFF);
			}
		}
	}

	private static double mix(double a, double b, double t) {
		return a + (b - a) * t;
	}

	/** 1 in the centre, falling to 1 - strength in the corners. */
	private static double vignette(int x, int y, int w, int h, double strength) {
		double dx = (x - (w - 1) / 2.0) / Math.max(1, w / 2.0);
		double dy = (y - (h - 1) / 2.0) / Math.max(1, h / 2.0);
		return 1 - strength * Math.min(1, (dx * dx + dy * dy) / 2);
	}

	/** Grey of the pixel tinted towards the given colour by t (0..1). */
	private static int tint(int r, int g, int b, int tr, int tg, int tb, double t) {
		int l = (299 * r + 587 * g + 114 * b) / 1000;
		return rgb(mix(l, l * tr / 255.0 + (tr - 128) * 0.2, t), mix(l, l * tg / 255.0 + (tg - 128) * 0.2, t),
				mix(l, l * tb / 255.0 + (tb - 128) * 0.2, t));
	}

	/** Box blur of radius r, run twice over rows and columns; alpha is kept. */
	private static int[] blur(int[] in, int w, int h, int radius) {
		int[] a = in.clone();
		if (radius <= 0) {
			return a;
		}
		int[] t = new int[a.length];
		for (int pass = 0; pass < 2; pass++) {
			boxPass(a, t, w, h, radius, true);
			boxPass(t, a, w, h, radius, false);
		}
		return a;
	}

	private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean rows) {
		int lines = rows ? h : w;
		int length = rows ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int sr = 0, sg = 0, sb = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int p = src[rows ? line * w + k : k * w + line];
					sr += p >> 16 & 255;
					sg += p >> 8 & 255;
					sb += p & 255;
					n++;
				}
				int at = rows ? line * w + i : i * w + line;
				dst[at] = (src[at] & 0xFF000000) | rgb(sr / (double) n, sg / (double) n, sb / (double) n);
			}
		}
	}

	/** Sobel gradient magnitude of the grey image, 0..255. */
	private static int[] edges(int[] in, int w, int h) {
		int[] e = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int gx = 0, gy = 0;
				for (int j = -1; j <= 1; j++) {
					for (int i = -1; i <= 1; i++) {
						int l = luma(in[Math.min(h - 1, Math.max(0, y + j)) * w + Math.min(w - 1, Math.max(0, x + i))]);
						gx += i * (j == 0 ? 2 : 1) * l;
						gy += j * (i == 0 ? 2 : 1) * l;
					}
				}
				e[y * w + x] = clamp(Math.hypot(gx, gy) / 4);
			}
		}
		return e;
	}

	private static int quantize(int c, int levels) {
		int steps = Math.max(1, levels - 1);
		return clamp(Math.round(c * steps / 255.0) * 255.0 / steps);
	}

	private static double screen(double a, double b) {
		return 255 - (255 - a) * (255 - b) / 255;
	}

	// ---- tone effects ----

	public static void applyGray(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> tint(r, g, b, 128, 128, 128, 0));
	}

	public static void applySepia(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> tint(r, g, b, 255, 200, 140, level / 100.0 * 2));
	}

	public static void applyNegative(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> rgb(255 - r, 255 - g, 255 - b));
	}

	public static void applyBright(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> rgb(r + level, g + level, b + level));
	}

	public static void applyDark(int[] in, int[] out, int w, int h, int level) {
		applyBright(in, out, w, h, -level);
	}

	public static void applyVivid(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			int l = (299 * r + 587 * g + 114 * b) / 1000;
			double k = 1 + level / 100.0;
			return rgb(l + (r - l) * k, l + (g - l) * k, l + (b - l) * k);
		});
	}

	public static void applyColorize(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> Color.HSVToColor(new float[] { level % 360, 0.6f,
				Math.max(0.15f, (299 * r + 587 * g + 114 * b) / 255000f) }));
	}

	public static void applyFadedColor(int[] in, int[] out, int w, int h, int level) {
		double t = level / 100.0;
		map(in, out, w, h, (r, g, b, x, y) -> {
			int l = (299 * r + 587 * g + 114 * b) / 1000;
			double lift = 60 * t;
			return rgb(lift + mix(r, l, t * 0.7) * (255 - lift) / 255, lift + mix(g, l, t * 0.7) * (255 - lift) / 255,
					lift + mix(b, l, t * 0.7) * (255 - lift) / 255);
		});
	}

	public static void applyVignette(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			double k = vignette(x, y, w, h, 0.7);
			return rgb(r * k, g * k, b * k);
		});
	}

	public static void applyVintage(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			double k = vignette(x, y, w, h, 0.5);
			return rgb((r * 0.85 + 35) * k, (g * 0.8 + 25) * k, (b * 0.6 + 20) * k);
		});
	}

	public static void applyOldPhoto(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			int s = tint(r, g, b, 255, 200, 140, 0.8);
			double k = vignette(x, y, w, h, 0.6);
			return rgb(((s >> 16 & 255) * 0.7 + 40) * k, ((s >> 8 & 255) * 0.7 + 40) * k, ((s & 255) * 0.7 + 40) * k);
		});
	}

	public static void applyRetro(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> rgb(255 * Math.pow(r / 255.0, 0.8), 255 / (1 + Math.exp(-(g - 128) / 32.0)),
				b * 0.75 + 40));
	}

	public static void applySunshine(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			double k = 1.35 - 0.35 * (x + y) / Math.max(1.0, w + h - 2);
			return rgb(r * k + 20, g * k + 10, b * k * 0.9);
		});
	}

	public static void applyDownlight(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			double k = 1.3 - 0.8 * y / Math.max(1.0, h - 1);
			return rgb(r * k, g * k, b * k);
		});
	}

	public static void applyBluewash(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> tint(r, g, b, 120, 160, 255, 1));
	}

	public static void applyNostalgia(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			int l = (299 * r + 587 * g + 114 * b) / 1000;
			return rgb(mix(r, l, 0.5) + 25, mix(g, l, 0.5) + 10, mix(b, l, 0.5) - 15);
		});
	}

	public static void applyClassic(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> {
			double l = 255 / (1 + Math.exp(-((299 * r + 587 * g + 114 * b) / 1000.0 - 128) / 24));
			return rgb(l, l, l);
		});
	}

	public static void applyPosterize(int[] in, int[] out, int w, int h, int level) {
		map(in, out, w, h, (r, g, b, x, y) -> rgb(quantize(r, level + 1), quantize(g, level + 1), quantize(b, level + 1)));
	}

	public static void applyPopArt(int[] in, int[] out, int w, int h, int level) {
		int[] vivid = new int[in.length];
		applyVivid(in, vivid, w, h, 150);
		applyPosterize(vivid, out, w, h, 1);
	}

	// ---- neighbourhood effects ----

	/** Blur; the level is a smoothing percentage (0 leaves the image as it is). */
	public static void applyBlur(int[] in, int[] out, int w, int h, int level) {
		int radius = level <= 0 ? 0 : Math.max(1, Math.round(level / (100f - Math.min(99, level))));
		System.arraycopy(blur(in, w, h, radius), 0, out, 0, in.length);
	}

	public static void applyMosaic(int[] in, int[] out, int w, int h, int level) {
		int size = Math.max(2, level * 4);
		for (int by = 0; by < h; by += size) {
			for (int bx = 0; bx < w; bx += size) {
				long sr = 0, sg = 0, sb = 0, n = 0;
				for (int y = by; y < Math.min(h, by + size); y++) {
					for (int x = bx; x < Math.min(w, bx + size); x++) {
						int p = in[y * w + x];
						sr += p >> 16 & 255;
						sg += p >> 8 & 255;
						sb += p & 255;
						n++;
					}
				}
				int c = rgb(sr / (double) n, sg / (double) n, sb / (double) n);
				for (int y = by; y < Math.min(h, by + size); y++) {
					for (int x = bx; x < Math.min(w, bx + size); x++) {
						out[y * w + x] = (in[y * w + x] & 0xFF000000) | c;
					}
				}
			}
		}
	}

	public static void applyOilpaint(int[] in, int[] out, int w, int h, int level) {
		int radius = 2;
		int bins = 16;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] count = new int[bins];
				long[] sr = new long[bins], sg = new long[bins], sb = new long[bins];
				for (int j = Math.max(0, y - radius); j <= Math.min(h - 1, y + radius); j++) {
					for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++) {
						int p = in[j * w + i];
						int bin = luma(p) * bins / 256;
						count[bin]++;
						sr[bin] += p >> 16 & 255;
						sg[bin] += p >> 8 & 255;
						sb[bin] += p & 255;
					}
				}
				int best = 0;
				for (int k = 1; k < bins; k++) {
					if (count[k] > count[best]) {
						best = k;
					}
				}
				out[y * w + x] = (in[y * w + x] & 0xFF000000)
						| rgb(sr[best] / (double) count[best], sg[best] / (double) count[best], sb[best] / (double) count[best]);
			}
		}
	}

	/** Blurs, then screens the blur (tinted) over the image by strength percent. */
	private static void glow(int[] in, int[] out, int w, int h, int strength, int tr, int tg, int tb) {
		final int[] soft = blur(in, w, h, Math.max(2, Math.min(w, h) / 20));
		map(in, out, w, h, (r, g, b, x, y) -> {
			int s = soft[y * w + x];
			double t = strength / 100.0;
			return rgb(mix(r, screen(r, (s >> 16 & 255) * tr / 255.0), t), mix(g, screen(g, (s >> 8 & 255) * tg / 255.0), t),
					mix(b, screen(b, (s & 255) * tb / 255.0), t));
		});
	}

	public static void applySoftglow(int[] in, int[] out, int w, int h, int level) {
		glow(in, out, w, h, level, 255, 255, 255);
	}

	public static void applyYellowglow(int[] in, int[] out, int w, int h, int level) {
		glow(in, out, w, h, 80, 255, 230, 90);
	}

	/** Black lines where the grey edges pass the threshold (a lower level gives more lines), on colour. */
	private static void edgeSketch(int[] in, int[] out, int w, int h, int level, final int paper) {
		final int[] e = edges(in, w, h);
		final int threshold = level * 6;
		map(in, out, w, h, (r, g, b, x, y) -> {
			if (e[y * w + x] > threshold) {
				return 0;
			}
			return paper == 0 ? 0xFFFFFF : paper == 1 ? rgb(mix(r, 255, 0.5), mix(g, 255, 0.5), mix(b, 255, 0.5)) : rgb(r, g, b);
		});
	}

	public static void applyPenSketch(int[] in, int[] out, int w, int h, int level) {
		edgeSketch(in, out, w, h, level, 0);
	}

	public static void applyPastelSketch(int[] in, int[] out, int w, int h, int level) {
		edgeSketch(in, out, w, h, level, 1);
	}

	public static void applyColorSketch(int[] in, int[] out, int w, int h, int level) {
		edgeSketch(in, out, w, h, level, 2);
	}

	/** Grey colour-dodged with its blurred negative; the level widens the blur. Then coloured. */
	private static void dodgeSketch(int[] in, int[] out, int w, int h, int level, final int paper) {
		int[] negative = new int[in.length];
		applyNegative(in, negative, w, h, 0);
		final int[] soft = blur(negative, w, h, 1 + level / 15);
		map(in, out, w, h, (r, g, b, x, y) -> {
			int l = (299 * r + 587 * g + 114 * b) / 1000;
			int inv = luma(soft[y * w + x]);
			double s = inv >= 255 ? 255 : Math.min(255, l * 255.0 / (255 - inv));
			return paper == 0 ? rgb(s, s, s)
					: paper == 1 ? rgb(s * mix(r, 255, 0.5) / 255, s * mix(g, 255, 0.5) / 255, s * mix(b, 255, 0.5) / 255)
							: rgb(s * r / 255, s * g / 255, s * b / 255);
		});
	}

	public static void applyPencilSketch(int[] in, int[] out, int w, int h, int level) {
		dodgeSketch(in, out, w, h, level, 0);
	}

	public static void applyPencilPastelSketch(int[] in, int[] out, int w, int h, int level) {
		dodgeSketch(in, out, w, h, level, 1);
	}

	public static void applyPencilColorSketch(int[] in, int[] out, int w, int h, int level) {
		dodgeSketch(in, out, w, h, level, 2);
	}

	public static void applyFusain(int[] in, int[] out, int w, int h, int level) {
		final int[] e = edges(blur(in, w, h, 1), w, h);
		map(in, out, w, h, (r, g, b, x, y) -> {
			double l = 235 - 2.5 * e[y * w + x] - (255 - (299 * r + 587 * g + 114 * b) / 1000) * 0.3;
			return rgb(l, l, l - 5);
		});
	}

	public static void applyMagicPen(int[] in, int[] out, int w, int h, int level) {
		final int[] e = edges(in, w, h);
		map(in, out, w, h, (r, g, b, x, y) -> {
			double k = Math.min(1, e[y * w + x] / 64.0);
			float[] hsv = new float[3];
			Color.RGBToHSV(r, g, b, hsv);
			int neon = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
			return rgb((neon >> 16 & 255) * k, (neon >> 8 & 255) * k, (neon & 255) * k);
		});
	}

	public static void applyCartoonize(int[] in, int[] out, int w, int h, int level) {
		final int[] soft = blur(in, w, h, 1);
		final int[] e = edges(soft, w, h);
		final int levels = level;
		map(in, out, w, h, (r, g, b, x, y) -> {
			if (e[y * w + x] > 48) {
				return 0;
			}
			int s = soft[y * w + x];
			return rgb(quantize(s >> 16 & 255, levels), quantize(s >> 8 & 255, levels), quantize(s & 255, levels));
		});
	}
}
