package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the additions the object layer reports, and accepts strokes while accept is set. */
class LayerEvents implements ObjectLayer.ChangeListener {
	boolean accept = true;
	final List<String> added = new ArrayList<String>();

	public boolean acceptStroke(StrokeData strokeData) {
		return accept;
	}

	public void onItemAdded(LayerBase item, boolean undo, boolean redo) {
		// Each addition is kept as its undo and redo flags, in order; other changes are ignored.
		added.add("undo " + undo + ", redo " + redo);
	}

	public void onItemUpdated(LayerBase item, boolean undo, boolean redo, boolean onlySelect) {
	}

	public void onItemRemoved(LayerBase item, boolean undo, boolean redo) {
	}

	public void onCleared() {
	}
}
