package unnamed;

/** A control point of a stroke's curve: position, radius, opacity (0..1) and time. */
class ControlPoint {
	public float x;
	public float y;
	public float width;
	public float opacity;
	public long time;

	/**
	 * No range checks; an opacity outside 0..1 is stored as given.
	 */
	ControlPoint(float x, float y, float width, float opacity, long time) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.opacity = opacity;
		this.time = time;
	}
}
