/*
 * Stand-in for Fresco 0.9.0's native library memchunk (the natives of
 * com.facebook.imagepipeline.memory.NativeMemoryChunk): the AAR ships it only for Android, so on this machine
 * it is built from here. It does the same plain work: a chunk of memory outside the Java heap, allocated,
 * copied to and from byte arrays and between chunks, read a byte at a time, and freed.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(addr) ((uint8_t *) (intptr_t) (addr))

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass cls,
        jint size)
{
    void *p = malloc(size > 0 ? size : 1);
    if (p == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "memchunk");
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass cls,
        jlong addr)
{
    free(PTR(addr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(JNIEnv *env,
        jclass cls, jlong addr, jbyteArray array, jint offset, jint count)
{
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) PTR(addr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(JNIEnv *env,
        jclass cls, jlong addr, jbyteArray array, jint offset, jint count)
{
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) PTR(addr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(JNIEnv *env, jclass cls,
        jlong dst, jlong src, jint count)
{
    memmove(PTR(dst), PTR(src), count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass cls,
        jlong addr)
{
    return *(jbyte *) PTR(addr);
}
