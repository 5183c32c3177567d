/*
 * Static helpers for device-level app management: running a command through su, checking for root,
 * system-app status and adb, opening the install and uninstall screens, and running commands with
 * their output captured. chmod passes two commands to exec, which returns what the process
 * printed. isRoot relies on rootCommand and caches its answer in a static flag.
 */
package cn.evvevo.v1_5.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppManager 
{
	private static final String TAG = "AppManager";
	/**
	 * Once isRoot sets this to true it is never reset, so a later failed check still reports true.
	 */
	private static Boolean isRoot = false;
	private static String ADB_PATH_1 = "/system/bin/adb";
	private static String ADB_PATH_2 = "/system/sbin/adb";

	public static boolean rootCommand(String command)
	{
		Log.d(TAG, "~!@rootCommand...");
		Process process = null;
		DataOutputStream os = null;
		try 
		{
			// The command goes to su's stdin followed by "exit", and waitFor blocks until the
			// shell ends.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} 
		catch (Exception e) 
		{
			Log.d(TAG, "~!@ROOT ERROR" + e.getMessage());
			// The result reflects exceptions only: false when starting su, writing to it or
			// waiting for it throws. The shell's exit value is not read.
			return false;
		} 
		finally 
		{
			try 
			{
				if (os != null) 
				{
					os.close();
				}
				process.destroy();
			} 
			catch (Exception e) 
			{
			}
		}
		Log.d(TAG, "~!@ROOT SUCCESS ");
		return true;
	}
	
	public static boolean isRoot(Context ctx)
	{
		// An empty command just starts su and exits it, so success means su could be run.
		if( rootCommand("") )
		{
			isRoot = true;
		}
		return isRoot;
	}
	
	public static void uninstallApp(Context ctx, String pkgName)
	{
		Uri packageUri = Uri.fromParts("package",pkgName, null);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		ctx.startActivity(uninstallIntent);
	}
	
	public static boolean isSystemApp(Context ctx)
	{
		boolean result = false;
		String pkgName = ctx.getPackageName();
		PackageManager pm = ctx.getPackageManager();
        try 
        {
            PackageInfo pInfo = pm.getPackageInfo(pkgName, 0);
            // Tests the FLAG_SYSTEM bit of this app's own package; a NameNotFoundException leaves
            // the result false.
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) 
            {
                result = true;
            }
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
        	Log.d(TAG, "NameNotFoundException...");
        }
		return result;
	}
	
	public static void installApk(Context ctx, String apkPath)
	{
		Log.d(TAG, "~!@install apk:" + apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkPath),"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From an Activity the installer starts with request code 1 so a result can come back;
		// other contexts rely on the NEW_TASK flag set above.
		if( ctx instanceof Activity )
		{
			((Activity) ctx).startActivityForResult(intent, 1);
		}
		else
		{
			ctx.startActivity(intent);
		}
	}
	
	public static void chmod(String path)
	{
		// The parent is everything before the last '/', so "/data/local/a.apk" gives
		// "/data/local". A path without '/' makes substring throw.
		String parentDir = path.substring(0, path.lastIndexOf("/"));
		String cmd1[] = {"chmod", "777", parentDir};
		String cmd2[] = {"chmod", "777", path};
		exec(cmd1);
		exec(cmd2);
	}
	
    public static boolean checkAdbExist()
    {
    	Log.d(TAG, "~!@checkAdbExist..");
    	File file1 = new File(ADB_PATH_1);
    	File file2 = new File(ADB_PATH_2);
        // True if adb exists at either of the two fixed paths.
        return file1.exists() || file2.exists();
    }
    
    public static String exec(String cmd[]) 
	{
        String info = "";
        ProcessBuilder builder = new ProcessBuilder(cmd);
        Process process = null;
        InputStream errIn = null;
        InputStream in = null;
        
        try 
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Standard error is read to its end before standard output, so the text returned is
            // the stderr bytes, a newline, then the stdout bytes.
            process = builder.start();

            errIn = process.getErrorStream();
            int c;
            while ((c = errIn.read()) != -1) 
            {
                baos.write(c);
            }
            
            baos.write('\n');

            in = process.getInputStream();
            while ((c = in.read()) != -1) 
            {
                baos.write(c);
            }
            byte data[] = baos.toByteArray();
            info = new String(data);
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            try 
            {
                if (errIn != null) 
                {
                    errIn.close();
                }
                if (in != null) 
                {
                    in.close();
                }
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }

            if (process != null) 
            {
                process.destroy();
            }
        }
        // If an exception occurs before info is assigned, the empty string is returned.
        return info;
    } 
}
