package cn.evvevo.v1_5.service;

/**
 * A DataService start waiting to be run: its action and the delay before it runs.
 */
class PendingTask {

	final DataService service;
	String action;
	long delay;

	PendingTask(DataService service) {
		this.service = service;
	}
}
