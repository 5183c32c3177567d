/*
 * Keeps Content-Type and Content-Length as strings in a map, plus a final URL. getContentLength
 * turns the stored text back into a number and returns -1 when it is absent or not numeric.
 * setContentType stores "" for null, so a set type never reads back as null.
 */
package cnc.cad.stream.cache;

import java.util.HashMap;
import java.util.Map;

public final class ResponseHeaders 
{
	private Map headers = new HashMap();
	private String finalUrl;
	
	public final String getFinalUrl()
	{
		return this.finalUrl;
	}
	
	public final void setContentLength(long l)
	{
		headers.put("Content-Length", String.valueOf(l));
	}
	
	public final void setFinalUrl(String val)
	{
		this.finalUrl = val;
	}
	
	public final String getContentType()
	{
		return (String) headers.get("Content-Type");
	}
	
	public final void setContentType(String value)
	{
		if(value == null) value = "";
		headers.put("Content-Type", value);
	}
	
	public final long getContentLength()
	{
		String value = (String) headers.get("Content-Length");
		if(value != null)
		{
			try
			{
				return Long.parseLong(value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}
}
