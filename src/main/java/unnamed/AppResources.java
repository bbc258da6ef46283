/*
 * Maps the resource names the code uses to the generated R ids, one nested holder class per
 * resource kind, like the kinds in R itself. StringRes and DrawableRes each hold 28 filter_ fields
 * with the same names in the same order, so one field name identifies both a filter's label and
 * its image. Each field here has the same name as the R entry it copies.
 */
package unnamed;

import com.dorlanex.handyNote.R;

/**
 * The app's resources under the names the code uses. FilterManager finds the filter_ fields by
 * reflection, so they stay public.
 */
public final class AppResources {
	/**
	 * No instances; only the static fields of the nested classes are used.
	 */
	private AppResources() {
	}

	/**
	 * String ids. Some names, such as ok, cancel and guide_page_1 to guide_page_3, also appear in
	 * IdRes or DrawableRes, so the class in front of the name shows which kind of resource is
	 * meant.
	 */
	public static final class StringRes {
		public static final int app_name = R.string.app_name;
		public static final int document_conflicted_folder_tip = R.string.document_conflicted_folder_tip;
		public static final int document_password_folder_tip = R.string.document_password_folder_tip;
		public static final int shelf_folder = R.string.shelf_folder;
		public static final int view_grid = R.string.view_grid;
		public static final int view_list = R.string.view_list;
		public static final int sort_title = R.string.sort_title;
		public static final int pass_check_failure = R.string.pass_check_failure;
		public static final int signature_start_verification_failure = R.string.signature_start_verification_failure;
		public static final int password_mismatch = R.string.password_mismatch;
		public static final int password_wrong = R.string.password_wrong;
		/**
		 * Shown by SignatureRegistration when SignatureService.register returns false.
		 */
		public static final int signature_hint = R.string.signature_hint;
		/**
		 * Shown by SignatureVerification when SignatureService.verify returns false.
		 */
		public static final int signature_wrong = R.string.signature_wrong;
		public static final int add_ons = R.string.add_ons;
		public static final int setting = R.string.setting;
		public static final int help = R.string.help;
		public static final int about = R.string.about;
		public static final int add_ons_text = R.string.add_ons_text;
		public static final int setting_text = R.string.setting_text;
		public static final int help_text = R.string.help_text;
		public static final int about_text = R.string.about_text;
		public static final int drawer_open = R.string.drawer_open;
		public static final int drawer_close = R.string.drawer_close;
		public static final int guide_page_1 = R.string.guide_page_1;
		public static final int guide_page_2 = R.string.guide_page_2;
		public static final int guide_page_3 = R.string.guide_page_3;
		public static final int yes = R.string.yes;
		public static final int no = R.string.no;
		public static final int share = R.string.share;
		public static final int delete = R.string.delete;
		public static final int new_folder = R.string.new_folder;
		public static final int folder_name_hint = R.string.folder_name_hint;
		public static final int confirm_delete = R.string.confirm_delete;
		public static final int confirm_share = R.string.confirm_share;
		public static final int ok = R.string.ok;
		public static final int cancel = R.string.cancel;
		public static final int img_filtering = R.string.img_filtering;
		/**
		 * The filter_ strings run from here to the end of the class. DrawableRes lists the same
		 * names in the same order, so adding, removing or renaming one here without the other
		 * breaks that match.
		 */
		public static final int filter_original = R.string.filter_original;
		public static final int filter_gray = R.string.filter_gray;
		public static final int filter_sepia = R.string.filter_sepia;
		public static final int filter_bright = R.string.filter_bright;
		public static final int filter_dark = R.string.filter_dark;
		public static final int filter_vintage = R.string.filter_vintage;
		public static final int filter_oldphoto = R.string.filter_oldphoto;
		public static final int filter_fadedcolor = R.string.filter_fadedcolor;
		public static final int filter_vignette = R.string.filter_vignette;
		public static final int filter_vivid = R.string.filter_vivid;
		public static final int filter_colorize = R.string.filter_colorize;
		public static final int filter_blur = R.string.filter_blur;
		public static final int filter_fusain = R.string.filter_fusain;
		public static final int filter_pensketch = R.string.filter_pensketch;
		public static final int filter_pastelsketch = R.string.filter_pastelsketch;
		public static final int filter_colorsketch = R.string.filter_colorsketch;
		public static final int filter_pencilcolorsketch = R.string.filter_pencilcolorsketch;
		public static final int filter_retro = R.string.filter_retro;
		public static final int filter_sunshine = R.string.filter_sunshine;
		public static final int filter_downlight = R.string.filter_downlight;
		public static final int filter_bluewash = R.string.filter_bluewash;
		public static final int filter_nostalgia = R.string.filter_nostalgia;
		public static final int filter_yellowglow = R.string.filter_yellowglow;
		public static final int filter_softglow = R.string.filter_softglow;
		public static final int filter_mosaic = R.string.filter_mosaic;
		public static final int filter_magicpen = R.string.filter_magicpen;
		public static final int filter_oilpaint = R.string.filter_oilpaint;
		public static final int filter_cartoonize = R.string.filter_cartoonize;
	}

	/**
	 * Ids of string arrays.
	 */
	public static final class ArrayRes {
		public static final int sort_choices = R.array.sort_choices;
		public static final int nav_items = R.array.nav_items;
	}

	/**
	 * View ids found in the layouts.
	 */
	public static final class IdRes {
		public static final int simple_shelf_main_layout = R.id.simple_shelf_main_layout;
		public static final int filter_group = R.id.filter_group;
		public static final int radio1 = R.id.radio1;
		public static final int radio2 = R.id.radio2;
		public static final int radio3 = R.id.radio3;
		public static final int shelf_list = R.id.shelf_list;
		public static final int shelf_grid = R.id.shelf_grid;
		public static final int register_button = R.id.register_button;
		public static final int BookCoverImageView = R.id.BookCoverImageView;
		public static final int CoverBookNameTextView = R.id.CoverBookNameTextView;
		public static final int CoverAuthorTextView = R.id.CoverAuthorTextView;
		public static final int lockImgView = R.id.lockImgView;
		public static final int BookBottomNameTextView = R.id.BookBottomNameTextView;
		public static final int ListViewBookCoverIcon = R.id.ListViewBookCoverIcon;
		public static final int BookTypeIconImgView = R.id.BookTypeIconImgView;
		public static final int BookCheckedFlagImgView = R.id.BookCheckedFlagImgView;
		public static final int BookNameTextView = R.id.BookNameTextView;
		public static final int BookAuthorTextView = R.id.BookAuthorTextView;
		public static final int password = R.id.password;
		public static final int password_repeat = R.id.password_repeat;
		/**
		 * Both signature activities attach their OK click listener to the view with this id on the
		 * signature_screen layout.
		 */
		public static final int ok = R.id.ok;
		/**
		 * Both signature activities cast the view with this id to CanvasView, so the layout must
		 * declare it with that class or the cast fails when the screen opens.
		 */
		public static final int signature_pad = R.id.signature_pad;
		public static final int drawer_layout = R.id.drawer_layout;
		public static final int drawer_list = R.id.drawer_list;
		public static final int guide_layout = R.id.guide_layout;
		public static final int guide_pager = R.id.guide_pager;
		public static final int guide_footer = R.id.guide_footer;
		public static final int guide_indicator = R.id.guide_indicator;
		public static final int spen_button = R.id.spen_button;
		public static final int shelf_page_text = R.id.shelf_page_text;
		public static final int guide_image = R.id.guide_image;
		public static final int guide_text = R.id.guide_text;
		public static final int confirm = R.id.confirm;
		public static final int cancel = R.id.cancel;
	}

	/**
	 * Drawable ids. The guide_page images share their names with the StringRes guide_page texts.
	 */
	public static final class DrawableRes {
		public static final int default_doc_grid_cover = R.drawable.default_doc_grid_cover;
		public static final int default_doc_list_cover = R.drawable.default_doc_list_cover;
		public static final int menu_lock = R.drawable.menu_lock;
		public static final int unselected_icon = R.drawable.unselected_icon;
		public static final int type_folder = R.drawable.type_folder;
		public static final int type_document = R.drawable.type_document;
		public static final int guide_page_1 = R.drawable.guide_page_1;
		public static final int guide_page_2 = R.drawable.guide_page_2;
		public static final int guide_page_3 = R.drawable.guide_page_3;
		public static final int ic_drawer = R.drawable.ic_drawer;
		/**
		 * The filter_ images run from here to the end of the class, with the same names and order
		 * as the filter_ strings in StringRes.
		 */
		public static final int filter_original = R.drawable.filter_original;
		public static final int filter_gray = R.drawable.filter_gray;
		public static final int filter_sepia = R.drawable.filter_sepia;
		public static final int filter_bright = R.drawable.filter_bright;
		public static final int filter_dark = R.drawable.filter_dark;
		public static final int filter_vintage = R.drawable.filter_vintage;
		public static final int filter_oldphoto = R.drawable.filter_oldphoto;
		public static final int filter_fadedcolor = R.drawable.filter_fadedcolor;
		public static final int filter_vignette = R.drawable.filter_vignette;
		public static final int filter_vivid = R.drawable.filter_vivid;
		public static final int filter_colorize = R.drawable.filter_colorize;
		public static final int filter_blur = R.drawable.filter_blur;
		public static final int filter_fusain = R.drawable.filter_fusain;
		public static final int filter_pensketch = R.drawable.filter_pensketch;
		public static final int filter_pastelsketch = R.drawable.filter_pastelsketch;
		public static final int filter_colorsketch = R.drawable.filter_colorsketch;
		public static final int filter_pencilcolorsketch = R.drawable.filter_pencilcolorsketch;
		public static final int filter_retro = R.drawable.filter_retro;
		public static final int filter_sunshine = R.drawable.filter_sunshine;
		public static final int filter_downlight = R.drawable.filter_downlight;
		public static final int filter_bluewash = R.drawable.filter_bluewash;
		public static final int filter_nostalgia = R.drawable.filter_nostalgia;
		public static final int filter_yellowglow = R.drawable.filter_yellowglow;
		public static final int filter_softglow = R.drawable.filter_softglow;
		public static final int filter_mosaic = R.drawable.filter_mosaic;
		public static final int filter_magicpen = R.drawable.filter_magicpen;
		public static final int filter_oilpaint = R.drawable.filter_oilpaint;
		public static final int filter_cartoonize = R.drawable.filter_cartoonize;
	}

	/**
	 * Layout ids.
	 */
	public static final class LayoutRes {
		public static final int simple_shelf = R.layout.simple_shelf;
		public static final int shelf_grid_item = R.layout.shelf_grid_item;
		public static final int shelf_list_item = R.layout.shelf_list_item;
		public static final int shelf_loading_footer = R.layout.shelf_loading_footer;
		public static final int password_set = R.layout.password_set;
		public static final int password_verify = R.layout.password_verify;
		/**
		 * Inflated by both SignatureRegistration and SignatureVerification, so it must contain
		 * views with the ids ok and signature_pad.
		 */
		public static final int signature_screen = R.layout.signature_screen;
		public static final int shelf_page = R.layout.shelf_page;
		public static final int guide_page = R.layout.guide_page;
		public static final int about_spen = R.layout.about_spen;
		public static final int filter_preview = R.layout.filter_preview;
	}

	/**
	 * Animation ids.
	 */
	public static final class AnimRes {
		public static final int push_top_in = R.anim.push_top_in;
		public static final int push_top_out = R.anim.push_top_out;
	}
}
