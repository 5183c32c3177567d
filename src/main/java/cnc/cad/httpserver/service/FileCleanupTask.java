/*
 * Timer task that deletes the files in one directory whose last modification is older than a keep
 * time. It shares the service's runningPaths set so that runs for the same path never overlap.
 */
package cnc.cad.httpserver.service;

import cnc.cad.logging.LogUtil;

import java.io.File;
import java.util.TimerTask;

final class FileCleanupTask extends TimerTask {
	private String path = null;
	private long keepTime = 0;
	private WsStateService service;

	public FileCleanupTask(WsStateService service, String path, long keepTime) {
		super();
		this.service = service;
		this.path = path;
		this.keepTime = keepTime;
	}

	@Override
	public final void run() {
		// The check and the add happen under one lock, so a second task for a path that is already
		// being cleaned returns at once.
		synchronized (this.service.runningPaths) {
			if (this.service.runningPaths.contains(this.path)) {
				return; // 已经在执行了
			} else {
				this.service.runningPaths.add(this.path); // 添加到执行列表中
			}
		}
		File file = new File(path);
		if (file.exists()) {
			File[] files = file.listFiles();
			// listFiles gives null for a non-directory or on an I/O error; an empty array makes
			// the loop a no-op.
			if (files == null) {
				files = new File[0];
			}
			for (File file2 : files) {
				// Example: with keepTime 60000, any file not modified in the last minute is
				// deleted; the delete result is not checked.
				if (System.currentTimeMillis() - file2.lastModified() > keepTime) {
					LogUtil.debug("FileUtils", "delete file name :"
							+ file2.getName());
					file2.delete();
				}
			}
		}
		// Releases the path so that later runs for it can proceed.
		synchronized (this.service.runningPaths) {
			if (this.service.runningPaths.contains(path))
				this.service.runningPaths.remove(path);
		}
	}
}
