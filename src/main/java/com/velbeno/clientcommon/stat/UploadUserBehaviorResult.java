package com.velbeno.clientcommon.stat;

import android.content.Context;

/**
 * Answer to the user behaviour upload: read like the app launch answer.
 */
public class UploadUserBehaviorResult extends UploadAppLaunchResult {

	public UploadUserBehaviorResult(Context context) {
		super(context);
	}
}
