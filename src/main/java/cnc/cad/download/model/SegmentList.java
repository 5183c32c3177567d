package cnc.cad.download.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Every read locks the entries list itself, so code that changes the list must lock the same
 * object.
 */
public class SegmentList {

	static {
		SegmentList.class.getSimpleName();
	}
	
	protected List<Segment> entries = new ArrayList<Segment>();
	
	public int targetDuration = 0;
	
	protected SegmentList() {
	}
	
	/**
	 * Reset ts list
	 */
	public void reset() {
		
	}
	
	/**
	 * Get list size
	 */
	public final int getSize() {
		synchronized (entries) {
			return entries.size();
		}
	}

	/**
	 * Seq of the last entry, or -1 when the list is empty.
	 */
	public final long getLastSequence() {
		// Returns -1 when empty, the same value an unset Segment.seq holds.
		synchronized (entries) {
			int i = entries.size();
			
			if (entries.size() <= 0) {
				return -1;
			}
			
			Segment entry = entries.get(i - 1);
			return entry.seq;
		}
	}

}
