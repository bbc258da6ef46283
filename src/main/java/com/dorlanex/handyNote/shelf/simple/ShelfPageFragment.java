package com.dorlanex.handyNote.shelf.simple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AppResources;

/**
 * A drawer screen (Add-ons, Settings, Help, About): a short text over the shelf.
 */
public class ShelfPageFragment extends Fragment {
	private static final String TEXT = "text";

	static ShelfPageFragment newInstance(int textRes) {
		ShelfPageFragment fragment = new ShelfPageFragment();
		Bundle args = new Bundle();
		args.putInt(TEXT, textRes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutRes.shelf_page, container, false);
		((TextView) view.findViewById(AppResources.IdRes.shelf_page_text)).setText(getArguments().getInt(TEXT));
		return view;
	}
}
