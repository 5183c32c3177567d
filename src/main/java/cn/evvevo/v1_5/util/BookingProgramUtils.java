/*
 * Manages program reservations. Each booking is a DBHelper row paired with an AlarmManager RTC
 * alarm, which sends a broadcast to LiveOrderBroadcastReceiver carrying the program. The alarm's
 * PendingIntent request code is the row's database id, and cancelAlarm uses that id to find the
 * same alarm again. The trigger time is the start time minus the remind setting from
 * PlaySettingActivity, or the start itself when the program is already closer than that.
 * initBookingTask re-arms stored bookings and prunes them; clearOrderTask cancels alarms only.
 * LiveSubjectToast shows feedback for bookings.
 */
package cn.evvevo.v1_5.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.PlaySettingActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.receiver.LiveOrderBroadcastReceiver;
import cn.evvevo.v1_5.widget.LiveSubjectToast;

import com.velbeno.clientcommon.key.KeyUtils;

import java.util.Date;
import java.util.List;

public class BookingProgramUtils {
    private static final String TAG = "BookingProgramUtils";

    /**
     * Have booking program
     * 
     * @param program
     * @return
     */
    public static boolean hasBookingProgram(Context mCtx, ChannelProgram program) {
        DBHelper mDBHelper = DBHelper.getInstance(mCtx);
        ChannelProgram mChannelProgram = mDBHelper.getBookingProgramByChannelId(program.getChannelId(), program.getTimeStart());
        Log.d("ttt2","@hasBooking program:"+program.getChannelId()+"/"+program.getTimeStart());
        return null != mChannelProgram;
    }

    /**
     * delete booking program
     * 
     * @param program
     */
    public static void delBookingProgram(Context mCtx, ChannelProgram program) {
        if (null != program) {
            DBHelper mDBHelper = DBHelper.getInstance(mCtx);
            ChannelProgram mChannelProgram = mDBHelper.getBookingProgramByChannelId(program.getChannelId(), program.getTimeStart());
            if (null != mChannelProgram) {
                mDBHelper.deleteProgramBookingByChannelId(mChannelProgram.getChannelId(), mChannelProgram.getTimeStart());
                cancelAlarm(mCtx,mChannelProgram);
            }
        }
    }

    /**
     * add a booking program
     * 
     * @param program
     */
    public static void addBookingProgram(Context mCtx, ChannelProgram program) {
        if (null != program) {
            DBHelper mDBHelper = DBHelper.getInstance(mCtx);
            // The trigger time is computed before the insert, and the id that addBookingProgram
            // returns becomes the alarm's request code. setAlram arms nothing when that id is not
            // positive.
            long triggerDate = getBookingData2(program.getTimeStart());
            long id = mDBHelper.addBookingProgram(program);
            setAlram(mCtx,program, triggerDate, id);
        }
    }

    /**
     * Init booking task
     * 
     * @param mCtx
     */
    public static void initBookingTask(Context mCtx) {
        DBHelper mDBHelper = DBHelper.getInstance(mCtx);
        List<ChannelProgram> mlist = mDBHelper.queryBookingPrograms();
        long mRemindTime = PlaySettingActivity.getRemindSetting();
        long mCurrentTime = KeyUtils.getCurrentTime(mCtx);
        if(null != mlist){
            for (int i = 0; i < mlist.size(); i++) {
                ChannelProgram program = mlist.get(i);
                if (program != null) {
                    long timeStart = TimeUtils.getMilliseconds(program.getTimeStart());
                    if (timeStart - mCurrentTime >= mRemindTime) {
                        setAlram(mCtx,program, getBookingData2(program.getTimeStart()), program.getDbId());
                    } else {
                        mDBHelper.deleteProgramBookingByChannelId(program.getChannelId(), program.getTimeStart());
                    }

                }
            }
        }
    }
    
    /**
	 * clear the alarm task
	 * @param mCtx
	 */
	public static void clearOrderTask(Context mCtx) {
		DBHelper mDBHelper = DBHelper.getInstance(mCtx);
        List<ChannelProgram> mlist = mDBHelper.queryBookingPrograms();
        if(null != mlist){
            for (int i = 0; i < mlist.size(); i++) {
                ChannelProgram program = mlist.get(i);
                cancelAlarm(mCtx,program);
            }
        }
	}
	
    /**
     * get the time data
     * 
     * @param date
     * @return
     */
    public static Date getBookingData(String date) {
        Date newDate = null;
        Long remindTime = PlaySettingActivity.getRemindSetting();
        if (TimeUtils.getMilliseconds(date) - System.currentTimeMillis() < remindTime) {
            newDate = TimeUtils.getDate(date);
        } else {
            newDate = new Date(TimeUtils.getMilliseconds(date) - remindTime);
        }
        return newDate;
    }
    
    /**
	 * get the time data 
	 * @param date
	 * @return
	 */
	public static long getBookingData2(String date) {
		long note = 0;
		Long remindTime = PlaySettingActivity.getRemindSetting();
		if (TimeUtils.getMilliseconds(date) - System.currentTimeMillis() < remindTime) {
			note = TimeUtils.getMilliseconds(date);
		} else {
			note = TimeUtils.getMilliseconds(date) - remindTime;
		}
		return note;
	}

    public enum BookingToastType {
        PLAYING, ADD, REMOVE
    };

    /**
     * show the toast text
     * 
     * @param type
     * @param progInfo
     * @return
     */
    public static void showBookingToast(Context mCtx, BookingToastType type, ChannelProgram progInfo) {
        String res = null;
        String subject = null;
        try {
            // PLAYING shows a plain message with no subject. ADD and REMOVE format their string
            // with the HH:mm start time and add a subject of the form channel 《name》.
            if (type == BookingToastType.PLAYING) {
                res = mCtx.getResources().getString(R.string.live_recommend_order_playing);
            } else {
                if (type == BookingToastType.ADD) {
                    res = mCtx.getResources().getString(R.string.live_recommend_ordered);
                } else if (type == BookingToastType.REMOVE) {
                    res = mCtx.getResources().getString(R.string.live_recommend_ordered_cancel);
                }
                subject = StringUtil.appendStr(progInfo.getChannelName()," 《",progInfo.getName(),"》");
                res = String.format(res.toString(), TimeUtils.getHHmm(mCtx, progInfo.getTimeStart()));
            }
        } catch (Exception e) {
            res = mCtx.getResources().getString(R.string.live_recommend_error);
        } finally {
            if (null != subject) {
                LiveSubjectToast.getInstance(mCtx).text(res, subject);
            } else {
                LiveSubjectToast.getInstance(mCtx).text(res);
            }
            LiveSubjectToast.getInstance(mCtx).show();
        }
    }

    public static void hideBookingToast(Context mCtx) {
        LiveSubjectToast.getInstance(mCtx).cancel();
    }
    
    /**
     * judge is this program could booking
     * @param startTimeFormat
     * @return
     */
    public static boolean isBookable(Context context,String startTimeFormat){
    	long remindSetting = PlaySettingActivity.getRemindSetting();
    	long startTime = TimeUtils.getMilliseconds(startTimeFormat);
    	long currTime = KeyUtils.getCurrentTime(context);
    	return (startTime-currTime)>remindSetting;
    }
    
    /**
     * RTC takes a wall-clock time in milliseconds and does not wake a sleeping device.
     */
    private static void setAlram(Context mCtx,ChannelProgram program, long triggerDate,long id){
    	Log.d(TAG, "@@@addBooking:"+id+" program:"+program.getChannelName()+" "+program.getName());
    	if(program!=null&&id>0){
        	Intent intent = new Intent(mCtx,LiveOrderBroadcastReceiver.class);
        	Bundle bundle = new Bundle();
        	bundle.putParcelable("intent_extra_live_orderd_progevent", program);
        	intent.putExtras(bundle);
        	// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
        	// so re-arming a booking keeps only the latest program extras.
        	PendingIntent pi = PendingIntent.getBroadcast(mCtx,(int)id,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        	
    		AlarmManager am = (AlarmManager)mCtx.getSystemService(Context.ALARM_SERVICE);
    		am.set(AlarmManager.RTC,triggerDate,pi);
    	}
    }
    
    private static void cancelAlarm(Context mCtx,ChannelProgram program){
    	Log.d(TAG, "@@@delBooking:"+program.getDbId());
    	if(program!=null&&program.getDbId()>0){
        	Intent intent = new Intent(mCtx,LiveOrderBroadcastReceiver.class);
        	// PendingIntent matching ignores extras and compares the target component and request
        	// code. An intent without the bundle therefore finds the one set in setAlram.
        	PendingIntent pi = PendingIntent.getBroadcast(mCtx,(int)program.getDbId(),intent, 0);
    		AlarmManager am = (AlarmManager)mCtx.getSystemService(Context.ALARM_SERVICE);
    		am.cancel(pi);
    	}
    }
}
