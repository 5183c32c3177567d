/*
 * Stand-in for the native MPEG-TS reader ts-jni (the TS natives of cnc.cad.h2p.MediaTransform).
 * There is no TS parser here: InitTs hands out a handle, SetTsMdat answers that the packets
 * cannot be parsed (-2), so the caller leaves the media unopened and schedules by blocks alone;
 * no timestamp is ever read (0).
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_InitTs(JNIEnv *env, jobject self)
{
    return 1;
}

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_SetTsMdat(JNIEnv *env, jobject self, jlong handle,
        jbyteArray mdatBuf, jint mdatLen)
{
    return -2;
}

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_EndTs(JNIEnv *env, jobject self, jlong handle)
{
    return 0;
}

JNIEXPORT jlong JNICALL Java_cnc_cad_h2p_MediaTransform_GetTsBufTimestamp(JNIEnv *env, jobject self, jlong handle,
        jbyteArray mdatBuf, jint mdatLen)
{
    return 0;
}
