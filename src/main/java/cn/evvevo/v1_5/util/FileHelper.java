/*
 * Builds file paths under one storage root and reads and writes files there. getSaveRootDir picks
 * the root: a hidden folder on external storage when it is mounted, otherwise the app's data path.
 * The playUrl, picture and file subfolders hang off that root. Each path getter calls
 * getSaveRootDir again, so each call rechecks storage and may create folders. Other helpers save
 * streams or bitmaps, copy or delete files, and run a shell command whose output comes back as
 * text.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    private static final String TAG = "FileHelper";

    public static final String PART_SUFFIX = ".part";

    public static final String FILE_SUPK = ".apk";

    private static final String DOWNLOAD_DIR = "/.evvevo";

    private static final String APP_DATA_DIR = "/data/data/";

    private static final int CACHE_SIZE = 200;

    /**
     * The root depends on external storage state at call time, so two calls can return different
     * roots if storage is mounted or removed between them.
     */
    public static String getSaveRootDir(Context context) {
        String rootDir;

        if (hasSDCard()) {
            rootDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + DOWNLOAD_DIR;

            File dir = new File(rootDir);
            // mkdir creates only the last folder, so this relies on the external storage directory
            // already existing.
            if (!dir.isDirectory()) {
                dir.mkdir();
            }

        } else {
            // Nothing is created on this branch; the app's own data folder is used as is.
            rootDir = APP_DATA_DIR + context.getPackageName();
        }

        return rootDir;
    }

    public static String getPlayUrlCacheDir(Context ctx) {
        String dirName = getSaveRootDir(ctx) + "/playUrl";
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirName;
    }

    /**
     * For example, an md5 of "ab12" gives <root>/playUrl/ab12.xml.
     */
    public static String buildPlayXmlFile(Context ctx, String md5) {
        return getPlayUrlCacheDir(ctx) + File.separator + md5 + ".xml";
    }

    public static String getPictureCacheDir(Context ctx) {
        String dirName = getSaveRootDir(ctx) + "/picture";
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirName;
    }

    public static String getFileCacheDir(Context context) {
        String path = FileHelper.getSaveRootDir(context) + "/file";
        // The permission change runs only when the root came from the app data path, that is, when
        // external storage was not mounted.
        if (path != null && path.startsWith("/data/data")) {
            String cmdArray[] = { "chmod", "705", path };
            exec(cmdArray);
        }
        Log.d(TAG, "DIR path:" + path);
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * 创建文件名称，格式为 classid_position.jpeg
     */
    public static String createFileName(long classid, int position) {
        return classid + "_" + position + ".jpeg";
    }

    /**
     * 根据当前文件存储格式决定用何种方式存储Stream
     */
    public static void savePicture(Context context, String fileName,
            InputStream st) throws IOException {
        if (fileName == null || st == null)
            return;
        Log.d(TAG, "filePath:" + fileName);
        // The whole stream is decoded into a bitmap before any file is touched; if decoding
        // returns null, nothing is written and the method returns quietly.
        Bitmap bm = BitmapFactory.decodeStream(st);
        String filePath = getPictureCacheDir(context) + "/" + fileName;

        if (bm != null) {
            File bf = new File(filePath);
            // Any old file is removed first so createNewFile can report whether a fresh file was
            // made.
            if (bf.exists()) {
                bf.delete();
            }
            if (bf.createNewFile()) {
                FileOutputStream fo = new FileOutputStream(
                        bf.getAbsolutePath());
                // The format follows the file name's extension: "x.png" is written as PNG, and any
                // other name, such as the "12_3.jpeg" made by createFileName, is written as JPEG.
                if (isPng(filePath)) {
                    bm.compress(Bitmap.CompressFormat.PNG, 75, fo);
                } else {
                    bm.compress(Bitmap.CompressFormat.JPEG, 75, fo);
                }

                fo.flush();
                fo.close();
            }
            st.close();
        }
    }

    /**
     * 根据名称的hashCode获得缓存图片路径
     */
    public static String getPicturePath(Context context, String path) {
        if (path != null) {
            // The file name is the decimal hashCode of the given string, so equal strings always
            // map to the same cached file. A null path is left as is, and string concatenation
            // then writes the text null into the name.
            path = path.hashCode() + "";
        }
        return getPictureCacheDir(context) + "/" + path;
    }

    /**
     * Return the file path of given file.
     */
    public static String getFilePath(Context ctx, String fileName) {
        return getFileCacheDir(ctx) + "/" + fileName;
    }

    /**
     * 获取新版本安装包下载路径
     */
    public static String getNewVersionAppPath(Context context, int latestVer) {
        StringBuilder sb = new StringBuilder(getFileCacheDir(context));
        sb.append("/version_").append(latestVer).append(FILE_SUPK);
        return sb.toString();
    }

    /**
     * 获取正在下载新版本的安装包路径
     */
    public static String getDownloadAppPath(Context ctx, String latestVer) {
        StringBuilder sb = new StringBuilder(getFileCacheDir(ctx));
        sb.append("/version_").append(latestVer).append(PART_SUFFIX);

        return sb.toString();
    }

    /**
     * 获取起始图片路径
     */
    public static String getStartPicPath(Context context) {
        return getFileCacheDir(context) + "/start_pic.jpg";
    }

    /**
     * 获取首页topic数据路径
     */
    public static String getHomeDataPath(Context context) {
        return getFileCacheDir(context) + "/home_cache.xml";
    }

    /**
     * 判断文件是否存在
     */
    public static boolean checkFileIsExist(String filePath) {
      File file = new File(filePath);
      return file.exists();
    }
    
    /**
     * 将InputStream写入文件
     */
    public static boolean saveFile(String absoluteFilePath, InputStream is) {
        boolean isSuccess = false;
        FileOutputStream fo = null;
        if (absoluteFilePath == null || is == null) {
            return isSuccess;
        }

        try {
            ByteArrayOutputStream mDataOS = null;
            byte[] mData = null;
            File file = new File(absoluteFilePath);
            fo = new FileOutputStream(file);
            int count = -1;
            // The whole input is buffered in memory first, and the file gets it in one write once
            // the input is fully read.
            mDataOS = new ByteArrayOutputStream(1024);
            byte[] dat = new byte[1024];
            while ((count = is.read(dat)) != -1) {
                mDataOS.write(dat, 0, count);
            }

            mData = mDataOS.toByteArray();
            mDataOS.close();
            fo.write(mData);
            fo.flush();
            isSuccess = true;
        } catch (Exception ex) {
            Log.e(TAG, "saveFile error :" + absoluteFilePath);
            ex.printStackTrace();
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                    fo = null;
                }

            } catch (IOException ex) {
                Log.e(TAG, "IOException: close FileOutputStream");
            }
        }

        return isSuccess;
    }

    public static boolean isPng(String filePath) {
        return filePath != null && filePath.toLowerCase().endsWith(".png");
    }

    public static void deleteDir(File dir) throws Exception {

        if (dir == null || !dir.exists())
            return;
        File[] fs = dir.listFiles();
        // Subfolders are emptied by recursion before their own delete, because a folder can only
        // be deleted once it is empty.
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].isDirectory()) {
                deleteDir(fs[i]);
            }
            fs[i].delete();
        }
        dir.delete();
    }

    public static void cleanOldCache() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * External storage counts as present only when its state is exactly MEDIA_MOUNTED; read-only
     * or other states count as absent.
     */
    public static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
    }

    /**
     * Runs the command and returns its error output, then a newline, then its normal output. Error
     * output is read to its end before normal output is read. If starting or reading fails, the
     * exception is printed and whatever result holds is returned, which stays "" if the failure
     * came first. The process is destroyed on every path.
     */
    public static String exec(String cmdArray[]) {
        String result = "";

        ProcessBuilder processBuilder = new ProcessBuilder(cmdArray);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        int read = -1;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }

            baos.write('\n');

            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }

            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }

        }

        return result;
    }
    
    /**
     * Copies one byte per read and write call. Any missing file or IO error is swallowed, so the
     * caller gets no sign that the copy failed.
     */
    public static void copyFile(File fromFile, File toFile) {
        try {
            if(!toFile.exists()){
                toFile.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(fromFile);
            FileOutputStream fileOutputStream = new FileOutputStream(toFile);

            int b = 0;
            while ((b = fileInputStream.read()) != -1) {
                fileOutputStream.write(b);

            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e1) {
        } catch (IOException e) {
        }
    }

}
