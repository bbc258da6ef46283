/*
 * Holds no instances; it only nests a class that adds nothing to the shelf's Section.
 */
package unnamed;

/** DocumentTree.Node.FolderNode is the shelf's Section. */
public final class DocumentTree {
	private DocumentTree() {
	}

	public static final class Node {
		private Node() {
		}

		public static class FolderNode extends SectionStore.Sections.Section {
		}
	}
}
