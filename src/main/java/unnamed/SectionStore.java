package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.database.SQLiteHandyNoteDatabase;

import java.util.List;

/**
 * The shelf's sections: the documents and folders of the section table.
 */
public final class SectionStore {
	private SectionStore() {
	}

	public static final class Sections {
		private Sections() {
		}

		/**
		 * One page of the sections in the folder folderId (null or empty is the root), in the order given
		 * as "column asc|desc". The shelf passes null for parentId and queryOption, which are not used.
		 */
		public static List<Section> list(Context context, String order, String parentId, int offset, int limit,
				String folderId, Object queryOption) {
			try {
				// The order text goes into the SQL as is, because a bound value in ORDER BY would
				// sort by a constant. It must be a column and asc or desc. ifnull lets root rows
				// with a null parentId match the empty folder id.
				String sql = "SELECT * FROM section WHERE ifnull(parentId,'')=? ORDER BY " + order + " LIMIT ? OFFSET ?";
				// The arguments bind in the order of the ? marks. For example, offset 40 with
				// limit 20 gives the 41st to 60th rows.
				String[] args = { folderId == null ? "" : folderId, limit + "", offset + "" };
				return SqlExecutor.queryList(SQLiteHandyNoteDatabase.myDatabase, Section.class, args, sql);
			} catch (Exception e) {
				e.printStackTrace();
				// Null means the query failed, while an empty list means the page has no rows.
				return null;
			}
		}

		/** A document or folder on the shelf. */
		public static class Section {
			/**
			 * Field names must equal the column names, because SqlExecutor fills rows into public
			 * fields by name.
			 */
			public String sectionId;
			public String name;
			/** 1 for a folder, 0 for a document. */
			public int isFolder;
			public String password;
			public String parentId;
			public String tags;
			public long createTime;
			public long updateTime;
		}
	}
}
