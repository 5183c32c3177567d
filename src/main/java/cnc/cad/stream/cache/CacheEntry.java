/*
 * Cache record for one stream, holding its content type, its length (-1 until set), and the reader
 * threads attached to it in order of addition. Readers can only be added or iterated, never
 * removed here.
 */
package cnc.cad.stream.cache;

import cnc.cad.live.ThreadTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheEntry extends ThreadTracker
{
	private List readers = new ArrayList();
	
    private String contentType;
    private long length = -1;
    
    public final Iterator readerIterator()
    {
    	return readers.iterator();
    }
    
    public final void setLength(long v)
    {
    	this.length = v;
    }
    
    public final void setContentType(String v)
    {
    	this.contentType = v;
    }
    
    public final void addReader(Thread reader)
    {
    	this.readers.add(reader);
    }
    
    public final String getContentType()
    {
    	return this.contentType;
    }
    
    public final long getLength()
    {
    	return this.length;
    }
}
