/*
 * Downloads one video-on-demand file as numbered 204800-byte blocks, mixing peer-to-peer piece
 * requests with HTTP block tasks and recording each block's outcome in blockStates. The
 * constructor and switchVodFile size the state array from the content length and register the
 * controller as block listener on both download singletons. startScheduling then arms a
 * DownloadCheckTask timer, and the static schedule methods walk checkPos forward, keep up to 40
 * blocks in flight, and move lagging peer blocks to HTTP when the buffer ahead of curBlock runs
 * short. onProgress and onError feed results back into blockStates and the shared P2pState.stats
 * counters, and stop and switchVodFile both pass through resetState, which cancels timers, closes
 * the media parser and clears all sets.
 */
package cnc.cad.h2p.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import cnc.cad.h2p.AppContext;
import cnc.cad.h2p.MediaTransform;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.ReportScheduler;
import cnc.cad.h2p.StoragePaths;
import download.DownloadManager;
import cnc.cad.h2p.p2p.P2PDownloader;
import cnc.cad.httpserver.service.WsStateService;
import cnc.cad.util.ChunkFileStore;
import cnc.cad.logging.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;

/**
 * Both DownloadManager and P2PDownloader get this object as block listener, so results from either
 * source arrive through onProgress and onError.
 */
public class VodDownloadController implements ReportListener {
   /**
    * Length in bytes. A negative value is only logged; with -1, initBlockCount yields one block,
    * since -1 % 204800 is -1 and -1 / 204800 is 0.
    */
   int contentLength;
   private String vodFile;
   private MessageListener listener;
   private File cacheFile;
   /**
    * Media directory plus the URL's file name without extension. Block files are this path
    * followed by a number (the header is read from path + "0"), and onProgress compares incoming
    * paths against it to drop results for another file.
    */
   String cachePath;
   private P2PDownloader p2pDownloader;
   private DownloadManager cacheStore;
   ChunkFileStore chunkStore;
   private String fileName;
   /**
    * Mode 0 makes httpModeSchedule skip the buffer count for TS media and makes regularDelData
    * refuse to delete.
    */
   int scheduleMode;
   private Timer schedTimer;
   private boolean taskRunning;
   /**
    * Block numbers currently in flight from either source; the fill loops in the schedule methods
    * stop adding once it holds 40. Entries leave on success or on a second HTTP failure.
    */
   HashSet downloadingBlocks;
   /**
    * Source each block was last handed to; forceHttpDownload moves a block from p2pBlocks to here,
    * and onProgress checks this set first when crediting a success.
    */
   HashSet httpBlocks;
   HashSet p2pBlocks;
   /**
    * Playback block used as the base for buffer counts and for the windows of blocks forced to
    * HTTP.
    */
   int curBlock;
   /**
    * Next candidate block for scheduling. It only moves forward through advanceCheckPos, which
    * stops at the last block, or jumps on seek via fillHttpBlocks.
    */
   int checkPos;
   int seekPos;
   int blockCount;
   /**
    * Per-block state: 0 missing, 1 stored, -1 failed once over HTTP and being retried, -2 failed
    * twice.
    */
   int[] blockStates;
   /**
    * Minimum number of successes expected between two p2pSchedule calls; set to 3 in the
    * constructor.
    */
   int minBlockDuring;
   int successCount;
   int lastSuccessCount;
   int p2pSuccessCount;
   int httpSuccessCount;
   /**
    * running and idleCount bound the fillHttpBlocks loop; seek resets both so the loop can run
    * again.
    */
   boolean running;
   int idleCount;
   /**
    * Set by seek and tested by every scheduling loop so they stop adding work; fillHttpBlocks
    * clears it after applying seekPos.
    */
   boolean seeking;
   private Object lock;
   private boolean deleteWhenPlay;
   private long freeSpace;
   /**
    * Number of stored blocks that triggers regularDelData, derived from free space in
    * initDeleteWhenPlay.
    */
   int delBlockCount;
   private Timer delTimer;
   MediaTransform mediaTransform;
   long mediaHandle;
   /**
    * 0 for MP4 and 1 for TS, as chosen by MediaTransform.detectFormat in onProgress; mediaHandle
    * is set to -1 when resetState closes the parser.
    */
   int mediaType;
   /**
    * Playback time subtracted from the buffered end time in getBufferDuration.
    */
   int nowPlayTime;
   boolean mediaOpened;
   boolean headerPending;
   /**
    * Starts at 1 so tsSchedule has a rate before getBufferDuration measures one from a TS
    * timestamp.
    */
   private long bytesPerSecond;
   /**
    * Registered for the "cnc.cad.playpos" action in the constructor and unregistered in stop.
    */
   private BroadcastReceiver playPosReceiver;

   public VodDownloadController(String vodFile, int contentLength, MessageListener listener) {
      this.scheduleMode = 0;
      this.curBlock = 0;
      this.contentLength = -1;
      this.minBlockDuring = 0;
      this.successCount = 0;
      this.lastSuccessCount = 0;
      this.p2pSuccessCount = 0;
      this.httpSuccessCount = 0;
      this.running = true;
      this.idleCount = 0;
      this.taskRunning = false;
      this.seeking = false;
      this.lock = new Object();
      this.deleteWhenPlay = false;
      this.freeSpace = 0L;
      this.delBlockCount = 0;
      this.nowPlayTime = 0;
      this.mediaOpened = false;
      this.headerPending = true;
      this.bytesPerSecond = 1L;
      this.playPosReceiver = new PlayPosReceiver(this);
      this.contentLength = contentLength;
      this.vodFile = vodFile;
      // Order matters here: fileName feeds cachePath, which feeds cacheFile; freeSpace must be
      // measured before initDeleteWhenPlay, and contentLength set before initBlockCount.
      this.fileName = getFileNameFromUrl(this.vodFile, false);
      this.cachePath = StoragePaths.mediaDir + this.fileName;
      this.cacheFile = new File(this.cachePath);
      this.listener = listener;
      this.cacheStore = DownloadManager.getInstance();
      this.cacheStore.setBlockListener(this);
      this.p2pDownloader = P2PDownloader.getInstance();
      this.p2pDownloader.setBlockListener(this);
      this.mediaTransform = new MediaTransform();
      this.chunkStore = new ChunkFileStore();
      // If external storage is not mounted, freeSpace stays 0 and any positive length turns on
      // delete-while-play.
      if(Environment.getExternalStorageState().equals("mounted")) {
         String sdPath = Environment.getExternalStorageDirectory().getPath();
         StatFs statFs = new StatFs(sdPath);
         long blockSize = (long)statFs.getBlockSize();
         long availableBlocks = (long)statFs.getAvailableBlocks();
         // Free bytes are available blocks times block size, e.g. 1000 × 4096 = 4096000.
         this.freeSpace = availableBlocks * blockSize;
      }

      this.initDeleteWhenPlay();

      LogUtil.debug("VodDownloadController", "Sdcard size enough, isInDelWhenPlayMode:" + this.deleteWhenPlay);
      LogUtil.debug("VodDownloadController", "contentLength:" + this.contentLength + " SdCard Free Size:" + this.freeSpace);
      if(this.contentLength < 0) {
         LogUtil.error("VodDownloadController", "mContentLength error!  value:" + this.contentLength);
      }

      this.initBlockCount();
      this.downloadingBlocks = new HashSet();
      this.httpBlocks = new HashSet();
      this.p2pBlocks = new HashSet();
      this.checkPos = 0;
      this.seekPos = 0;
      // Threshold used by p2pSchedule to decide how many in-flight peer blocks to force to HTTP.
      this.minBlockDuring = 3;
      IntentFilter intentFilter = new IntentFilter("cnc.cad.playpos");
      AppContext.getInstance().getContext().registerReceiver(this.playPosReceiver, intentFilter);
   }

   /**
    * Returns the number of block files removed; the block range is clamped to start at 0 before
    * use.
    */
   private int deleteBlockRange(int startIdx, int endIdx) {
      if(endIdx > this.blockCount) {
         endIdx = this.blockCount;
      }

      if(startIdx < 0) {
         startIdx = 0;
      }

      if(startIdx > endIdx) {
         return 0;
      } else {
         // Each file holds five blocks. fileIdx rounds startIdx up to the first whole file, and
         // fileCnt counts files that end at or before endIdx. For blocks 3 to 17, fileIdx is 7 / 5
         // = 1 and fileCnt is 18 / 5 - 1 = 2, so files 1 and 2 (blocks 5 to 14) are deleted and
         // the partly covered files 0 and 3 stay.
         int fileIdx = (startIdx + 4) / 5;
         int fileCnt = (endIdx + 1) / 5 - fileIdx;
         int delFileCnt = 0;

         String fileName;
         for(int i = 0; i < fileCnt; ++i) {
            fileName = this.cachePath + String.valueOf(fileIdx + i);
            File file = new File(fileName);
            if(file.exists() && file.isFile()) {
               file.delete();
               ++delFileCnt;
            }
         }

         // Every block in the range, including those in files that were kept, is marked missing
         // and its peer request cancelled, so the schedulers will fetch it again.
         for(int blockNo = startIdx; blockNo <= endIdx; ++blockNo) {
            this.blockStates[blockNo] = 0;
            this.p2pDownloader.cancelPieceRequest(P2pState.stats.gid, blockNo);
         }

         return delFileCnt;
      }
   }

   private void initBlockCount() {
      // Ceiling division by the block size: 500000 bytes gives 2 blocks plus a 90400-byte
      // remainder, so 3 blocks; 409600 gives exactly 2. The new array starts all zeros, meaning
      // every block is missing.
      if(contentLength % 204800 == 0) {
         blockCount = contentLength / 204800;
      } else {
         blockCount = contentLength / 204800 + 1;
      }

      LogUtil.debug("VodDownloadController", "bitmap size :" + this.blockCount);
      this.blockStates = new int[this.blockCount];
   }

   private void addHttpBlock(int blockNo) {
      // A block already in flight is skipped without advancing checkPos; fillHttpBlocks then
      // retries the same block, and idleCount bounds that.
      if(!downloadingBlocks.contains(blockNo)) {
         LogUtil.debug("VodDownloadController", "addHttpDlBlock :" + blockNo);
         // A stored block is not fetched again; only checkPos moves on.
         if(this.isBlockDone(blockNo)) {
            this.advanceCheckPos();
         } else {
            this.cacheStore.submitBlockTask(this.vodFile, blockNo, this.cacheFile);
            downloadingBlocks.add(blockNo);
            httpBlocks.add(blockNo);
            this.advanceCheckPos();
         }
      }
   }

   private void addP2pBlock(int blockNo) {
      // There is no stored-block check here; every caller tests isBlockDone first.
      if(!downloadingBlocks.contains(blockNo)) {
         LogUtil.debug("VodDownloadController", "add p2p block :" + blockNo);
         this.p2pDownloader.requestFile(P2pState.stats.gid, blockNo);
         downloadingBlocks.add(blockNo);
         p2pBlocks.add(blockNo);
         this.advanceCheckPos();
      }
   }

   final boolean isBlockDone(int blockNo) {
      // False past the last block and after resetState has nulled the array.
      return blockNo < this.blockCount && this.blockStates != null?this.blockStates[blockNo] == 1:false;
   }

   /**
    * Cancels the peer request and submits an HTTP task for the same block, which stays in
    * downloadingBlocks. Moving it from p2pBlocks to httpBlocks makes a later success count as HTTP
    * and a later failure take the HTTP branch of onError.
    */
   private void forceHttpDownload(int blockIdx) {
      LogUtil.debug("VodDownloadController", "force http download: " + blockIdx);
      this.p2pDownloader.cancelRequest(P2pState.stats.gid, blockIdx);
      this.cacheStore.submitBlockTask(this.vodFile, blockIdx, this.cacheFile);
      p2pBlocks.remove(blockIdx);
      httpBlocks.add(blockIdx);
      ++P2pState.stats.periodForcedHttpCount;
      ++P2pState.stats.forcedHttpCount;
   }

   // Counts the blocks from the current one needed to cover 25 s of MP4 data.
   private int countBlocksForDuration(int durationMs) {
      int duration = 0;
      int count = 0;
      // Each pass measures the range from the start of curBlock to the end of block curBlock +
      // count - 1, then increments count, so the result is one more than the block count of the
      // first range reaching 25000; with 3 blocks it returns 4. It also stops once curBlock +
      // count passes blockCount.
      while(duration < 25000 && this.curBlock + count <= this.blockCount) {
         duration = this.mediaTransform.GetMp4BufDuration(this.mediaHandle, this.curBlock * 204800, (this.curBlock + count) * 204800 - 1);
         ++count;
      }

      return count;
   }

   /**
    * Only removes in-flight blocks from the source sets; seek clears downloadingBlocks right
    * after, so those blocks lose every membership and can be scheduled anew.
    */
   private void removeDownloadingBlocks() {
      Iterator it = downloadingBlocks.iterator();

      while(it.hasNext()) {
         Integer bn = (Integer)it.next();
         p2pBlocks.remove(bn);
         httpBlocks.remove(bn);
      }

   }

   private boolean isInBothSets(int bn) {
      // The condition every forcing loop uses: in flight and still assigned to peers.
      return downloadingBlocks.contains(bn) && p2pBlocks.contains(bn);
   }

   /**
    * seek calls this before removeDownloadingBlocks, because it needs p2pBlocks still populated to
    * find which peer requests to cancel.
    */
   private void cancelP2pBlocks() {
      Iterator it = p2pBlocks.iterator();

      while(it.hasNext()) {
         int bn = ((Integer)it.next()).intValue();
         if(downloadingBlocks.contains(bn)) {
            this.p2pDownloader.cancelRequest(P2pState.stats.gid, bn);
         }
      }

   }

   /**
    * Never moves past the last block; the fill loops end when checkPos equals blockCount - 1. With
    * 10 blocks, a checkPos of 9 stays at 9.
    */
   final void advanceCheckPos() {
      synchronized(this.lock) {
         if(this.checkPos + 1 < this.blockCount) {
            ++this.checkPos;
         }

      }
   }

   /**
    * Returns the smallest in-flight block above blockNo, or Integer.MAX_VALUE when none exists.
    * For in-flight {2, 4, 9} and blockNo 4, it returns 9. Any exception while iterating yields
    * blockNo itself.
    */
   final int nextDownloadingBlock(int blockNo) {
      try {
         int nearest = Integer.MAX_VALUE;
         Iterator it = downloadingBlocks.iterator();

         while(it.hasNext()) {
            Integer val = (Integer)it.next();
            int n = val.intValue();
            if(n > blockNo && nearest > n) {
               nearest = n;
            }
         }

         return nearest;
      } catch (Exception ex) {
         ex.printStackTrace();
         return blockNo;
      }
   }

   private void startScheduling() {
      // taskRunning guards against a second timer; resetState clears it so switchVodFile can call
      // this again.
      if(this.taskRunning) {
         LogUtil.error("VodDownloadController", "setUpSchedulingTask call, but task is already running.");
      } else {
         if(!this.p2pDownloader.isReady()) {
            this.p2pDownloader.initClient();
         }

         String gid = P2pState.stats.gid;
         // Registers the channel for the shared gid with the cache path, the byte length and 5,
         // then caps transmit bandwidth at 104857600 (100 × 1024 × 1024).
         this.p2pDownloader.addP2pChannel(gid, "vod", this.cachePath, this.contentLength, 5);
         long bandwidth = 104857600L;
         this.p2pDownloader.limitTxBandwidth(gid, bandwidth);
         if(this.listener != null) {
            this.listener.onMessage(this.cachePath);
         }

         this.schedTimer = new Timer();
         // The check task first runs after 1 second and then every 5 seconds.
         this.schedTimer.schedule(new DownloadCheckTask(this), 1000L, 5000L);
         this.taskRunning = true;
      }
   }

   public final void start() {
      // The report scheduler is started before block scheduling begins.
      ReportScheduler.getInstance().start();
      this.startScheduling();
   }

   public final synchronized void seek(int blockNo) {
      this.seeking = true;

      int check;
      // Finds the first block at or after blockNo in state 0; stored and failed blocks are
      // skipped. For states [1, 1, 0, ...] and blockNo 0, checkPos becomes 2. If none is found,
      // checkPos keeps its value and seekPos equals blockCount, which fillHttpBlocks then ignores.
      for(check = blockNo; check < this.blockCount; ++check) {
         if(this.blockStates[check] != 1) {
            if(this.blockStates[check] == 0) {
               this.checkPos = check;
               break;
            }
         }
      }

      this.seekPos = check;
      LogUtil.debug("VodDownloadController", "seek to block:" + blockNo + " checkpos:" + this.checkPos);
      // After the executor switch, peer requests are cancelled and the in-flight sets emptied;
      // seeking stays true, so scheduling loops hold off until fillHttpBlocks applies seekPos.
      this.cacheStore.switchExecutor();
      this.cancelP2pBlocks();
      this.removeDownloadingBlocks();
      downloadingBlocks.clear();
      this.idleCount = 0;
      this.running = true;
   }

   public final void switchVodFile(String newFile, int len, String serverIp) {
      LogUtil.debug("VodDownloadController", "switchVodFile : old-" + this.vodFile + " new-" + newFile);
	  // An empty server address is replaced with a fixed default before the endpoints are built.
	  if (TextUtils.isEmpty(serverIp)) {
		  LogUtil.error("!!!", "serverIP is null, use default ip!!!!!!!");
		  serverIp = "203.0.113.10";
	  }
      // Tracker, channel and log-upload endpoints all derive from the server address with fixed
      // ports.
      P2pState.trackerAddress = serverIp + ":51230";
      P2pState.channelId = serverIp + ":51290";
      P2pState.logUploadUrl = "http://" + serverIp + ":80/log?index=12313";
      // resetState does not change cachePath, so oldCachePath still names the previous file; its
      // cache is handed to a CacheDeleter running on its own thread while the new file is set up.
      this.resetState();
      final String oldCachePath = this.cachePath;
      (new Thread(new CacheDeleter(this, oldCachePath))).start();
      // The new length must be set before initBlockCount and initDeleteWhenPlay read it.
      this.contentLength = len;
      this.vodFile = newFile;
      this.fileName = getFileNameFromUrl(this.vodFile, false);
      this.cachePath = StoragePaths.mediaDir + this.fileName;
      LogUtil.debug("VodDownloadController", "switchVodFile - H2pState.LogInfo.channel :" + P2pState.stats.gid);
      this.cacheFile = new File(this.cachePath);
      this.initBlockCount();
      this.initDeleteWhenPlay();
      this.startScheduling();
   }

   // Enters delete-while-play mode when the media is larger than the free space, for the first
   // file and for each file switched to.
   private void initDeleteWhenPlay() {
      if(this.contentLength > this.freeSpace) {
         this.deleteWhenPlay = true;
         // Limit is four fifths of free space in blocks: 1024000000 free bytes gives 4096000000 /
         // 5 / 204800 = 4000 blocks.
         this.delBlockCount = (int)((this.freeSpace << 2) / 5L / 204800L);
         // Any earlier timer is cancelled first so only one RefreshTask runs; it first fires after
         // 60 seconds and then every 60 seconds.
         if(this.delTimer != null) {
            this.delTimer.cancel();
            this.delTimer = null;
         }

         this.delTimer = new Timer();
         this.delTimer.schedule(new RefreshTask(this), 60000L, 60000L);
      } else {
         this.deleteWhenPlay = false;
      }
   }

   private void resetState() {
      // Clearing taskRunning lets a later startScheduling create a fresh timer.
      if(this.schedTimer != null) {
         this.schedTimer.cancel();
         this.taskRunning = false;
         this.schedTimer = null;
      }

      if(this.delTimer != null) {
         this.delTimer.cancel();
         this.delTimer = null;
      }

      // The channel is removed with the current gid before downloads are stopped.
      this.p2pDownloader.removeP2pChannel(P2pState.stats.gid);
      this.cacheStore.switchExecutor();
      this.p2pDownloader.stopDownload();
      // The parser is closed with the end call matching mediaType, and the handle and play time
      // are reset.
      if(this.mediaOpened) {
         this.headerPending = false;
         this.mediaOpened = false;
         if(this.mediaType == 0) {
            this.mediaTransform.EndMp4(this.mediaHandle);
         } else if(this.mediaType == 1) {
            this.mediaTransform.EndTs(this.mediaHandle);
         }

         this.mediaHandle = -1L;
         this.nowPlayTime = 0;
      }

      this.downloadingBlocks.clear();
      this.httpBlocks.clear();
      this.p2pBlocks.clear();
      this.checkPos = 0;
      // With blockStates null, isBlockDone returns false and onProgress ignores results until
      // initBlockCount runs again.
      this.vodFile = null;
      this.cacheFile = null;
      this.blockStates = null;
      this.blockCount = 0;
      this.successCount = 0;
      this.lastSuccessCount = 0;
      this.running = true;
      this.idleCount = 0;
      // Resets only the listed shared counters; other P2pState.stats fields keep their values.
      P2pState.stats.errorCode = 0;
      P2pState.stats.minBuffered = 0;
      P2pState.stats.maxBuffered = 0;
      P2pState.stats.httpSuccessCount = 0;
      P2pState.stats.httpFailureCount = 0;
      P2pState.stats.p2pSuccessCount = 0;
      P2pState.stats.p2pFailureCount = 0;
      P2pState.stats.forcedHttpCount = 0;
   }

   public final void stop() {
      LogUtil.debug("VodDownloadController", "STOP call ... ...");
      this.resetState();
      ReportScheduler.getInstance().stop();
      // The receiver is unregistered here; a stopped controller is not restarted by start, which
      // does not register it again.
      if(this.playPosReceiver != null) {
         AppContext.getInstance().getContext().unregisterReceiver(this.playPosReceiver);
      }

   }
   
   final int countBufferedBlocks() {
      int count = 0;

      // Counts the contiguous run of stored blocks after curBlock, not counting curBlock itself.
      // With curBlock 10, blocks 11 and 12 stored and 13 missing, the result is 2.
      for(int blockNo = this.curBlock + 1; blockNo < this.blockCount && this.blockStates[blockNo] == 1; ++count) {
         ++blockNo;
      }

      // periodMaxBuffered keeps the largest run seen; periodMinBuffered keeps the smallest, with 0 meaning
      // unset.
      if(count > P2pState.stats.periodMaxBuffered) {
         P2pState.stats.periodMaxBuffered = count;
      }

      if(P2pState.stats.periodMinBuffered == 0 || P2pState.stats.periodMinBuffered > count) {
         P2pState.stats.periodMinBuffered = count;
      }

      return count;
   }

   final int getBufferDuration() {
      int blockNo = this.curBlock + 1;
      int lastBuffedBlock = 0;

      // Finds the last block of the stored run after curBlock; it stays 0 when block curBlock + 1
      // is missing.
      for(; blockNo < this.blockCount && this.blockStates[blockNo] == 1; ++blockNo) {
         lastBuffedBlock = blockNo;
      }

      long endTimestamp = 0L;
      int duration = 0;
      // Returns 0 until the media header has been parsed.
      if(this.mediaOpened) {
         if(this.mediaType == 0) {
            // For MP4, the parser measures the duration of bytes from the file start to the end of
            // the last buffered block.
            endTimestamp = this.mediaTransform.GetMp4BufDuration(this.mediaHandle, 0L, (lastBuffedBlock + 1) * 204800 - 1);
         } else if(this.mediaType == 1) {
            endTimestamp = 1L;
            byte[] tsStart = new byte[188];
            int pktIndex = 204800 * (lastBuffedBlock + 1) / 188;

            // Steps back one 188-byte TS packet at a time from the end of the last buffered block.
            // It stops when a timestamp above 1 is read, the start of the block is passed, or the
            // media is closed. For lastBuffedBlock 0, it starts at packet 1089, offset 204732.
            while(endTimestamp <= 1L && this.mediaOpened && pktIndex * 188 >= 204800 * lastBuffedBlock) {
               int pktOffset = pktIndex * 188 % 204800;
               this.chunkStore.readChunk(this.cachePath, lastBuffedBlock, tsStart, pktOffset, 188);
               endTimestamp = this.mediaTransform.GetTsBufTimestamp(this.mediaHandle, tsStart, 188);
               --pktIndex;
            }

            if(endTimestamp > 1L) {
               // Rate is the bytes before the last buffered block divided by its timestamp; with
               // 10 blocks and a timestamp of 2048000 it is 1. The rate keeps its old value when
               // no timestamp above 1 was found.
               this.bytesPerSecond = (long)(204800 * lastBuffedBlock) / endTimestamp;
            }
         }

         // The result is relative to nowPlayTime, not to the start of the file.
         duration = (int)(endTimestamp - (long)this.nowPlayTime);
      }

      return duration;
   }

   final void tsSchedule() {
      int bufDuration = this.getBufferDuration();
      LogUtil.debug("VodDownloadController", "TSSchedule() -- buf time:" + bufDuration);
      // Downloading pauses above 600000 of buffered time, which the log message calls ten minutes.
      if(bufDuration <= 600000) {
         if(bufDuration < 15000) {
            // Number of blocks to force to HTTP: with 5000 buffered and a rate of 1, (20000 × 1) /
            // 204800 is 0, so 2 blocks; with a rate of 102 it is 9 + 2 = 11.
            int fastCount = (int)((25000L - (long)bufDuration) * this.bytesPerSecond / 204800L + 2L);

            for(int offset = 1; offset <= fastCount && !this.seeking; ++offset) {
               int blockNo = this.curBlock + offset;
               if(blockNo > this.blockCount - 1) {
                  break;
               }

               if(this.isInBothSets(blockNo)) {
                  this.forceHttpDownload(blockNo);
               }
            }
         }

        // Queues peer requests from checkPos until 40 are in flight, a seek starts, or checkPos
        // reaches the last block.
        while(downloadingBlocks.size() < 40 && !this.seeking) {
		    if(this.isBlockDone(this.checkPos)) {
			    this.advanceCheckPos();
		    } else if(!p2pBlocks.contains(this.checkPos)) {
			    this.addP2pBlock(this.checkPos);
		    }
		    if(this.checkPos == this.blockCount - 1) {
    			return;
    		}
		}
      } else {
         LogUtil.debug("VodDownloadController", "buffer time > 10 min, pause download");
      }

   }

   // Always marks the media as opened; the flag argument is not used.
   static void markMediaOpened(VodDownloadController controller, boolean opened) {
      controller.mediaOpened = true;
   }

   static void fillHttpBlocks(VodDownloadController controller) {
      // Each pass first applies a pending seek, then queues checkPos over HTTP. It stops once
      // idleCount exceeds 20 or checkPos reaches the last block, so from idleCount 0 it makes at
      // most 21 passes.
      while(controller.running) {
         if(controller.seeking) {
            if(controller.seekPos < controller.blockCount) {
               controller.checkPos = controller.seekPos;
            }
            controller.seeking = false;
         }

         controller.addHttpBlock(controller.checkPos);
         ++controller.idleCount;
         if(controller.idleCount <= 20 && controller.checkPos != controller.blockCount - 1) {
            continue;
         }

         controller.running = false;
      }
   }

   static void httpModeSchedule(VodDownloadController controller) {
      int bufCount;
      // In mode 0 with TS media, the buffer is taken as empty, so HTTP downloading never pauses
      // for buffer size.
      if(controller.scheduleMode == 0 && controller.mediaType == 1) {
         bufCount = 0;
      } else {
         bufCount = controller.countBufferedBlocks();
      }

      // Above 400 buffered blocks nothing is added; otherwise blocks are queued over HTTP until 40
      // are in flight, a seek starts, or checkPos reaches the last block.
      if(bufCount <= 400) {
         do {
            if(controller.downloadingBlocks.size() >= 40 || controller.seeking) {
               return;
            }

            if(controller.isBlockDone(controller.checkPos)) {
               controller.advanceCheckPos();
            } else if(!controller.httpBlocks.contains(controller.checkPos)) {
               controller.addHttpBlock(controller.checkPos);
            }
         } while(controller.checkPos != controller.blockCount - 1);

         return;
      }

      LogUtil.debug("VodDownloadController", "More http mode, buffer count :" + bufCount + ", pause download!");
   }

   static void p2pSchedule(VodDownloadController controller) {
      int forcedCount = 0;
      // delta is the number of successes since the previous call; the snapshot is taken before any
      // forcing so the next call measures from here.
      int delta = controller.successCount - controller.lastSuccessCount;
      controller.lastSuccessCount = controller.successCount;
      LogUtil.debug("VodDownloadController", "dc : " + delta + " mMinBlockDuring:" + controller.minBlockDuring);
      if(delta < controller.minBlockDuring) {
         // With minBlockDuring 3 and a delta of 1, two in-flight peer blocks are forced to HTTP,
         // walking upward from the lowest in-flight block above 0; the walk ends early when no
         // higher in-flight block remains.
         int needCount = controller.minBlockDuring - delta;
         int blockNo = 0;

         do {
            if(controller.seeking) {
               break;
            }

            blockNo = controller.nextDownloadingBlock(blockNo);
            if(blockNo == Integer.MAX_VALUE) {
               break;
            }

            boolean inP2p = controller.isInBothSets(blockNo);
            LogUtil.debug("VodDownloadController",
                  "blockNo:" + blockNo + "isInDl:" + controller.downloadingBlocks.contains(blockNo) + " isInP2p:" + controller.p2pBlocks.contains(blockNo));
            if(inP2p) {
               controller.forceHttpDownload(blockNo);
               ++forcedCount;
            }
         } while(forcedCount < needCount);
      }

      // After forcing, the fill loop tops up peer requests to 40 from checkPos, as in the other
      // peer schedulers.
      while(controller.downloadingBlocks.size() < 40 && !controller.seeking) {
         if(controller.isBlockDone(controller.checkPos)) {
            controller.advanceCheckPos();
         } else if(!controller.p2pBlocks.contains(controller.checkPos)) {
            controller.addP2pBlock(controller.checkPos);
         }

         if(controller.checkPos == controller.blockCount - 1) {
            break;
         }
      }
   }

   static void accurateScheduleByTime(VodDownloadController controller) {
      // Only MP4 is scheduled by time here; TS goes to tsSchedule, and any other type does
      // nothing.
      switch(controller.mediaType) {
         case 0: {
            int bufDuration = controller.getBufferDuration();
            LogUtil.debug("VodDownloadController", "MP4Schedule() -- buf time:" + bufDuration);
            if(bufDuration > 600000) {
               LogUtil.debug("VodDownloadController", "buffer time > 10 min, pause download");
               break;
            }

            if(bufDuration < 15000) {
               // Asks the parser for the byte offset reached 25000 after nowPlayTime; -1 means it
               // could not tell, and block counting from curBlock is used instead.
               long endOffset = controller.mediaTransform.GetMp4EndOffsetByStartTime(controller.mediaHandle, controller.nowPlayTime, 25000);
               int needCount;
               if(endOffset == -1L) {
                  needCount = controller.countBlocksForDuration(25000);
                  LogUtil.debug("VodDownloadController", "25s need count:" + needCount);
               } else {
                  // With endOffset 1024000 and curBlock 2, 1024000 / 204800 - 2 = 3 blocks after
                  // curBlock are checked for forcing.
                  needCount = (int)(endOffset / 204800L - controller.curBlock);
               }

               for(int offset = 1; offset <= needCount && !controller.seeking; ++offset) {
                  int blockNo = controller.curBlock + offset;
                  if(blockNo > controller.blockCount - 1) {
                     break;
                  }

                  if(controller.isInBothSets(blockNo)) {
                     controller.forceHttpDownload(blockNo);
                  }
               }
            }

            // Adds peer blocks until the MP4 duration from the start of curBlock to the end of
            // checkPos reaches 200000, a seek starts, the media closes, or the last block is
            // reached; this loop does not check the 40-block in-flight count.
            int duration = controller.mediaTransform.GetMp4BufDuration(controller.mediaHandle, controller.curBlock * 204800, (controller.checkPos + 1) * 204800 - 1);
            while(duration < 200000) {
               LogUtil.debug("VodDownloadController",
                     "accurateScheduleByTime dur:" + duration + " " + controller.checkPos + " " + controller.blockCount);
               if(controller.seeking || !controller.mediaOpened) {
                  break;
               }

               if(controller.isBlockDone(controller.checkPos)) {
                  controller.advanceCheckPos();
               } else if(!controller.p2pBlocks.contains(controller.checkPos)) {
                  controller.addP2pBlock(controller.checkPos);
               }

               duration = controller.mediaTransform.GetMp4BufDuration(controller.mediaHandle, controller.curBlock * 204800, (controller.checkPos + 1) * 204800 - 1);
               if(controller.checkPos >= controller.blockCount - 1) {
                  break;
               }
            }
            break;
         }
         case 1:
            controller.tsSchedule();
            break;
         default:
            break;
      }
   }

   static void accurateScheduleByData(VodDownloadController controller) {
      int bufCount = controller.countBufferedBlocks();
      LogUtil.debug("VodDownloadController", "accurateScheduleByData() -- buf count:" + bufCount);
      // Above 200 buffered blocks nothing is added; below 10, any of the next 15 blocks still held
      // by peers are forced to HTTP before the usual fill.
      if(bufCount <= 200) {
         if(bufCount < 10) {
            for(int offset = 1; offset <= 15 && !controller.seeking; ++offset) {
               int blockNo = controller.curBlock + offset;
               if(blockNo > controller.blockCount - 1) {
                  break;
               }

               if(controller.isInBothSets(blockNo)) {
                  controller.forceHttpDownload(blockNo);
               }
            }
         }

         while(controller.downloadingBlocks.size() < 40 && !controller.seeking) {
            if(controller.isBlockDone(controller.checkPos)) {
               controller.advanceCheckPos();
            } else if(!controller.p2pBlocks.contains(controller.checkPos)) {
               controller.addP2pBlock(controller.checkPos);
            }

            if(controller.checkPos == controller.blockCount - 1) {
               return;
            }
         }

         return;
      }

      LogUtil.debug("VodDownloadController", "buffer count > 200, pause download");
   }

   static void regularDelData(VodDownloadController controller) {
      // Deletion only runs when scheduleMode is not 0, and only once the stored-block count
      // reaches delBlockCount.
      if(controller.scheduleMode != 0) {
         int doneCount = 0;

         for(int i = 0; i < controller.blockCount; ++i) {
            if(controller.blockStates[i] == 1) {
               ++doneCount;
            }
         }

         if(doneCount >= controller.delBlockCount) {
            // Keeps a window from 30 blocks behind curBlock to delBlockCount - 30 ahead. With
            // curBlock 100 and delBlockCount 4000, blocks 0 to 70 and 4070 to the last are
            // deleted; with curBlock 20 the first range is empty and deletes nothing.
            controller.deleteBlockRange(0, controller.curBlock - 30);
            controller.deleteBlockRange(controller.curBlock + controller.delBlockCount - 30, controller.blockCount - 1);
         }

         return;
      }

      LogUtil.debug("VodDownloadController", "regularDelData-- : mScheduleMode FORECAST can't del success");
   }

   private static String currentTimeHex() {
      // Seconds since the epoch in lowercase hex, sent as wsTime by buildSignedUrl.
      long time = System.currentTimeMillis() / 1000L;
      return Long.toHexString(time);
   }

   @Override
   public final void onProgress(String cachePath, int blockNo) {
      LogUtil.debug("VodDownloadController", "onDownloadSuccess :" + cachePath + "  " + blockNo);
      // Results for another cache path, or arriving after resetState, only get logged.
      if(this.blockStates != null && cachePath.equals(this.cachePath)) {
         this.downloadingBlocks.remove(blockNo);
         this.blockStates[blockNo] = 1;
         ++this.successCount;
         // The arrival of block 0 triggers format detection from the first 20 bytes of its file;
         // MP4 and TS each get a fresh parser handle and an init thread, with headerPending set
         // first.
         if(blockNo == 0) {
            byte[] buf = new byte[20];
            String headPath = this.cachePath + "0";
            int readLen = ChunkFileStore.readFile(headPath, buf, 0L, buf.length);
            if(readLen == -1) {
               LogUtil.error("VodDownloadController", "BlockNo 0 : read head file for type prase error, len:" + readLen);
            } else {
               this.mediaType = MediaTransform.detectFormat(buf);
               if(this.mediaType == 0) {
                  this.headerPending = true;
                  this.mediaHandle = this.mediaTransform.InitMp4();
                  (new Thread(new Mp4InitTask(this))).start();
               } else if(this.mediaType == 1) {
                  this.headerPending = true;
                  this.mediaHandle = this.mediaTransform.InitTs();
                  (new Thread(new TsInitTask(this))).start();
               }
            }
         }

         // HTTP membership is checked first, so a forced block counts as HTTP, and HTTP-fetched
         // blocks are announced to peers through markFileHave. Success does not remove the block
         // from either source set.
         if(this.httpBlocks.contains(blockNo)) {
            this.p2pDownloader.markFileHave(P2pState.stats.gid, blockNo);
            ++this.httpSuccessCount;
            ++P2pState.stats.httpSuccessCount;
            ++P2pState.stats.prefetchCount;
         } else if(this.p2pBlocks.contains(blockNo)) {
            ++this.p2pSuccessCount;
            ++P2pState.stats.p2pSuccessCount;
            ++P2pState.stats.cacheMisses;
         }
      } else {
         LogUtil.debug("VodDownloadController", "onDownloadSuccess :return, " + cachePath + "  " + this.cachePath + " " + this.fileName);
      }

   }

   public final int[] getBlockStates() {
      return this.blockStates;
   }

   @Override
   public final void onError(String cachePath, int blockNo) {
      LogUtil.error("VodDownloadController", "onDownloadFailed:" + cachePath + "blockNo:" + blockNo);
      // Out-of-range block numbers are only logged. Failures on stored or twice-failed blocks
      // change nothing.
      if(blockNo >= blockCount) {
         LogUtil.error("VodDownloadController", "blockNo err! now:" + blockNo + " size:" + blockCount);
      } else if(this.blockStates[blockNo] == 0) {
         // A missing block that failed with peers is retried over HTTP; one that failed over HTTP
         // becomes -1 and is retried once on the alternate executor; a failure at -1 marks it -2
         // and drops it from the in-flight set.
         if(this.p2pBlocks.contains(blockNo)) {
            ++P2pState.stats.p2pFailureCount;
            ++P2pState.stats.reconnectCount;
            this.forceHttpDownload(blockNo);
         } else if(this.httpBlocks.contains(blockNo)) {
            ++P2pState.stats.httpFailureCount;
            ++P2pState.stats.cacheHits;
            this.blockStates[blockNo] = -1;
            this.cacheStore.runOnAlternateExecutor(this.vodFile, blockNo, this.cacheFile);
         }
      } else if(this.blockStates[blockNo] == -1) {
         this.blockStates[blockNo] = -2;
         this.downloadingBlocks.remove(blockNo);
      }

   }

   public static String getFileExtension(File file) {
      String name = file.getName();
      // 47, 92 and 46 are the character codes of '/', '\' and '.'. An extension is returned only
      // when the last dot follows the last separator: "movie.mp4" gives "mp4", "a.b/c" gives "".
      int s = Math.max(name.lastIndexOf(47), name.lastIndexOf(92));
      int p = name.lastIndexOf(46);
      String ext = p > s?name.substring(p + 1):"";
      return ext;
   }

   public static String md5(String str) {
      try {
         MessageDigest algorithm = MessageDigest.getInstance("MD5");
         // Hashes the string's bytes in the platform default charset.
         algorithm.update(str.getBytes());
         byte[] md5hash = algorithm.digest();
         StringBuffer hexString = new StringBuffer();

         for(int i = 0; i < md5hash.length; ++i) {
            // Single-digit hex values get a leading 0, so byte 0x0A becomes "0a" and the result is
            // 32 lowercase hex digits; if MD5 is unavailable the result is "".
            String hex = Integer.toHexString(255 & md5hash[i]);
            if(hex.length() < 2) {
               hexString.append(0);
            }

            hexString.append(hex);
         }

         str = hexString.toString();
         return str;
      } catch (NoSuchAlgorithmException ex) {
         ex.printStackTrace();
         return "";
      }
   }

   // The extension is always stripped; the flag is ignored.
   private static String getFileNameFromUrl(String filePath, boolean withExt) {
      int pos = filePath.lastIndexOf("?");
      String fileName = pos == -1?filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()):filePath.substring(filePath.lastIndexOf("/", pos) + 1, pos);
      int posExt = fileName.indexOf(".");
      if(posExt != -1) {
         fileName = fileName.substring(0, posExt);
      }

      return fileName;
   }

   public static String buildSignedUrl(String id) {
      String ret = null;
      // Null or empty ids give null, as does an id that is not a valid URI.
      if(!TextUtils.isEmpty(id)) {
         String timeStamp = currentTimeHex();
         StringBuilder sb = new StringBuilder();
         sb.append(id).append("?wsSecret=");

         try {
            sb.append(md5("SECRET_KEY_PLACEHOLDER" + (new URI(id)).getPath() + timeStamp)).append("&");
            sb.append("wsTime=").append(timeStamp);
         } catch (URISyntaxException ex) {
            ex.printStackTrace();
            return ret;
         }

         ret = sb.toString();
      }

      return ret;
   }

   public static String stripToFileName(String desc) {
      if(desc != null && !desc.isEmpty()) {
         // Keeps the text after the last '/' unless the slash is the final character, then drops
         // everything from the last '?': "a/b/c.mp4?x" gives "c.mp4", and "a/b/" is returned
         // unchanged.
         int pos = desc.lastIndexOf("/");
         if(pos >= 0 && pos < desc.length() - 1) {
            desc = desc.substring(pos + 1);
         }

         pos = desc.lastIndexOf("?");
         if(pos >= 0) {
            desc = desc.substring(0, pos);
         }
      } else {
         desc = "";
      }

      return desc;
   }

   public static void cleanMediaKeep(String path, long keepTime) {
      if(!TextUtils.isEmpty(path)) {
         // Asks WsStateService to clean the media path with message 0 and the given keep time;
         // empty paths do nothing.
         Intent intent = new Intent(AppContext.getInstance().getContext(), WsStateService.class);
         intent.setAction("cnc.cad.clean.media");
         intent.putExtra("wsStateMsg", 0);
         intent.putExtra("path", path);
         intent.putExtra("keepTime", keepTime);
         AppContext.getInstance().startServiceIntent(intent);
      }
   }

   public static void cleanMediaLong(String path, long keepTime) {
      if(!TextUtils.isEmpty(path)) {
         // Same request with message 2; the keepTime argument is not used and a fixed 432000000 is
         // sent instead.
         Intent intent = new Intent(AppContext.getInstance().getContext(), WsStateService.class);
         intent.setAction("cnc.cad.clean.media");
         intent.putExtra("wsStateMsg", 2);
         intent.putExtra("path", path);
         intent.putExtra("keepTime", 432000000L);
         AppContext.getInstance().startServiceIntent(intent);
      }
   }

   public static boolean ensureDirectory(String absolutePath) {
      File dir = new File(absolutePath);
      // Creates missing directories; an existing path is true only if it is a directory, so an
      // existing plain file gives false.
      return !dir.exists()?dir.mkdirs():(dir.exists() && dir.isDirectory()?true:false);
   }

   public static boolean isNetworkConnected(Context context) {
      boolean ret = false;
      // True if any network reports CONNECTED; false when the connectivity service is unavailable.
      ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
      if(connectivity != null) {
         NetworkInfo[] info = connectivity.getAllNetworkInfo();

         for(int i = 0; i < info.length; ++i) {
            NetworkInfo.State tmp = info[i].getState();
            if(NetworkInfo.State.CONNECTED == tmp) {
               ret = true;
               break;
            }
         }
      }

      return ret;
   }

   public static String urlDecode(String dataStr) {
      // Returns the input unchanged if the UTF-8 charset is not supported.
      String ret = dataStr;

      try {
         ret = URLDecoder.decode(dataStr, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
         ex.printStackTrace();
      }

      return ret;
   }

   public static String base64Decode(String encoded) {
      String ret = "";
      // Uses the URL-safe alphabet without padding or line breaks and turns the bytes into a
      // string in the platform default charset; null or empty input gives "".
      if(encoded != null && !encoded.isEmpty()) {
         try {
            // Any decode error yields "".
            byte[] decoded = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if(decoded != null) {
               ret = new String(decoded);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      return ret;
   }

}
