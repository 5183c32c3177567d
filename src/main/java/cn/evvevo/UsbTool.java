/*
 * Loads two native libraries when the class is first initialized, then exposes one native method
 * returning a string array.
 */
package cn.evvevo;

public class UsbTool {
	static {
		System.loadLibrary("stlport_shared");
		System.loadLibrary("CommonUtils_jni");
	}

	public static native String[] native_getUsbVolumeList();
}
