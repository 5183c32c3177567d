/*
 * Stand-in for the native MP4 reader mp4-jni (the MP4 natives of cnc.cad.h2p.MediaTransform).
 * There is no MP4 parser here: InitMp4 hands out a handle, SetMp4Moov answers that the header
 * cannot be parsed (-2), so the caller leaves the media unopened and schedules by blocks alone;
 * the time queries answer "unknown".
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_InitMp4(JNIEnv *env, jobject self)
{
    return 1;
}

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_SetMp4Moov(JNIEnv *env, jobject self, jlong handle,
        jbyteArray moovBuf, jint moovLen, jlong mdatLen, jint filePos, jint afterJump)
{
    return -2;
}

JNIEXPORT void JNICALL Java_cnc_cad_h2p_MediaTransform_EndMp4(JNIEnv *env, jobject self, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_GetMp4EndOffsetByStartTime(JNIEnv *env, jobject self,
        jlong handle, jint startTimeMs, jint durationMs)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_MediaTransform_GetMp4BufDuration(JNIEnv *env, jobject self, jlong handle,
        jlong startPos, jlong endPos)
{
    return 0;
}
