/*
 * Holds one stream request: the path, given as both url and path, the HTTP request, and the
 * schedule IP.
 */
package cnc.cad.stream.cache;

import org.apache.http.HttpRequest;

public final class StreamRequest 
{
    public String url;
    public String path;
    public HttpRequest request;
    public String scheduleIp;

    public StreamRequest(String path, HttpRequest request, String scheduleIp) 
    {
        this.url = path;
        this.path = path;
        this.request = request;
        this.scheduleIp = scheduleIp;
    }

}
