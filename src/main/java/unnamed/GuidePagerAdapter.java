/*
 * Supplies the guide pages to a ViewPager. For each position it inflates one layout and fills its
 * image and text from two parallel resource arrays, indexed by that position.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The pages of the first-run guide: a picture and a line of text each.
 */
public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * IMAGES and TEXTS must keep the same length and order: getCount uses IMAGES only, but
	 * instantiateItem indexes both.
	 */
	private static final int[] IMAGES = { AppResources.DrawableRes.guide_page_1, AppResources.DrawableRes.guide_page_2,
			AppResources.DrawableRes.guide_page_3 };
	private static final int[] TEXTS = { AppResources.StringRes.guide_page_1, AppResources.StringRes.guide_page_2,
			AppResources.StringRes.guide_page_3 };
	private final Context context;

	public GuidePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// With attachToRoot false, the page takes the container's layout params but is not added
		// to the container here.
		View page = LayoutInflater.from(context).inflate(AppResources.LayoutRes.guide_page, container, false);
		((ImageView) page.findViewById(AppResources.IdRes.guide_image)).setImageResource(IMAGES[position]);
		((TextView) page.findViewById(AppResources.IdRes.guide_text)).setText(TEXTS[position]);
		return page;
	}
}
