/*
 * Serves one accepted local-socket connection. It reads text in chunks of up to 128 chars, joins
 * them into ";"-terminated items of the form key:value, and applies each item to P2pState.stats,
 * P2PDownloader or ErrorReporter. Partial items are carried between reads in lastMsg and isNotEnd.
 * The loop ends at end of stream, when owner.running is false at the top of a pass, or on an
 * IOException, and the finally block closes the socket in every case.
 */
package cnc.cad.h2p;

import android.net.LocalSocket;
import android.text.TextUtils;
import android.util.Log;

import cnc.cad.h2p.p2p.P2PDownloader;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

final class SocketReaderThread extends Thread {
	private LocalSocketServer owner;
    private final LocalSocket socket;
    
    SocketReaderThread(LocalSocketServer server, LocalSocket socket) 
    {
    	this.owner = server;
        this.socket = socket;
    }
    
    @Override
    public final void run() 
    {
		try 
		{
			InputStream is = this.socket.getInputStream();
			OutputStream os = this.socket.getOutputStream();
			// The reader uses the platform default charset to turn bytes into chars.
			InputStreamReader isr= new InputStreamReader(is);
			char[] bufChar = new char[128];
			String lastMsg = null;
			boolean isNotEnd = false;
			while (owner.running)
			{
				Arrays.fill(bufChar,(char)0);
				// Returns the number of chars read, up to 128, or -1 at end of stream; it blocks,
				// so running is checked only between reads.
				int bytes = isr.read(bufChar);
				if(bytes == -1) {
					break;
				}
				String rlt = new String(bufChar, 0, bytes);
				LogUtil.debug("LocalSocketThread", "socket rec p2p msg :" + rlt);
				// Example: a read of "us:12;ds:3" applies us:12 and holds "ds:3"; a following read
				// of "4;" then becomes "ds:34;".
				if(isNotEnd) {
					rlt = lastMsg + rlt;
					isNotEnd = false;
				}
				String complete = rlt;
				if(!rlt.endsWith(";")) {
					isNotEnd = true;
					// With no ";" at all, lastIndexOf gives -1, so the whole text is held and
					// complete becomes empty, which the check below skips.
					lastMsg = rlt.substring(rlt.lastIndexOf(";") + 1, rlt.length());
					// the unterminated tail waits in lastMsg for the next read
					complete = rlt.substring(0, rlt.lastIndexOf(";") + 1);
				}
				if(complete.length() == 0) {
					continue;
				}

				// split drops trailing empty strings, so the final ";" yields no empty item; an
				// empty item between two ";" splits into one field and is logged as an error.
				final String[] params = complete.split(";");
				for(final String s : params) {
					// Values cannot contain ":" because extra colons make extra fields; for
					// example, "log18:a:b" stores only "a".
					final String[] itemString = s.split(":");
					// Parse and substring failures are caught per item, so one bad item is logged
					// and the rest of the batch still runs.
					try {
					if (itemString != null && itemString.length >= 2) {
							// fc needs exactly three values, a string, a long and an int, which
							// are passed to P2PDownloader.onFinish.
							if (itemString[0].equals("fc") && itemString.length == 4) {
								P2PDownloader.getInstance().onFinish(itemString[1], Long.valueOf(itemString[2]).longValue(), Integer.valueOf(itemString[3]).intValue());
							} else if (itemString[0].equals("mh")){
								// Only the value 1 turns this mode on; any other number turns it
								// off.
								P2pState.moreHttpMode = Integer.valueOf(itemString[1]) == 1;
							} else if (itemString[0].equals("us")) {
								// StatsHandler prints both speeds as KB/s.
								P2pState.stats.p2pUpSpeed = Integer.valueOf(itemString[1]);
								P2pState.lastUploadSpeed = P2pState.stats.p2pUpSpeed;
							} else if (itemString[0].equals("ds")) {
								P2pState.stats.p2pDownSpeed = Integer.valueOf(itemString[1]);
								P2pState.lastDownloadSpeed = P2pState.stats.p2pDownSpeed;
							} else if (itemString[0].equals("upc")) {
								P2pState.stats.upPeerCount = Integer.valueOf(itemString[1]);
							} else if (itemString[0].equals("dpc")) {
								P2pState.stats.downPeerCount = Integer.valueOf(itemString[1]);
							} else if (itemString[0].equals("ud")) {
								// "ud", "peer-data" and "http-data" add to running totals, while
								// "us", "ds", "upc" and "dpc" overwrite. "http-data" also keeps
								// its last value in lastHttpDataSize.
								P2pState.stats.uploadDataSize += Long.valueOf(itemString[1]);
							} else if (itemString[0].equals("log18")) {
								P2pState.stats.remark = itemString[1];
							} else if (itemString[0].equals("pid")) {
								P2pState.stats.peerId = itemString[1];
							} else if (itemString[0].equals("peer-data")) {
								P2pState.stats.p2pDataSize = P2pState.stats.p2pDataSize + Long.valueOf(itemString[1]);
							} else if (itemString[0].equals("http-data")) {
								P2pState.stats.lastHttpDataSize = Long.valueOf(itemString[1]);
								P2pState.stats.httpDataSize = P2pState.stats.httpDataSize + Long.valueOf(itemString[1]);
							} else if (itemString[0].equals("error")) {
								if(!TextUtils.isEmpty(itemString[1])){
									// The value has the form code,message: "error:7,timeout"
									// reports code 7 with "timeout". With no comma, substring(0,
									// -1) throws and the item is logged. Only the first comma
									// splits, so the message may contain more commas.
									String code = itemString[1].substring(0, itemString[1].indexOf(","));
									String errmsg = itemString[1].substring(itemString[1].indexOf(",") + 1, itemString[1].length());
									// getContext is null until AppContext.setContext has been
									// called.
									ErrorReporter.sendError(AppContext.getInstance().getContext(), Integer.valueOf(code), errmsg);
								}else {
									LogUtil.error("LocalSocketThread", "socket rec error msg:" + s);
								}
							} else {
								LogUtil.error("LocalSocketThread", "socket rec error msg:" + s);
							}
					} else {
						LogUtil.error("LocalSocketThread", "socket rec error msg:" + s);
					}
					} catch (NumberFormatException e) {
						LogUtil.error("LocalSocketThread", "socket rec error msg:" + s);
					} catch (StringIndexOutOfBoundsException e) {
						LogUtil.error("LocalSocketThread", "socket rec error msg:" + s);
					}
				}
			}
			LogUtil.debug("LocalSocketThread", "waitReadSocket out.....");
		} 
		catch (IOException ex) 
		{
            Log.v("LocalSocketThread", "in echo thread loop: " + ex.getMessage());
        }
		finally
		{
			try
			{
				// Closing here covers every exit, including end of stream and a cleared running
				// flag.
				this.socket.close();
			}
			catch (IOException e)
			{
				Log.v("LocalSocketThread", "close socket: " + e.getMessage());
			}
		}
       }
}
