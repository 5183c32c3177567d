package cnc.cad.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ChunkFileStore {

	/**
	 * Returns the count of bytes read. Returns -1 when the path is not a file, when the read hits
	 * end of file, or when any I/O step fails.
	 */
	public static int readFile(String tmpPath, byte[] buffer, long offset,
			int length) {
		File file = new File(tmpPath);

		if (file.isFile() && file.exists()) {
			RandomAccessFile f = null;
			int i = -1;

			try {
				f = new RandomAccessFile(file, "rw");
				f.seek(offset);
				i = f.read(buffer, 0, length);

				return i;

			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (f != null) {
					try {
						f.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return -1;
	}
	
	// Five consecutive chunks share one file.
	private static String chunkPath(String basePath, int chunkIndex) {
		// basePath is joined with no separator. Chunks 0-4 go to basePath + "0", and chunk 7 goes to
		// basePath + "1".
		String seg = String.valueOf(chunkIndex / 5);
		return basePath + seg;
	}
	
	// Position of a chunk inside its shared file.
	private static long chunkOffset(int chunkIndex, int offsetInChunk) {
		// Each chunk owns a 204800-byte slot. Chunk 7 with offsetInChunk 100 starts at 2 * 204800 +
		// 100 = 409700.
		return (chunkIndex % 5) * 204800 + offsetInChunk;
	}
	
	public final int readChunk(String basePath, int chunkIndex, byte[] buffer,
			int offsetInChunk, int length) {
		return readFile(chunkPath(basePath, chunkIndex), buffer,
				chunkOffset(chunkIndex, offsetInChunk), length);
	}
	
	/**
	 * Copies at most 204800 bytes, 1024 per read. A shorter stream stops early and leaves the rest
	 * of the slot untouched.
	 */
	public final void writeChunk(String fileName, int chunkIndex, BufferedInputStream bufferedInputStream, int size, boolean splitFiles) {

		if (bufferedInputStream != null) {
			int blockSize = 1024;
			byte[] tmp = new byte[blockSize];

			RandomAccessFile tmpFile = null;
			int temp = 0;
			// Without splitFiles, all chunks share one file and chunk n starts at n * 204800.
			long offset = (long) chunkIndex * 1024 * 200;
			
			if (splitFiles) {
				fileName = chunkPath(fileName, chunkIndex);
				offset = chunkOffset(chunkIndex, 0);
			}
			
			try {
				File file = new File(fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				tmpFile = new RandomAccessFile(file, "rw");
				tmpFile.seek(offset);
				
				int written = 0;
				while (written < 204800) {
					temp = bufferedInputStream.read(tmp, 0, 1024);
					if (temp == -1)
						break;
					written += temp;
					tmpFile.write(tmp, 0, temp);
				}
				
			} catch (IOException e) {
				e.printStackTrace();

			} finally {

				if (tmpFile != null) {
					try {
						tmpFile.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

}
