package com.velbeno.clientcommon.upload;

import android.content.Context;

import java.io.InputStream;

/**
 * Result of an UploadRequest. The request calls preProcess before sending, then parseResponse and
 * doExtraJob on the server's answer, all on the uploading thread.
 */
public abstract class UploadResult {

	protected Context context;
	/** HTTP code of the last answer; -1 when none was usable, 0 after an exception */
	protected int serverCode;
	/** cleared when the upload is cancelled */
	protected volatile boolean parseNeeded = true;

	public UploadResult(Context context) {
		this.context = context;
	}

	/**
	 * Returning true means the result is already complete and nothing is uploaded.
	 */
	protected boolean preProcess() {
		return false;
	}

	protected abstract boolean parseResponse(InputStream is) throws Exception;

	/**
	 * Runs after a successful parse; returning false turns the upload into a failure.
	 */
	protected boolean doExtraJob() {
		return true;
	}

	public int getServerCode() {
		return serverCode;
	}

	public void setServerCode(int serverCode) {
		this.serverCode = serverCode;
	}
}
