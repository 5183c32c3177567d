/*
 * Serves an HTTP response body by copying bytes from a pipe to the client's output stream. writeTo
 * starts a RemoteReader thread that fetches the URL and writes into a pipe, then copies from the
 * pipe's source end, storing the running count under the "ByteSent" context attribute. When
 * StoragePaths.httpFallbackEnabled is set, the remote copy stops once the count passes a
 * read-ahead limit. A LocalReader then serves the rest of the requested range, starting at
 * range.start plus the bytes already sent. The limit is 1M, or 5M for a small tail range of an
 * entry cached within the last 300 seconds.
 */
package cnc.cad.fvod;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.stream.cache.ByteRange;
import cnc.cad.stream.cache.CacheEntry;
import cnc.cad.logging.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.Date;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.protocol.HttpContext;

public class PipeEntity extends BasicHttpEntity
{
	private static final String tag = PipeEntity.class.getSimpleName();
	/**
	 * Bytes copied from the remote reader before switching to the local reader; writeTo uses five
	 * times this for recent tail blocks.
	 */
	private static final long TS_READ_AHEAD_SIZE = 1024 * 1024L; // 1M
	
	private long totalLength;
	/**
	 * totalLength only resolves an open end (-1) when the remaining range is built after the
	 * remote phase.
	 */
	private long contentLength;
	private String url;
	private HttpContext context;
	private HttpRequest request;
	private HttpResponse response;
	
	/**
	 * Inclusive byte range the client asked for; its start is the base for the offset where the
	 * local reader resumes.
	 */
	private ByteRange range;
	
	public PipeEntity(HttpContext context, HttpRequest request, HttpResponse response,
			String url, long contentLength, long totalLength, ByteRange range)
	{
		this.context = context;
		this.request = request;
		this.response = response;
		this.range = range;
		this.url = url;
		this.contentLength = contentLength;
		this.totalLength = totalLength;
	}
	
	@Override
	public long getContentLength() 
	{
		return contentLength;
	}

	@Override
	public boolean isRepeatable() 
	{
		// The body comes from a pipe that can be read only once, so it cannot be replayed.
		return false;
	}

	@Override
	public boolean isStreaming() 
	{
		return true;
	}
	
	public void writeTo(final OutputStream outstream) throws IOException
	{
		// use RemoteReader to get remote data
		RemoteReader mRemoteReader = null;
	    
		// read, write data response user agent
        byte[] data = new byte[128 * 1024]; // 128K
        // Same capacity as data, so one channel read always fits in the array written to the
        // stream.
        ByteBuffer buffer = ByteBuffer.allocate(data.length);
        long bytesSent = 0;
        long tsReadAheadSize = TS_READ_AHEAD_SIZE;
		
	    // 1. larger read-ahead for a recently cached ts tail block
	    FvodController.getInstance();
        CacheEntry cacheEntry = FvodController.getEntry(url);
        if(cacheEntry != null)
        {
        	Date date = cacheEntry.getDate();
        	long deltaSec = (new Date().getTime()-date.getTime())/(1000);
        	// Example: entry dated 100 s ago and range 2000000-4000000 (2000001 bytes, at most
        	// 5242880) gives a 5M read-ahead; a range starting at byte 0 always keeps 1M.
        	if(deltaSec < 300 && range.start > 0 && range.end > 0 && range.length() <= TS_READ_AHEAD_SIZE*5) // (300s read 5M)
        	{
        		tsReadAheadSize = TS_READ_AHEAD_SIZE*5;
        		LogUtil.info(tag, "readahead Ts tail block..");
        	}
        }
        
        // 2. begin remote read
		try 
        {
			LogUtil.info(tag, "pipe istream read data start..");
			LogUtil.info(tag, "pipe istream read from remote reader..");
			mRemoteReader = new RemoteReader(request, response, url);
			Pipe.SourceChannel source = mRemoteReader.getSourceChannel();
        	// The source channel is taken before the thread starts, so nothing the thread writes
        	// is missed.
        	mRemoteReader.start();

        	LogUtil.debug(tag, "pipe istream start reading..");
        	bytesSent = 0;
            int numBytesReaded;
            while(true)
            {
            	buffer.clear();
            	// Blocks until the remote thread writes or closes its sink; -1 comes once
            	// RemoteReader closes the sink after the body ends, a failure, or a status other
            	// than 200/206.
            	numBytesReaded = source.read(buffer);
            	if(numBytesReaded < 0)
            	{
            		LogUtil.error(tag, "pipe read size < 0");
            		break;
            	}
            	
            	// write to http response user agent
            	buffer.flip();
            	// The channel fills a ByteBuffer but OutputStream takes a byte array, so each
            	// chunk is copied across.
            	buffer.get(data,0, numBytesReaded);
            	outstream.write(data, 0, numBytesReaded);
                
                // record bytes
                bytesSent += numBytesReaded;
                context.setAttribute("ByteSent", bytesSent); // update user agent send bytes
                
                // 1. check for readahead switch
                if(StoragePaths.httpFallbackEnabled)
                	if(bytesSent > tsReadAheadSize)
                		break;
            }
        } 
        catch(IOException e)
        {
        	LogUtil.warn(tag, String.format("pipe entity rw(bytes=%d) throw exception: %s",
        			bytesSent, e.getMessage()));
        	// Closing the sink makes the remote thread stop writing; the exception is rethrown, so
        	// no local fallback runs.
        	mRemoteReader.close();
        	throw e;
        } 
        catch(Exception e) {
        	// Other exceptions are only printed, so control still reaches the fallback step below.
        	e.printStackTrace();
        } 
        finally
        {
        	LogUtil.debug(tag, "mRemoteReader stop and close..");
        	mRemoteReader.close();
        	mRemoteReader.getSourceChannel().close();
        }

        // Without fallback, the remote copy was the whole body.
        if(!StoragePaths.httpFallbackEnabled)
        	return;
        
    	// continue from the first byte the remote reader did not send
    	ByteRange localReqRange = range;
    	// With nothing sent yet, the local reader gets the original range unchanged.
    	if(bytesSent > 0)
    	{
    		// Example: range 0-2999999 with 1179648 bytes sent gives 1179648-2999999; a -1 end
    		// resolves to totalLength-1.
    		localReqRange = new ByteRange(range.start+bytesSent, range.end, totalLength);
    		
    		// check remain range not exceed end
    		if(localReqRange.length() <= 0)
    		{
    			LogUtil.warn(tag, "schedule: finish! local reader no need to read remainRange: " + localReqRange.toHeaderValue());
    			return;
    		}
    	}
    		
    	LogUtil.warn(tag, "schedule: switch to local reader, after bytes=" + bytesSent);
    	// Built with the original range, then given the remaining range through setRange before it
    	// starts.
    	LocalReader mLocalReader = new LocalReader(response, url, range);
        mLocalReader.setRange(localReqRange);
        
        Pipe.SourceChannel localSource = mLocalReader.getSource();
        mLocalReader.start();
		try
		{
			int numBytesReaded;
			while(true)
            {
				buffer.clear();
				// Copies until the local reader's pipe reports end of stream; there is no
				// read-ahead cut-off in this phase.
				numBytesReaded = localSource.read(buffer);
            	if(numBytesReaded < 0)
            	{
            		LogUtil.error(tag, "pipe read size < 0");
            		break;
            	}
            	
            	// write to http response user agent
            	buffer.flip();
            	buffer.get(data,0, numBytesReaded);
            	outstream.write(data, 0, numBytesReaded);
                
                // record bytes
                bytesSent += numBytesReaded;
				context.setAttribute("ByteSent", bytesSent); // update user agent send bytes
            }
		} catch ( IOException e ) {
			LogUtil.warn(tag, String.format("pipe entity rw(bytes=%d) throw exception: %s",
					bytesSent, e.getMessage()));
			mLocalReader.close();
			throw e;
		} catch ( Exception e ) {
			e.printStackTrace();
		} 
		finally
		{
			LogUtil.warn(tag, "pipe entity rw data finish, read bytes=" + bytesSent);
			
			// stop reader
			mLocalReader.close();
			localSource.close();
		}
	}
}
