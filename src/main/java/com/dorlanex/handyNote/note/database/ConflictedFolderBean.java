/*
 * Provides one fixed pseudo-folder entry, identified by section id "conflicted_folder_1", whose
 * name comes from a string resource.
 */
package com.dorlanex.handyNote.note.database;

import unnamed.AppResources;
import unnamed.DocumentModel;
import unnamed.AndroidUtils;
import unnamed.StringUtils;

public class ConflictedFolderBean extends DocumentModel.Entry.FolderEntry{

	public static final String SETIONID = "conflicted_folder_1";
	
	public static String NAME(){
		return AndroidUtils.getString(AppResources.StringRes.document_conflicted_folder_tip);
	}
	public static boolean isConflictedFolder(String sectionId){
		if(StringUtils.isEmpty(sectionId)){
			return false;
		}
		// Null or empty ids never match, and the comparison ignores case.
		return sectionId.equalsIgnoreCase(SETIONID);
	}
	/**
	 * Built once at class initialization, so its name is the resource text at that moment.
	 */
	public static ConflictedFolderBean instance = new ConflictedFolderBean(); 
	
	public ConflictedFolderBean(){
		this.name = NAME();
		this.sectionId = "conflicted_folder_1";
		this.isFolder = 1;//folder of note
	}
}
