/*
 * Defines the tree folder node for the password-protected folder, fixed by one constant section
 * id, and the check that gates opening it. check either reports success at once through the
 * listener or starts a verification activity for result, so those outcomes reach the caller's
 * onActivityResult with the given request code and not the listener. isPasswordFolder lets other
 * code recognise that folder by its section id.
 */
package com.dorlanex.handyNote.note.database;

import android.app.Activity;
import android.content.Intent;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.shelf.simple.signature.VerifiPasswordActivity;
import com.dorlanex.handyNote.shelf.simple.signature.samsung.SignatureVerification;

import unnamed.AndroidUtils;
import unnamed.AppResources;
import unnamed.DocumentTree;
import unnamed.PasswordUtils;
import unnamed.SamsungSignatureUtils;
import unnamed.StringUtils;

/**
 * 加密文件夹
 */
public class PasswordFolderBean extends DocumentTree.Node.FolderNode {
	/**
	 * Fixed section id that marks the password folder; isPasswordFolder compares against it.
	 */
	public final static String SETIONID = "password_folder_1";

	/**
	 * Looks up the localized display name on each call, not once.
	 */
	public static String NAME() {
		return AndroidUtils.getString(AppResources.StringRes.document_password_folder_tip);
	}
	
	
	/**
	 * Called by check only on the path where no password is enabled.
	 */
	public interface CheckListner {
		void checkFinish(boolean success, String sectionId);
	}
	
	
	/**
	 * Fills the inherited node fields so the node shows as a folder with the fixed section id.
	 */
	public PasswordFolderBean() {
		this.name = PasswordFolderBean.NAME();
		this.sectionId = SETIONID;
		this.isFolder = 1;
	}
	
	public static void check(Activity activity,final  CheckListner listner,int requestCode) {
		
		// With a listener and no password enabled, access is granted at once and nothing else
		// runs.
		if (listner != null && !PasswordUtils.isEnabled(activity)) {
			listner.checkFinish(true, SETIONID);
			return;
		} else if (HandyNoteAndroidApplication.getInstance() != null && HandyNoteAndroidApplication.getInstance().usesSignatureVerification()) {
			// The signature branch runs whenever the application asks for it, even with no
			// password enabled, as long as the first branch did not return.
			if (activity != null) {
				if (SamsungSignatureUtils.isSupported(activity)) {
					Intent intent= new Intent(activity,SignatureVerification.class);
					activity.startActivityForResult(intent, requestCode);
				}else{
					// Without device support only a failure message is shown, and no result is
					// delivered for requestCode.
					SamsungSignatureUtils.showMessage(activity,AppResources.StringRes.signature_start_verification_failure);
				}
			}
		} else {
			if (activity != null) {
				// Reached with no password enabled only when listner is null, because the first
				// branch handles the case with a listener.
				if (!PasswordUtils.isEnabled(activity)) {
					PasswordUtils.showMessage(activity,AppResources.StringRes.signature_start_verification_failure);
				}else{
					Intent intent= new Intent(activity,VerifiPasswordActivity.class);
					int wh[] = AndroidUtils.getScreenSize(activity);
					// Asks for a dialog at 80% of the screen, rounded, for example 1080x1920 gives
					// 864x1536, sent as the "wh" extra.
					int[] size=new int[]{(int) Math.round(wh[0]*0.8),(int) Math.round(wh[1]*0.8)};
					intent.putExtra("wh", size);
					activity.startActivityForResult(intent, requestCode);
				}
			}
		}
	}
	
	
	
	/**
	 * 是不是密码文件夹
	 */
	public static boolean isPasswordFolder(String sectionId) {
		if (StringUtils.isEmpty(sectionId)) {
			return false;
		}else{
			// The match ignores case, so "PASSWORD_FOLDER_1" also counts.
			return sectionId.equalsIgnoreCase(SETIONID);
		}
	}
	
}
