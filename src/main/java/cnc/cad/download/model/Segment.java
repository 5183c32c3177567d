package cnc.cad.download.model;

public final class Segment {

	public String fileName;
	
	/**
	 * -1 marks an unset seq, the same value getLastSequence returns for an empty list.
	 */
	public long seq = -1;
	
	public String filePath;
	
	public int duration;
	
	public String originPath;
	
	public SegmentState state = SegmentState.TS_NONE;
	
	public long addedTimeMs = 0;
	
	public long totalBytes = 0;
	
}
