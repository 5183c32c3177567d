package cnc.cad.download.model;

public final class Segment {

	public String url;
	
	/**
	 * -1 marks an unset offset, the same value getLastTimestamp returns for an empty list.
	 */
	public long startOffset = -1;
	
	public String fileName;
	
	public int index;
	
	public String localPath;
	
	public SegmentState state = SegmentState.TS_NONE;
	
	public long bytesDone = 0;
	
	public long totalBytes = 0;
	
}
