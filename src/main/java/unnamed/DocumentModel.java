/*
 * Holds no instances; it only nests a class that adds nothing to the shelf's Section.
 */
package unnamed;

/** DocumentModel.Entry.FolderEntry is the shelf's Section. */
public final class DocumentModel {
	private DocumentModel() {
	}

	public static final class Entry {
		private Entry() {
		}

		public static class FolderEntry extends SectionStore.Sections.Section {
		}
	}
}
