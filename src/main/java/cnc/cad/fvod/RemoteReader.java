/*
 * Background thread that fetches a URL with HttpURLConnection and streams the body into a NIO
 * Pipe. Before starting it, a consumer takes the source end from getSourceChannel. run copies the
 * client's request headers except Host, then sends the request. Only a 200 or 206 body is copied,
 * chunk by chunk, into the sink. The finally block always closes the sink, so the consumer sees
 * end of stream on success, on failure, or on another status. A consumer can call close to shut
 * the sink, and the copy loop then stops.
 */
package cnc.cad.fvod;

import cnc.cad.logging.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

public class RemoteReader extends Thread
{
	private final static String tag = RemoteReader.class.getSimpleName();
	
	/**
	 * Opened in the constructor; the source end goes to the consumer and run writes the sink end.
	 */
	private Pipe pipe;
	private Pipe.SinkChannel sink;
	private HttpURLConnection conn;
	private InputStream mIstream;
	/**
	 * Filled from the response header fields by index; HashMap also accepts the null key that
	 * HttpURLConnection gives the status line.
	 */
	private Map headers = new HashMap();

	private HttpRequest request;
	private HttpResponse response;
	private String url;

    /**
     * Bytes pushed into the sink by the current run, logged when the thread ends.
     */
    private long bytesSent;
	
	public RemoteReader(HttpRequest request, HttpResponse response,
			String url)
	{
		try {
			this.pipe = Pipe.open();
		} catch ( IOException e1) {
			e1.printStackTrace();
		}
        this.sink = pipe.sink();
		
		this.request = request;
		this.response = response;
		this.url = url;
		this.bytesSent = 0;
	}
	
	public final Pipe.SourceChannel getSourceChannel()
	{
		return pipe.source();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run()
	{
		try
		{
			// -------- use conn ---------
			URL aURL = new URL(url);
			conn = (HttpURLConnection)aURL.openConnection();
			// Waits up to 60 s to connect and 5 min for each read.
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(300000);

			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoOutput(false);
			conn.setDoInput(true);

			// ---- headr-fix ------------
			conn.setRequestProperty("Accept", "*/*");
			// Set before the client headers are copied, so a client Accept-Encoding replaces this
			// value, because setRequestProperty overwrites.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			
			Header[] requestHeaders = request.getAllHeaders();
			for(Header header : requestHeaders)
			{
				String key = header.getName();
				String value = header.getValue();
				LogUtil.debug(tag, "--request Header: " + key + " : " + value);
				
				// Host is left out so HttpURLConnection derives it from the target URL.
				if(!key.equalsIgnoreCase("Host"))
				{
					conn.setRequestProperty(key, value);
				}
			}

			// --- connect -------
			conn.connect();

			int statusCode = conn.getResponseCode();
			LogUtil.info(tag, "++backend response code:" + statusCode);

			if(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT)
			{
				// parse http headers
				headers = new HashMap();
				int index = 0;
				while(true)
				{
					// The scan stops at the first index with no field value.
					String v = conn.getHeaderField(index);
					if(v == null)
					{
						break;
					}
					else
					{
						String key = conn.getHeaderFieldKey(index);
						headers.put(key, v);
					}
					index++;
				}

				mIstream = conn.getInputStream();

				response.getAllHeaders();

				// read, write data
                bytesSent = 0;
                int numBytesReaded;
				byte[] data = new byte[128 * 1024]; // 128K
				ByteBuffer buffer = ByteBuffer.allocate(data.length);
				
				LogUtil.info(tag, "http istream read data start..");
				while( (numBytesReaded = mIstream.read(data)) >= 0)
				{
					// A consumer that called close stops the copy here; the chunk just read is
					// dropped.
					if(!sink.isOpen())
					{
						LogUtil.warn(tag, "sink channel closed, break");
						break;
					}

            		// write to pipe sink
					buffer.clear();
					buffer.put(data, 0, numBytesReaded);
					
					buffer.flip();
					// A channel write may take only part of the buffer, so it loops. A full pipe
					// blocks the write, which slows remote reads to the consumer's pace.
					while(buffer.hasRemaining())
					{
						sink.write(buffer);
					}
                    
                    // record bytes
                    bytesSent += numBytesReaded;
				}
				if(numBytesReaded < 0)
				{
					LogUtil.warn(tag, "http istream read return < 0, no more data.");
				}
				LogUtil.info(tag, "http istream read data finish.");
			}
			else
			{
				// Other statuses send no bytes; the finally block still closes the sink, so the
				// consumer reads end of stream at once.
				conn.disconnect();
			}

		}
		catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
		}
		catch (SocketTimeoutException e1) {
			e1.printStackTrace();
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			LogUtil.warn(tag, "reader stopped, thread finish, sent bytes=" + bytesSent);
			// Closing the sink is what ends the consumer's read loop with -1.
			closeSink();
			if(conn != null)
			{
				LogUtil.debug(tag, "HttpURLConnection disconnected!");
				conn.disconnect();
				conn = null;
			}
		}
	}

	private void closeSink()
	{
		try
		{
			if(sink!=null && sink.isOpen())
				sink.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		LogUtil.info(tag, "sink channel closed.");
	}

	/**
	 * Closes the sink channel.
	 */
	public final void close()
	{
		try
		{
			// Same close as closeSink, but public for the consumer thread; repeat calls, as
			// PipeEntity makes, skip a sink already closed.
			if(sink!=null && sink.isOpen())
				sink.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		LogUtil.info(tag, "all channel closed.");
	}
}
