/*
 * Holds four mutable integer edges and compares them by value. Because equals and hashCode both
 * read all four edges, a Bounds kept in a hash-based collection stops matching its slot once a
 * setter changes an edge.
 */
package unnamed;

public final class Bounds {

	public final int getTop() {
		return top;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	public final int getBottom() {
		return bottom;
	}

	public final void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public final void setLeft(int left) {
		this.left = left;
	}

	public final int getLeft() {
		return left;
	}

	public final void setRight(int right) {
		this.right = right;
	}

	public final int getRight() {
		return right;
	}

	@Override
	public final boolean equals(Object object) {
		// Only another Bounds with the same four edges is equal; null and any other type fall
		// through to false.
		if (object instanceof Bounds) {
			final Bounds bounds = (Bounds) object;
			if (bounds == null) {
				return true;
			}

			if (bounds.left != left || bounds.top != top || bounds.bottom != bottom || bounds.right != right) {
				return false;
			}
		}
		return object instanceof Bounds;
	}

	/**
	 * Built from the four edges, so equal Bounds have equal hashes.
	 */
	@Override
	public final int hashCode() {
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}

	protected int top;
	protected int bottom;
	protected int right;
	protected int left;
}
