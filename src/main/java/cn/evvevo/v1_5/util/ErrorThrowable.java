package cn.evvevo.v1_5.util;

import android.util.Log;

/**
 * A Throwable with a settable message. Each call to getMessage logs the message and sets the
 * shared static flag BAD_NET_NETWORK to true.
 */
public class ErrorThrowable extends Throwable{

	private static final long serialVersionUID = 1L;
	public static boolean BAD_NET_NETWORK = false;
	private String message;
	
	public void setMessage(String message){
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		Log.i("message", "message is " +message);
		BAD_NET_NETWORK = true;
		return message;
	}

}
