/*
 * Stand-in for stlport_shared, the C++ runtime that cn.evvevo.UsbTool loads before CommonUtils_jni.
 * The stand-in CommonUtils_jni is plain C and needs no runtime, so this library holds nothing; it is
 * here so that the load succeeds.
 */
