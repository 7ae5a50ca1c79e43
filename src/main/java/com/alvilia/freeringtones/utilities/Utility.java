package com.alvilia.freeringtones.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utility {

	/**
	 * Records the tap, so that the next Back closes the app, then opens the app's store page.
	 */
	public static void rateApp(Context mContext) {
		ShareDatabase.setRateButtonClick(true);
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVariables.strAppURL)));
	}
}
