package com.samsung.sdraw;

/**
 * A render point of a stroke: its position, its radius and opacity (0..1), and the segment from
 * (startX, startY) to (endX, endY) that joins it to the next point; a point with no successor yet
 * has a segment of zero length at itself.
 */
public class RenderPoint {
	public float x;
	public float y;
	public float radius;
	public float opacity = 1;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	/** The direction the stroke runs in at this point. */
	public float dx;
	public float dy;

	public RenderPoint(float x, float y, float radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		startX = endX = x;
		startY = endY = y;
	}

	/** Aims the segment of this point at its successor (x, y), with the radius. */
	public void aimAt(float x, float y, float radius) {
		// The segment always starts at this point's current position, so x and y must be set
		// before aiming.
		startX = this.x;
		startY = this.y;
		endX = x;
		endY = y;
		// This radius replaces the one from the constructor or setDirection; the last call wins.
		this.radius = radius;
	}

	/** Sets the direction of the stroke at this point, and its radius. */
	public void setDirection(float dx, float dy, float radius) {
		this.dx = dx;
		this.dy = dy;
		this.radius = radius;
	}
}
