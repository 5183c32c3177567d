/*
 * Feeds image-loading tasks to the main thread one at a time from one background thread, favouring
 * the current tab. Tasks are queued per tab, 0 to 3. Every 300 ms the loop takes the oldest task
 * of the current tab, posts it to the main looper and removes it. Adding a task also makes its tab
 * current, and setTab switches tabs without adding. The singleton starts its thread on the first
 * getInstance. stop ends the loop and clears the instance, so a later getInstance starts a new
 * thread.
 */
package cn.evvevo.v1_5.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LaunchLoadImageService implements Runnable{

    private final int SLEEP_TIME = 300;

    private volatile boolean isStop = false;

    private List<Runnable> mRecommendList = new ArrayList<Runnable>();
    private List<Runnable> mLiveList = new ArrayList<Runnable>();
    private List<Runnable> mVodList = new ArrayList<Runnable>();
    private List<Runnable> mSettingList = new ArrayList<Runnable>();

    private int currTab = -1;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LaunchLoadImageService(){}

    private static volatile LaunchLoadImageService mInstance;

    public static synchronized LaunchLoadImageService getInstance(){
        if(mInstance == null){
            mInstance = new LaunchLoadImageService();
            Log.d("ttt", "start thread!");
            new Thread(mInstance).start();
        }
        return mInstance;
    }

    /**
     * A tab outside 0 to 3 stores nothing but still becomes current, after which the loop posts
     * nothing.
     */
    public synchronized void addTask(Runnable runnable, int tab){
        switch(tab){
            case 0:
                mRecommendList.add(runnable);
                break;
            case 1:
                mVodList.add(runnable);
                break;
            case 2:
                mLiveList.add(runnable);
                break;
            case 3:
                mSettingList.add(runnable);
                break;
        }
        currTab = tab;
    }

    public void setTab(int tab){
        currTab = tab;
    }

    public void stop(){
        isStop = true;
        mInstance = null;
    }

    @Override
    public void run() {
        while(!isStop){
            List<Runnable> mList = null;
            // currTab is read once per pass; tasks of other tabs wait until their tab is current
            // again.
            switch(currTab){
                case 0:
                    mList = mRecommendList;
                    break;
                case 1:
                    mList = mVodList;
                    break;
                case 2:
                    mList = mLiveList;
                    break;
                case 3:
                    mList = mSettingList;
                    break;
            }
            // Uses the same lock as addTask, so adding and the take-then-remove here do not
            // interleave.
            synchronized (this) {
                if(mList != null && mList.size() != 0){
                    mainHandler.post(mList.get(0));
                    mList.remove(0);
                }
            }
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
