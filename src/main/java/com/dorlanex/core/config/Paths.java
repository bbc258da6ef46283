package com.dorlanex.core.config;

import java.io.File;
import java.util.UUID;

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

	/** A new uri for a custom file: "custom/" and a unique name. */
	public static String genCustormUri() {
		return "custom/" + UUID.randomUUID().toString();
	}

	/** The file of a custom uri, under the app's files folder. */
	public static String getCustomFile(String uri) {
		return getRealPath4RelativelyPath(uri);
	}

	/** A path that is not absolute is relative to the app's files folder. */
	public static boolean isRelativelyPath(String path) {
		return path != null && !path.startsWith("/");
	}

	public static String getRealPath4RelativelyPath(String path) {
		return new File(AndroidUtils.getContext().getFilesDir(), path).getPath();
	}
}
