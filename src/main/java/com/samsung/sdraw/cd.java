package com.samsung.sdraw;

/**
 * A render point of a stroke: its position, its radius h and opacity i (0..1), and the segment
 * from (e, f) to (c, d) that joins it to the next point; a point with no successor yet has a
 * segment of zero length at itself.
 */
public class cd {
	public float x;
	public float y;
	public float h;
	public float i = 1;
	public float e;
	public float f;
	public float c;
	public float d;
	/** The direction the stroke runs in at this point. */
	public float dx;
	public float dy;

	public cd(float x, float y, float h) {
		this.x = x;
		this.y = y;
		this.h = h;
		e = c = x;
		f = d = y;
	}

	/** Aims the segment of this point at its successor (x, y), with radius h. */
	public void a(float x, float y, float h) {
		e = this.x;
		f = this.y;
		c = x;
		d = y;
		this.h = h;
	}

	/** Sets the direction of the stroke at this point, and its radius w. */
	public void b(float dx, float dy, float w) {
		this.dx = dx;
		this.dy = dy;
		this.h = w;
	}
}
