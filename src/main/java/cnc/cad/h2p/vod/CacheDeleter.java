/*
 * Deletes cached media from a background Runnable: with StoragePaths.p2pEnabled set it removes
 * every file in the path's directory whose name starts with the path's last component, otherwise
 * only the file at the path itself.
 */
package cnc.cad.h2p.vod;

import java.io.File;

import cnc.cad.h2p.StoragePaths;

/**
 * 缓存删除器
 * 在后台线程中删除指定的缓存文件，支持P2P和非P2P模式下的文件清理
 */
final class CacheDeleter implements Runnable {
	/** 要删除的文件路径 */
	private final String path;

	/**
	 * 构造函数
	 * @param ctrl 所属控制器
	 * @param targetPath 要删除的文件路径
	 */
	CacheDeleter(VodDownloadController ctrl, String targetPath) {
		path = targetPath;
	}

    /**
     * 执行缓存文件删除操作
     * P2P模式下删除匹配前缀的所有文件，非P2P模式下删除单个文件
     */
    @Override
	public final void run() {
		if (StoragePaths.p2pEnabled) {
			String dirPath = path.substring(0, path.lastIndexOf(File.separator));
			// For a path /a/b/clip the prefix is clip, so clip0 and clip1 are both removed.
			String prefix = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
			File dir = new File(dirPath);
			if (dir.exists() && dir.isDirectory()) {
				File[] tsFiles = dir.listFiles();
				for (File f : tsFiles) {
					if (f.getName().startsWith(prefix))
						f.delete();
				}
			}
		} else {
			File file = new File(path);
			if (file.isFile() && file.exists())
				file.delete();
		}
	}
}
