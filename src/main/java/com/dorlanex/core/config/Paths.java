package com.dorlanex.core.config;

import java.io.File;

import unnamed.AndroidUtils;

/**
 * Where the app keeps its files.
 */
public final class Paths {
	private Paths() {
	}

	/** The folder of a notlet instance's data, under the app's files folder. */
	public static String getNotletDataPath(String instanceId) {
		return new File(new File(AndroidUtils.getContext().getFilesDir(), "notlet"), instanceId).getPath();
	}

	public static String getNotletDataFile(String instanceId) {
		return new File(getNotletDataPath(instanceId), "data.json").getPath();
	}
}
