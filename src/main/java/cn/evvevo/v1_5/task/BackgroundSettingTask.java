/*
 * Fetches the background image list on a new thread. When the list marks an image as forced, it
 * downloads that image into the file cache if needed, applies it and broadcasts the new path. The
 * path in use before a forced image is saved in preferences. When a later list has no forced
 * image, that saved path is restored, broadcast and cleared. A missing or empty list changes
 * nothing.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.content.Intent;

import cn.evvevo.v1_5.activity.BackgroundSettingActivity;
import cn.evvevo.v1_5.bean.BackgroundImage;
import cn.evvevo.v1_5.db.SettingDBHelper;
import cn.evvevo.v1_5.request.GetBgImageRequest;
import cn.evvevo.v1_5.result.GetBgImageResult;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.PrefConstants;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.filecache.FileCacheTask;
import com.velbeno.clientcommon.filecache.FileCacheUtils;

import java.io.File;
import java.util.List;

public class BackgroundSettingTask implements Runnable {

    private Context mContext;

    public BackgroundSettingTask(Context context) {
        this.mContext = context;
    }
    
    /**
     * Starts run on a new thread for each call.
     */
    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        GetBgImageResult result = new GetBgImageResult(mContext);
        GetBgImageRequest request = new GetBgImageRequest(mContext, result);
        request.directSend();
        List<BackgroundImage> dataList = result.getDataList();
        if (dataList != null && dataList.size() != 0) {
            for (BackgroundImage backgroundImage : dataList) {
                // Only the first forced image in list order is used, and run returns right after
                // it.
                if (backgroundImage.isForce()) {
                    downloadBackground(backgroundImage);
                    return;
                }
            }
            //没有强制使用的壁纸时，恢复上次保存的壁纸设置
            String lastBgPath = loadLastBackgroundPath(mContext);
            // Nothing is restored when no path is saved, that is, when no forced image has been
            // applied since the last restore.
            if (lastBgPath != null) {
                BackgroundSettingActivity.saveBackgroundPath(mContext, lastBgPath);
                Intent intent = new Intent(Constants.ACTION_CHANGE_BACKGOURND);
                intent.putExtra(Constants.EXTRA_BACKGROUND_PATH, lastBgPath);
                mContext.sendBroadcast(intent);
                // Clearing the saved path lets the next forced image record the path in use at
                // that time.
                saveLastBackgroundPath(mContext, null);
            }
        }
    }
    
    private void downloadBackground(BackgroundImage backgroundImage) {
        String url = backgroundImage.getBgUrl();
        String fullUrl = CommonUtils.fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(),
                url);
        String cachePath = FileCacheUtils.getCacheFilePath(mContext,
                "background", fullUrl);
        File cacheFile = new File(cachePath);
        // A cached file is reused. Otherwise FileCacheTask fetches it and its returned path
        // replaces cachePath, which is checked below before use.
        if (!cacheFile.exists()) {
            FileCacheTask fileCacheTask = new FileCacheTask(mContext, fullUrl,
                    "background");
            cachePath = fileCacheTask.execute();
            
        }
        if (!CommonUtils.isStringInvalid(cachePath)) {
            // The current path is stored before it is overwritten, unless one is already saved, so a
            // later run with no forced image can restore it.
            if (loadLastBackgroundPath(mContext) == null) {
                String lastBgPath = BackgroundSettingActivity.loadBackgroundPath(mContext); 
                saveLastBackgroundPath(mContext, lastBgPath);
            }
            BackgroundSettingActivity.saveBackgroundPath(mContext, cachePath);
            // Records in the settings database which list index is now selected.
            SettingDBHelper.getInstance(mContext).updateBackgorundByIndex(backgroundImage.getIndex());
            Intent intent = new Intent(Constants.ACTION_CHANGE_BACKGOURND);
            intent.putExtra(Constants.EXTRA_BACKGROUND_PATH, cachePath);
            mContext.sendBroadcast(intent);
            
        }
    }
    
    /**
     * Stores the path under a single preference key; run passes null after restoring.
     */
    public static void saveLastBackgroundPath(Context context, String path) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING,
                PrefConstants.PREFS_KEY_LAST_BACKGROUND_SETTING, path);
    }

    /**
     * Returns null, the default given here, when nothing is stored.
     */
    public static String loadLastBackgroundPath(Context context) {
        return (String) Prefs.getInstance(context).get(Prefs.TYPE_STRING,
                PrefConstants.PREFS_KEY_LAST_BACKGROUND_SETTING, null);
    }
}
