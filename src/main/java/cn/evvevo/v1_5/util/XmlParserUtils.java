/*
 * Treats a list of strings as a stack of open tag names, with its top at the end of the list, for
 * a parser to pop or peek as tags close.
 */
package cn.evvevo.v1_5.util;

import android.text.TextUtils;

import java.util.List;

public class XmlParserUtils {

    /**
     * Pops only when the top equals cap, compared null-safely with TextUtils.equals. An empty list
     * or a mismatch leaves the list unchanged and returns false.
     */
    public static boolean removeTailCap(List<String> caplist, String cap) {
        if (caplist == null || caplist.size() < 1) {
            return false;
        }
        int size = caplist.size();
        int index = size - 1;
        String tag = caplist.get(index);
        if (TextUtils.equals(tag, cap)) {
            caplist.remove(index);
            return true;
        }
        return false;
    }

    /**
     * inverseDepth counts down from the top: 0 is the last element. E.g. size 3 with depth 1 reads
     * index 1, and a depth beyond the bottom gives null.
     */
    public static String peepCap(List<String> caplist, int inverseDepth) {
        String cap = null;
        if (caplist != null) {
            int index = caplist.size() - 1 - inverseDepth;
            if (index >= 0) {
                cap = caplist.get(index);
            }
        }
        return cap;
    }


    private static String dumpList(List<String> strList) {
        StringBuilder s = new StringBuilder();
        if (strList == null) {
            s.append("null");
        } else {
            int size = strList.size();
            s.append("size: " + size);
            for (int i = 0; i < size; i++) {
                s.append(", [" + i + "]: " + strList.get(i));
            }
        }
        return s.toString();
    }
}
