/*
 * Stand-in for CommonUtils_jni, the native of cn.evvevo.UsbTool: the list of USB volumes, read from
 * /proc/mounts as the mount points of USB mass-storage devices (/dev/sd*, /dev/block/sd*) under the
 * usual roots of removable volumes. Empty when none is plugged in.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX_VOLUMES 32

static int is_usb_volume(const char *dev, const char *dir)
{
    static const char *roots[] = { "/mnt/", "/media/", "/storage/", "/run/media/", "/udisk" };
    size_t i;
    if (strncmp(dev, "/dev/sd", 7) != 0 && strncmp(dev, "/dev/block/sd", 13) != 0) {
        return 0;
    }
    for (i = 0; i < sizeof(roots) / sizeof(roots[0]); i++) {
        if (strncmp(dir, roots[i], strlen(roots[i])) == 0) {
            return 1;
        }
    }
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_cn_evvevo_UsbTool_native_1getUsbVolumeList(JNIEnv *env, jclass cls)
{
    char dirs[MAX_VOLUMES][256];
    char dev[256], dir[256];
    int n = 0, i;
    jobjectArray list;
    FILE *f = fopen("/proc/mounts", "r");
    if (f != NULL) {
        while (n < MAX_VOLUMES && fscanf(f, "%255s %255s %*[^\n]", dev, dir) == 2) {
            if (is_usb_volume(dev, dir)) {
                strcpy(dirs[n++], dir);
            }
        }
        fclose(f);
    }
    list = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, list, i, (*env)->NewStringUTF(env, dirs[i]));
    }
    return list;
}
