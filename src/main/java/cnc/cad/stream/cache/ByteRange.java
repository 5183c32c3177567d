/*
 * Inclusive byte range with -1 meaning an unset bound, parsed from and rendered to the HTTP Range
 * form "bytes=start-end".
 */
package cnc.cad.stream.cache;

public final class ByteRange
{
    public long start = -1;
    public long end = -1;
    
    private static final String RANGE_PREFIX = "bytes=";
    
    /**
     * A negative end means "to the end": s=100, e=-1, tl=1000 gives 100-999.
     */
    public ByteRange(long s, long e, long tl)
    {
        start = s;
        if ( e < 0 ) {
            end = tl - 1;
        } else {
            end = e;
        }
    }
    
    /**
     * "bytes=500-999" gives 500 and 999; "bytes=500-" and "bytes=500" give start 500 with end -1;
     * text without the "bytes=" prefix leaves both bounds -1.
     */
    public ByteRange(String rangeString)
    {
        if ( rangeString.startsWith(RANGE_PREFIX) ) {
            rangeString = rangeString.substring(RANGE_PREFIX.length());
            int i = rangeString.indexOf('-');
            if ( i < 0 ) {
                start = Long.parseLong(rangeString);
            } else {
                start = Long.parseLong(rangeString.substring(0, i));
                if ( (i+1) < rangeString.length() )
                    end = Long.parseLong(rangeString.substring(i+1));
            }
        }
    }
    
    public final long length()
    {
        // Both ends count: 0-999 gives 1000; start 0 with end -1 gives 0.
        return (end - start + 1);
    }
    
    public final String toHeaderValue() {
        // Unset bounds render as empty, e.g. start 500 and end -1 give "bytes=500-".
        return String.format("%s=%s-%s", "bytes",
                start >= 0 ? String.valueOf(start) : "",
                end >= 0 ? String.valueOf(end) : "");
    }
}
