package com.dorlanex.handyNote.shelf.simple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppResources;
import unnamed.SectionStore;
import unnamed.StringUtils;

/**
 * Shows the loaded shelf entries as grid or list items. It keeps its own copy of the entries,
 * taken when a page has loaded, so the loading thread never changes what the view shows.
 */
final class ShelfAdapter extends BaseAdapter {
	private final SimpleDocShelfActivity activity;
	private List<SectionStore.Sections.Section> items = new ArrayList<SectionStore.Sections.Section>();

	ShelfAdapter(SimpleDocShelfActivity a) {
		activity = a;
	}

	void setItems(List<SectionStore.Sections.Section> entries) {
		items = entries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SectionStore.Sections.Section getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionStore.Sections.Section item = getItem(position);
		Class<?> type = activity.gridMode ? SimpleDocShelfGridViewItem.class : SimpleDocShelfListViewItem.class;
		SimpleDocShelfItem view = (SimpleDocShelfItem) convertView;
		if (view == null || view.getClass() != type) {
			view = (SimpleDocShelfItem) LayoutInflater.from(activity).inflate(activity.gridMode
					? AppResources.LayoutRes.shelf_grid_item : AppResources.LayoutRes.shelf_list_item, parent, false);
		}
		view.setBookInformation(item.name, item.isFolder == 1 ? activity.getString(AppResources.StringRes.shelf_folder)
				: DateFormat.getDateTimeInstance().format(new Date(item.updateTime)));
		if (view instanceof SimpleDocShelfGridViewItem) {
			((SimpleDocShelfGridViewItem) view).setLockTip(item);
		} else {
			SimpleDocShelfListViewItem listItem = (SimpleDocShelfListViewItem) view;
			listItem.setCheckImageVisible(false);
			listItem.setBookTypeBgImageResource(!StringUtils.isEmpty(item.password) ? AppResources.DrawableRes.menu_lock
					: item.isFolder == 1 ? AppResources.DrawableRes.type_folder : AppResources.DrawableRes.type_document);
		}
		return view;
	}
}
