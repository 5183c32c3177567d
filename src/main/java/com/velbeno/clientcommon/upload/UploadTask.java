package com.velbeno.clientcommon.upload;

/**
 * Runs one UploadRequest on an UploadDispatcher thread and reports its start, file progress and
 * outcome to the callback, on that thread.
 */
public class UploadTask implements Runnable {

	protected final int id;
	protected UploadRequest request;
	protected UploadCallBack callback;
	private UploadDispatcher dispatcher;
	private volatile boolean cancelled;

	public UploadTask(UploadRequest request, UploadCallBack callback, int id) {
		this.request = request;
		this.callback = callback;
		this.id = id;
		request.setTask(this);
	}

	public void setDispatcher(UploadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		request.setDispatcher(dispatcher);
	}

	public void cancel() {
		cancelled = true;
		request.cancel();
	}

	/** called by the request for each chunk of a file it sends */
	public void setFileProgress(String fileMd5, long writed, long total) {
		if (callback != null) {
			callback.onUploadProgress(fileMd5, writed, total);
		}
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onUploadStart(id);
		}
		boolean success = !cancelled && request.send();
		if (dispatcher != null) {
			dispatcher.remove(id);
		}
		if (callback == null) {
			return;
		}
		if (cancelled) {
			callback.onUploadCancel(id);
		} else if (success) {
			callback.onUploadSuccess(request.result, id);
		} else {
			callback.onUploadFail(request.result, id);
		}
	}
}
