/*
 * Download states for a Segment; a new Segment starts at TS_NONE.
 */
package cnc.cad.download.model;

public enum SegmentState {

	TS_NONE,
	
	TS_DOWNLOADING,
	
	TS_OK,
	
	TS_FAILED,
	
}
