package unnamed;

import com.dorlanex.handyNote.R;

/** The app's resources under the names the code uses. */
public final class AppResources {
	private AppResources() {
	}

	public static final class StringRes {
		public static final int app_name = R.string.app_name;
		public static final int document_conflicted_folder_tip = R.string.document_conflicted_folder_tip;
		public static final int document_password_folder_tip = R.string.document_password_folder_tip;
	}

	public static final class IdRes {
		public static final int simple_shelf_main_layout = R.id.simple_shelf_main_layout;
		public static final int radio1 = R.id.radio1;
		public static final int radio2 = R.id.radio2;
		public static final int radio3 = R.id.radio3;
	}

	public static final class LayoutRes {
		public static final int simple_shelf = R.layout.simple_shelf;
	}
}
