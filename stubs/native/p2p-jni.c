/*
 * Stand-in for the native P2P engine p2p-jni (the natives of cnc.cad.h2p.p2p.P2PDownloader).
 * It is a P2P engine with no peers: it accepts the configuration, channels and file requests and
 * answers them all with 0, but never contacts the tracker, rendezvous or log servers named in the
 * configuration and never delivers a piece, so the SDK's own schedulers move every segment and
 * block to HTTP.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_init(JNIEnv *env, jobject self, jstring configInfo)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_finish(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_addChannel(JNIEnv *env, jobject self, jstring peerEntry,
        jstring taskName, jstring taskDir, jlong cacheSize, jint epoch, jint maxDegree)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_removeChannel(JNIEnv *env, jobject self, jstring peerEntry)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_wantFile(JNIEnv *env, jobject self, jstring peerEntry,
        jstring taskName, jstring taskDir, jlong taskType)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_cancelFile(JNIEnv *env, jobject self, jstring peerEntry,
        jstring taskDir, jlong taskType)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_haveFile(JNIEnv *env, jobject self, jstring peerEntry,
        jstring taskName, jstring taskDir, jlong taskType)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_forceHTTP(JNIEnv *env, jobject self, jstring peerEntry,
        jstring partUrl, jlong taskType)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cnc_cad_h2p_p2p_P2PDownloader_setTxBandwidth(JNIEnv *env, jobject self, jstring taskName,
        jlong bandwidth)
{
    return 0;
}
