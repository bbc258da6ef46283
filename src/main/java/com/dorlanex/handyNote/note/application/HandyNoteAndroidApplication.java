package com.dorlanex.handyNote.note.application;

import android.app.Application;
import android.os.Build;

import com.dorlanex.handyNote.note.database.SQLiteHandyNoteDatabase;

public class HandyNoteAndroidApplication extends Application {
	/** The system feature a Samsung device with an S Pen declares. */
	private static final String SPEN_FEATURE = "com.sec.feature.spen_usp";

	private static HandyNoteAndroidApplication instance;

	public static HandyNoteAndroidApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SQLiteHandyNoteDatabase.Instance();
	}

	/** The Samsung signature service comes with Samsung's pen devices. */
	public boolean supportsSignature() {
		return ("samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND))
				&& getPackageManager().hasSystemFeature(SPEN_FEATURE);
	}

	/** Where the signature service is offered, folders are checked by signature. */
	public boolean usesSignatureVerification() {
		return supportsSignature();
	}
}
