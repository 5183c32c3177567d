/*
 * Bound service that gives clients a ProgramBinder and stores up to four channel programs, indexed
 * by task id. Its alarm manager is obtained in onCreate.
 */
package cn.evvevo.v1_5.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evvevo.v1_5.bean.ChannelProgram;

public class LiveProgramBookingService extends Service{

	private ProgramBinder binder;
	
	private AlarmManager alarmManager;
	
	private ChannelProgram[] programs;
	
	public LiveProgramBookingService() {
		binder = new ProgramBinder(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		programs = new ChannelProgram[4];
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public final void setProgram(int taskId, ChannelProgram program) {
		// Only slots 0 to 3 exist; a task id of 4 or more is ignored, as is any call made before
		// onCreate.
		if (programs != null && taskId < 4) {
			programs[taskId] = program;
		}
	}

}
