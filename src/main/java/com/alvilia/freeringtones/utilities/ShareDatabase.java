/*
 * Keeps four boolean flags in one private SharedPreferences file behind static getters and
 * setters. openDataBase must run first, because it fills the static preference and editor fields
 * that every other method uses; any call before it throws NullPointerException. Each setter writes
 * one flag and commits at once, and each getter returns false for a key that was never written.
 */
package com.alvilia.freeringtones.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareDatabase {

	private static SharedPreferences ShPre;
	private static SharedPreferences.Editor PreEditor;
	
	private static final String 
			RATE_BUTTON_CLICK = "RATE_BUTTON_CLICK",
			FIRST_RUN = "FIRST_RUN",
			PERMISSION_CREATE_FILE = "PERMISSION_CREATE_FILE",
			PERMISSION_SETTING = "PERMISSION_SETTING";

	/**
	 * Resets all four flags to false in a single commit. Other keys in the same file are left
	 * alone.
	 */
	public static void createDataBase() {
		PreEditor.putBoolean(RATE_BUTTON_CLICK, false);
		PreEditor.putBoolean(FIRST_RUN, false);
		PreEditor.putBoolean(PERMISSION_CREATE_FILE, false);
		PreEditor.putBoolean(PERMISSION_SETTING, false);
		PreEditor.commit();
	}

	public static boolean getFirstRun() {
		return ShPre.getBoolean(FIRST_RUN, false);
	}

	public static boolean getPermissionCreateFile() {
		return ShPre.getBoolean(PERMISSION_CREATE_FILE, false);
	}

	public static boolean getPermissionSetting() {
		return ShPre.getBoolean(PERMISSION_SETTING, false);
	}

	public static boolean getRateButtonClick() {
		return ShPre.getBoolean(RATE_BUTTON_CLICK, false);
	}

	public static void openDataBase(Context mContext) {
		// The file name comes from GlobalVariables, so changing that string starts a fresh, empty
		// store. One editor is kept and reused for every later write.
		ShPre = mContext.getSharedPreferences(GlobalVariables.strShareDataName, Context.MODE_PRIVATE);
		PreEditor = ShPre.edit();
	}

	public static void setFirstRun(boolean blnStatus) {
		PreEditor.putBoolean(FIRST_RUN, blnStatus);
		PreEditor.commit();
	}

	public static void setPermissionCreateFile(boolean blnStatus) {
		PreEditor.putBoolean(PERMISSION_CREATE_FILE, blnStatus);
		PreEditor.commit();
	}

	public static void setPermissionSetting(boolean blnStatus) {
		PreEditor.putBoolean(PERMISSION_SETTING, blnStatus);
		PreEditor.commit();
	}

	public static void setRateButtonClick(boolean blnStatus) {
		PreEditor.putBoolean(RATE_BUTTON_CLICK, blnStatus);
		PreEditor.commit();
	}
}
