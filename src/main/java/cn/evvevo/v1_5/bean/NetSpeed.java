/*
 * Keeps mutable state for a network speed readout: the byte count and timestamp of the last
 * sample, a formatted speed text, and a counter that stretches the refresh interval; reset returns
 * all four to their starting values.
 */
package cn.evvevo.v1_5.bean;

public class NetSpeed {
	private long lastBytes;
	private String readableSpeed;
	private long lastTimestamp;
	private int times;

	public long getLastBytes() {
		return lastBytes;
	}

	public void setLastBytes(long lastBytes) {
		this.lastBytes = lastBytes;
	}

	public String getReadableSpeed() {
		return readableSpeed;
	}

	public void setReadableSpeed(String readableSpeed) {
		this.readableSpeed = readableSpeed;
	}

	public long getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public long genRefreshFreq() {
		// The interval grows by 500 ms per step of times and is capped at 2000 ms. For example,
		// times 3 gives 1500, times 5 gives 2500 and is capped to 2000, and times 0 gives 0.
		long freq = 500L * times;
		if (freq >= 2000L) {
			freq = 2000L;
		}
		return freq;
	}

	public void reset() {
		this.lastBytes = 0L;
		this.lastTimestamp = 0L;
		this.readableSpeed = "";
		this.times = 0;
	}

	@Override
	public String toString() {
		return "NetSpeed [lastBytes=" + lastBytes + ", readableSpeed="
				+ readableSpeed + ", lastTimestamp=" + lastTimestamp + "]";
	}

}
