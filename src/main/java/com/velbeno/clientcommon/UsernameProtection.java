/*
 * Stores a username as plain text in a cache file named "user" under the "admin" directory that
 * FileCacheUtils resolves. saveUsername overwrites the file and getUsername reads all of it back.
 * I/O failures are swallowed in both, so a failed save leaves no sign and a failed read returns
 * null.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.filecache.FileCacheUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class UsernameProtection {

    private static final String DIR_NAME = "admin";
    private static final String FILE_NAME = "user";
    
    public static void saveUsername(Context ctx, String username){
        Log.e("ttt","saveUsername : " + username);
        String filePath = FileCacheUtils.getCacheFilePath(ctx, DIR_NAME, FILE_NAME);
        
        FileWriter fw = null;
        try {
            // FileWriter truncates an existing file, so each save replaces the previous username.
            fw = new FileWriter(filePath);
            fw.write(username);
            fw.flush();
        } catch (IOException e) {
        } finally {
            CommonUtils.silentClose(fw);
        }

    }
    
    public static String getUsername(Context ctx) {
        String filPath = FileCacheUtils.getCacheFilePath(ctx, DIR_NAME, FILE_NAME);
        Log.e("12","~~!!: usrname file:"+filPath);

        String ret = null;
        FileReader fr = null;
        try {
            fr = new FileReader(filPath);
            char[] buffer = new char[64];
            StringBuilder sb = new StringBuilder();
            int count = -1;
            // The loop appends only count chars from each 64-char read, so a 100-char name comes
            // back whole as 64 plus 36.
            while ((count = fr.read(buffer)) != -1) {
                sb.append(buffer, 0 , count);
            }

            ret = sb.toString();
        } catch (Exception e) {

        } finally {
            CommonUtils.silentClose(fr);
        }

        return ret;
    }
}
