package unnamed;

/** A raw input sample of a stroke: position, pressure (0..255), time and distance from the one before. */
class StrokePoint {
	public float x;
	public float y;
	public float pressure;
	public long time;
	/**
	 * 0 for a stroke's first sample.
	 */
	public float distance;

	public StrokePoint(float x, float y, float pressure, long time, float distance) {
		this.x = x;
		this.y = y;
		this.pressure = pressure;
		this.time = time;
		this.distance = distance;
	}
}
