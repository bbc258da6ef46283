/*
 * Holds a layer index and a mode that setMode reduces to two values: inputs 0 and 2 give 0, and
 * every other input gives 1.
 */
package unnamed;

public abstract class LayerBase {

	public final void setMode(int mode) {
		if (mode == 0 || mode == 2) {
			this.mode = 0;
		} else if (mode == 3 || mode == 4) {
			this.mode = 1;

		} else if (mode == 0 || mode == 1) {
			this.mode = mode;
		} else {
			this.mode = 1;
		}
	}

	// Public properties
	public int index;
	public int mode;
}
