/*
 * Reads /proc/mounts line by line, where each line gives device, mount point and file system type
 * separated by whitespace. A mount point is kept when it starts with one of MOUNT_ROOTS, with none
 * of EXCLUDED, has one of the FILE_SYSTEMS types and can be read; the list keeps the order of the
 * mounts file.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the removable storage (USB drives, SD cards) mounted on the box, from /proc/mounts.
 */
public class DeviceManager {

    private static final String TAG = "DeviceManager";
    private static final String[] MOUNT_ROOTS = {"/mnt/", "/storage/", "/udisk", "/media/"};
    private static final String[] EXCLUDED = {"/storage/emulated", "/storage/self", "/mnt/runtime", "/mnt/secure",
            "/mnt/asec", "/mnt/obb", "/mnt/user", "/mnt/shell", "/mnt/vendor", "/mnt/media_rw"};
    private static final String[] FILE_SYSTEMS = {"vfat", "exfat", "texfat", "ntfs", "tntfs", "fuseblk", "fuse",
            "sdcardfs", "ext4"};

    public DeviceManager(Context context) {
    }

    /**
     * Mount points of removable file systems that can be read, without duplicates. Empty when none
     * is mounted.
     */
    public List<String> getExternalMountedDevicePath() {
        List<String> paths = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of whitespace puts the mount point at index 1 and the type at
                // index 2; shorter lines are skipped.
                String[] fields = line.split("\\s+");
                if (fields.length < 3) {
                    continue;
                }
                String path = fields[1];
                // The contains check drops a path listed on more than one line, and canRead leaves
                // out mounts this process cannot read.
                if (isDeviceMount(path, fields[2]) && !paths.contains(path) && new File(path).canRead()) {
                    paths.add(path);
                }
            }
        } catch (IOException e) {
            // A failed read ends the scan but still returns the paths found so far, possibly none.
            Log.w(TAG, "read /proc/mounts failed: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        Log.d(TAG, "external devices: " + paths);
        return paths;
    }

    private static boolean isDeviceMount(String path, String type) {
        // Prefixes match as plain text, so "/udisk" also accepts "/udisk2"; "/storage/emulated/0"
        // passes the roots test but is then rejected as excluded.
        if (!startsWithAny(path, MOUNT_ROOTS) || startsWithAny(path, EXCLUDED)) {
            return false;
        }
        for (String fs : FILE_SYSTEMS) {
            if (fs.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWithAny(String path, String[] prefixes) {
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
