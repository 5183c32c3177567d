package cn.evvevo.v1_5.service;

import android.os.Binder;

/**
 * What LiveProgramBookingService hands to a client that binds to it.
 */
class ProgramBinder extends Binder {

	final LiveProgramBookingService service;

	ProgramBinder(LiveProgramBookingService service) {
		this.service = service;
	}
}
