/*
 * Serves one HTTP byte range from the file the VodDownloader writes locally, pushing the bytes
 * into a Pipe whose source end a consumer gets from getSource. run looks up the session's
 * CacheEntry, registers itself as a reader so FvodController can interrupt it, clamps the range to
 * the entry's length, asks the downloader to seek to the first block, then copies the range block
 * by block. Each block read polls the controller's bitmap and storage path until the block is
 * marked 1 and the file opens. The sink is closed when run ends, which gives the consumer
 * end-of-stream.
 */
package cnc.cad.fvod;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.stream.cache.BlockRange;
import cnc.cad.stream.cache.ByteRange;
import cnc.cad.stream.cache.CacheEntry;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RateLimiter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

public class LocalReader extends Thread {
	private static final String tag = LocalReader.class.getSimpleName();
	
	/**
	 * Each bitmap entry covers this many bytes, as the seek offsets in readBlock show.
	 */
	private static final int BLOCK_SIZE = 204800;
	
	private FvodController controller;
	private Pipe pipe;
	private Pipe.SinkChannel sink;
	private HttpResponse response;
	private String sessionKey;
	private ByteRange range;
	/**
	 * Set through setRange; when present it replaces the range that is actually written.
	 */
	private ByteRange overrideRange;
	private RateLimiter rateLimiter;

	/**
	 * Running total across all blocks, logged when the thread finishes.
	 */
	private long bytesWritten;

	public LocalReader(HttpResponse response, String key, ByteRange range) {
		this.controller = FvodController.getInstance();
		this.rateLimiter = new RateLimiter();
		
		try {
			pipe = Pipe.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This thread writes the sink, and the consumer reads the matching source.
		sink = pipe.sink();
		
		this.response = response;
		this.sessionKey = key;
		this.range = range;
		overrideRange = null;
	}

	/** Waits until the block is downloaded, then reads the requested part of it from the local storage file. */
	private int readBlock(final int blockNum, final int startPos, 
			final int endPos, byte[] buffer){
		int bytes = -1;
		// A 120 s deadline counted from the first poll; with 100 ms sleeps that is about 1200
		// polls.
		long timeout = 1000*120;
		Date begin = new Date();
		while(true){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.warn(tag, "session: thread interrupt..");
				bytes = -1;
				break;
			}
			// Catches an interrupt that arrived outside the sleep; interrupted() also clears the
			// flag.
			if(Thread.interrupted()){
				LogUtil.warn(tag, "session: thread interrupt..");
				bytes = -1;
				break;
			}
			
			long now = new Date().getTime();
			if(now - begin.getTime() > timeout){
				ErrorReporter.reportBlockFailed();
				LogUtil.error(tag, String.format("Timeout(%ds) to read block(%d)", timeout/1000, blockNum));
				bytes = -1;
				break;
			}
			
			boolean isOk = false;
			int[] bitmap = FvodController.getBlockBitmap();
			if(bitmap == null) {
				if(rateLimiter.isAllowed("block_bitmap_is_null")) {
					ErrorReporter.reportInternalError("bitmap_null");
					LogUtil.error(tag, "block bitmap is null");
				}
				isOk = false;
			}
			else if(blockNum < 0 || blockNum >= bitmap.length) {
				if(rateLimiter.isAllowed("block_number_out_of_range")) {
					ErrorReporter.reportInternalError("outofrange");
					LogUtil.error(tag, String.format("block number(%d) out of bitmap length(%d)", blockNum, bitmap.length));
				}	
				isOk = false;
			}
			else {
				// Only the value 1 counts as downloaded.
				isOk = bitmap[blockNum]==1 ? true : false;
			}

			if(!isOk){
				if(rateLimiter.isAllowed("isBlockOk")) {
					LogUtil.warn(tag, "block(" + blockNum + ") is not ready");
				}
				// A block that isn't ready keeps polling until the deadline.
				continue;
			}
		
			String storage = controller.getFilePath();
			// Null until onMessage has run, and again after sessions are stopped.
			if(storage == null) {
				if(rateLimiter.isAllowed("storage_is_null")) {
					LogUtil.warn(tag, "storage is null");
				}
				continue;
			}

			int fileIndex = -1;
				// Computed as long, for example block 12 at startPos 100 gives 12×204800+100 =
				// 2457700.
				long seek = (long) BLOCK_SIZE * blockNum + startPos;
			if(StoragePaths.p2pEnabled) {
				// storage is split into one file per 5 blocks
				fileIndex = blockNum / 5;
				// Block 12 at startPos 100 opens the storage path followed by 2 and seeks to
				// (12−10)×204800+100 = 409700; int arithmetic holds because the value stays under
				// five blocks.
				storage = String.format("%s%d", storage, fileIndex);
				seek = (blockNum - fileIndex*5)*BLOCK_SIZE + startPos;
			}
			if(rateLimiter.isAllowed("local_storage")) {
				LogUtil.info(tag, String.format(
						"read local=%s, file_seek=%d", 
						storage,
						seek));
			}
			RandomAccessFile raf = null;
			try {
				// An open failure leaves raf null, and the next poll tries again.
				raf = new RandomAccessFile(storage, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(raf == null){
				if(rateLimiter.isAllowed("file_open_error")) {
					LogUtil.warn(tag, "file open error");
				}
				continue;
			}

			try {
				raf.seek(seek);
				// Positions are inclusive, so 0 to 204799 gives 204800 bytes.
				int length = endPos - startPos + 1;
				// A single read may return fewer than length bytes; the caller writes only the
				// count returned.
				bytes = raf.read(buffer, 0, length);
				if(bytes <= 0) {
					LogUtil.error(tag, String.format(
							"file read(idx=%d, seek=%d) " +
							"(blockNum=%d, %d-%d), return: %d(Need:%d)", 
							fileIndex, 
							seek, 
							blockNum, 
							startPos, 
							endPos, 
							bytes,
							length));
				}
				// Leaves even when bytes is 0 or less, and the caller treats that as failure.
				break;
			} catch (Exception e) {
				// A failed seek or read falls through to another poll after the file is closed.
				e.printStackTrace();
			} finally {
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bytes;
	}
	
	/**
	 * Clamps to [0, total-1]. A start of 0 keeps a partial range only with an end above 0,
	 * otherwise it falls to the last branch and yields the whole file. Example: total=1000 gives (200,-1)→(200,999)
	 * and (200,5000)→(200,999). total=0 gives (0,0).
	 */
	private static ByteRange resolveRange(ByteRange orig, long total){
		long last = total - 1;
		if(last < 0)
			last = 0;
		
		ByteRange now = null;
		if (orig == null) {
			LogUtil.debug(tag, "Create good range, type111");
			now = new ByteRange(0, last, total);
		}
		else if(orig.start<0 && orig.end<0) {
			LogUtil.debug(tag, "Create good range, type222");
			now = new ByteRange(0, last, total);
		}
		else if(orig.start>=0 && orig.end>0) {
			LogUtil.debug(tag, "Create good range, type333");
			long start = orig.start;
			long end = orig.end;
			if(start > last){
				LogUtil.error(tag, "!!! Range start > total");
				start = last;
			}
			if(end > last){
				LogUtil.error(tag, "!!! Range end > total");
				end = last;
			}
			// A start above the end is passed through unchanged, so (500,300) stays (500,300).
			now = new ByteRange(start, end, total);
		}
		else if(orig.start>0 && orig.end<0) {
			LogUtil.debug(tag, "Create good range, type444");
			long start = orig.start;
			if(start > last){
				LogUtil.error(tag, "!!! Range start > total");
				start = last;
			}
			now = new ByteRange(start, last, total);
		}
		else {
			LogUtil.debug(tag, "Create good range, type555");
			now = new ByteRange(0, last, total);
		}
	
		return now;
	}
	
	private void writeRange(BlockRange block) throws IOException {
		int startBlock = block.getStartBlock();
		int endBlock = block.getEndBlock();
		int startOffset = block.getStartOffset();
		int endOffset = block.getEndOffset();
		// 262144 exceeds the 204800-byte block, so the multi-block path never grows the buffer,
		// and the single-block path grows it only if the offsets go past one block.
		int bufferSize = 262144;
		byte[] buffer = new byte[bufferSize];
		ByteBuffer bb = ByteBuffer.allocate(bufferSize);
		
		if(startBlock == endBlock){
			int startPos = startOffset;
			int endPos = endOffset;
			int size = endPos - startPos + 1;
			// An end offset before the start offset writes nothing.
			if(size <= 0) {
				LogUtil.error(tag, "request data < 0");
				return;
			}
			else {
				if(buffer.length < size) {
					if(rateLimiter.isAllowed("buffer_realloc")) {
						LogUtil.warn(tag, "buffer size realloc=" + size);
					}
					buffer = new byte[size];
					bb = ByteBuffer.allocate(size);
				}
	
				int bytes = readBlock(startBlock, startPos, endPos, buffer);
				if(bytes <= 0){
					LogUtil.error(tag, "file block read break. read return:" + bytes);
					return;
				}
				else {
					if(!sink.isOpen()){
						LogUtil.error(tag, "sink channel closed, return");
						return;
					}
					else {
						bb.clear();
						bb.put(buffer, 0, bytes);
						bb.flip();
						// A channel write may take fewer bytes than remain, so this loops until
						// the buffer drains; a pipe in its default blocking mode stalls here while
						// the consumer lags.
						while (bb.hasRemaining()) {
							sink.write(bb);
						}
						bytesWritten += bytes;
					}
				}
			}
		}
		else {
			// For start block 2 at offset 1000 and end block 4 at offset 499: block 2 sends 1000
			// to 204799 (203800 bytes), block 3 sends all 204800, and block 4 sends 0 to 499.
			for(int blockNum=startBlock; blockNum<=endBlock; blockNum++){
				int startPos = 0;
				int endPos = BLOCK_SIZE-1;
				if(blockNum == startBlock){
					startPos = startOffset;
				}
				else if(blockNum == endBlock){
					endPos = endOffset;
				}
				int size = endPos - startPos + 1;
				if(buffer.length < size) {
					if(rateLimiter.isAllowed("buffer_realloc")) {
						LogUtil.warn(tag, "buffer size realloc=" + size);
					}
					buffer = new byte[size];
					bb = ByteBuffer.allocate(size);
				}
				
				int bytes = readBlock(blockNum, startPos, endPos, buffer);
				if(bytes <= 0){
					LogUtil.error(tag, "file block read break. read return:" + bytes);
					// Stops at the first failed block; the stream then ends short when run closes
					// the sink.
					break;
				}	
				else {
					if(!sink.isOpen()){
						LogUtil.error(tag, "sink channel closed, break");
						break;
					}
					else {
						bb.clear();
						bb.put(buffer, 0, bytes);
						bb.flip();
						while (bb.hasRemaining()) {
							sink.write(bb);
						}
						bytesWritten += bytes;
					}
				}
			}
		}
		LogUtil.info(tag, String.format("file block read end. (block=%d, startPos=%d, endPos=%d), write bytes=%d", 
				startBlock, startOffset, endOffset, bytesWritten));
	}
	
	private void closeSink(){
		try {
			if(sink != null && sink.isOpen())
				sink.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.info(tag, "sink channel closed.");
	}
	
	/**
	 * Must be taken before the thread ends, since closing the sink makes the source report
	 * end-of-stream once drained.
	 */
	public final Pipe.SourceChannel getSource() {
		return pipe.source();
	}

	/**
	 * Takes effect only if set before run reaches the override check, and the downloader seek
	 * still uses the original range's start block.
	 */
	public final void setRange(ByteRange range){
		overrideRange = range;
	}
	
	/**
	 * Lets another thread end the stream early, and writeRange checks isOpen before each block.
	 */
	public final void close() {
		try {
			if (sink != null && sink.isOpen())
				sink.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.info(tag, "all channel closed.");
	}

	@Override
	public void run() {
		try {
			CacheEntry entry = controller.getEntry(sessionKey);
			if (entry == null) {
				LogUtil.error(tag, "!!! fvod session should not be null");
				return;
			}
			// Registered so that stopOtherSessions can interrupt this thread when the session
			// changes.
			entry.addReader(currentThread());
			long length = entry.getLength();
			ByteRange goodRange = resolveRange(range, length);
			BlockRange block = new BlockRange(goodRange);

			controller.seek(block.getStartBlock());

			String remainRange = goodRange.toHeaderValue();
			if (overrideRange != null) {
				goodRange = resolveRange(overrideRange, length);
				// The log shows the override as given, while goodRange holds its clamped form.
				remainRange = overrideRange.toHeaderValue();
			}
			LogUtil.info(tag, String.format(
					"Total ContentLength:%d, remain range: %s, final range: %s",
					length,
					remainRange,
					goodRange.toHeaderValue()));

			// Headers are only inspected for logging; nothing from them changes the range.
			Header[] headerArray = response.getAllHeaders();
			for (Header header : headerArray) {
				String name = header.getName();
				String value = header.getValue();
				if (name.equalsIgnoreCase("Content-Range")
						|| name.equalsIgnoreCase("Content-Length")) {
					LogUtil.info(tag, "++response Header: " + name + " : " + value);
				}
			}
			writeRange(new BlockRange(goodRange));
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, so the consumer always sees end-of-stream.
			closeSink();
			LogUtil.info(tag, "local reader thread finish! Write bytes=" + bytesWritten);
		}
	}
}
