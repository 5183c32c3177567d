/*
 * Holds a date set by the caller and a list of threads added to it; the list starts empty and,
 * being an ArrayList, keeps duplicates in insertion order.
 */
package cnc.cad.live;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThreadTracker {
	private Date        m_Date;
	private List        m_Threads;   // threads added to this tracker

	public ThreadTracker() {
		m_Threads = new ArrayList();
	}
	
	public final void setDate(Date date) {
		m_Date = date;
	}
	@SuppressWarnings("unchecked")
	public final void addThread(Thread thread) {
		m_Threads.add(thread);
	}
	
	public final Date getDate() {
		return m_Date;
	}
}
