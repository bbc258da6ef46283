package com.dorlanex.handyNote.note.application;

import android.app.Application;

import com.dorlanex.handyNote.note.database.SQLiteHandyNoteDatabase;

import unnamed.AccessCheck;

public class HandyNoteAndroidApplication extends Application {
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
		return AccessCheck.isPenDevice(this);
	}

	/** Where the signature service is offered, folders are checked by signature. */
	public boolean usesSignatureVerification() {
		return supportsSignature();
	}
}
