package cnc.cad.stream.cache;

import cnc.cad.live.ThreadTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheEntry extends ThreadTracker
{
	/**
	 * Threads registered with addReader, kept in insertion order.
	 */
	private List readers = new ArrayList();
	
    private String url;
    /**
     * -1 means the length has not been set.
     */
    private long length = -1;
    
    public final Iterator readerIterator()
    {
    	return readers.iterator();
    }
    
    public final void setLength(long v)
    {
    	this.length = v;
    }
    
    public final void setUrl(String v)
    {
    	this.url = v;
    }
    
    public final void addReader(Thread reader)
    {
    	this.readers.add(reader);
    }
    
    public final String getUrl()
    {
    	return this.url;
    }
    
    public final long getLength()
    {
    	return this.length;
    }
}
