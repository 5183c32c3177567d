/*
 * Process-wide application object for the app. onCreate records the screen size and publishes the
 * static instance. It reads the channel from manifest metadata, which also sets the proxy flag,
 * then sets up the font, crash collector and Fresco. The object also accumulates per-subject heat
 * in a map that getUploadSubjectHot serializes as "id:hot,id:hot". It lazily creates a shared
 * Picasso that closePicasso tears down.
 */
package cn.evvevo.v1_5;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.RestSettingsActivity;
import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.log.CrashCollector;
import com.velbeno.clientcommon.stat.StatAgent;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
	public static boolean usingStyledTextFace = true;

	private static final String TAG = "VideoHjApplication";
	/**
	 * Null until onCreate assigns it, so getInstance returns null to anything that runs before
	 * that point.
	 */
	private static App instance;

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
    public LoadingActivity loadingActivity = null;
	public MainActivity mainActivity = null;
	public RestSettingsActivity restSettingsActivity = null;
	public String mChannel = "";
	public boolean isConnectNET;// 网络是否可用

	private FileInfo livingVideo;

	public static App getInstance() {
		return instance;
	}

	public volatile Picasso picasso;
	public TaskDispatcher taskDispatcher;
	/**
	 * A plain HashMap with no synchronization; its iteration order is unspecified, so the upload
	 * string lists subjects in no fixed order.
	 */
	private Map<Long, Long> subjectHotMap = new HashMap<Long, Long>();

	public static Typeface typeFace = null;
	private int myAppRandomId;

	@Override
	public void onCreate() {
		super.onCreate();
		String domain = HttpUtils.getHost();
		Log.d(TAG, "@domain:" + domain);

		initTaskDispatcher();

		SCREEN_WIDTH = this.getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = this.getResources().getDisplayMetrics().heightPixels;
		// Assigned only after the dispatcher and screen size are set up; calls to getInstance made
		// earlier in this method still see null.
		instance = this;
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if(app.metaData != null){
				// getString returns null when the key is absent, so mChannel can become null here;
				// the isEmpty check then leaves PROXY_SWITCH unchanged.
				mChannel = app.metaData.getString("UMENG_CHANNEL");//友盟的channel
				if(!TextUtils.isEmpty(mChannel)){
					//yotv渠道使用代理的接口
					Constants.PROXY_SWITCH = mChannel.equals("yotv");
				}
				
				Log.d(TAG, "#~#channel:"+mChannel);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "NameNotFoundException:"+e, new Throwable());
		}
		
		//初始化字体
		initStyledTextFaceIfNeeded();
		
		//初始化闪退信息收集器;
		CrashCollector.getInstance(this);
		
		//设置统计信息之设备类型;
		StatAgent.deviceType = "phone";
		
		// Fresco 初始化
		Fresco.initialize(getApplicationContext());
	}
	
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.unregisterComponentCallbacks(callback);
		
	}

	public void onTerminate() {
		
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		
		super.onLowMemory();
	}
	
	public Map<Long, Long> getSubjectHotMap() {
		return subjectHotMap;
	}

	public void setSubjectHotMap(Map<Long, Long> subjectHotMap) {
		this.subjectHotMap = subjectHotMap;
	}

	/**
	 * 专题视频地图热度叠加;
	 * @param specialId
	 * @param hot 热度
	 */
	public void addSubjectHot(long specialId, int hot){
		// Adds onto any existing total, e.g. map {7=10} with addSubjectHot(7, 5) stores 15, while
		// a new id 9 with hot 3 stores 3.
		Long tmpHot = subjectHotMap.get(specialId);
		if(tmpHot !=null){
			tmpHot += hot;
		}else{
			tmpHot = (long)hot;
		}
		Log.i(TAG, "addSubjectHot,specialId:"+specialId+",hot:"+tmpHot);
		// put is required because += produces a new Long object rather than changing the one held
		// in the map.
		subjectHotMap.put(specialId, tmpHot);
	}
	
	public void clearSubjectHot(){
		subjectHotMap.clear();
	}
	
	/**
	 * 上报热度:格式（"专题id:专题热度,专题id:专题热度"）;
	 * @return
	 */
	public String getUploadSubjectHot(){
		Log.i(TAG, "uploadSubjectHot...");
		StringBuilder buf = new StringBuilder("");
		Long key;
		Long value;
		// This is the same map, not a copy, so changes made by other callers during the loop
		// affect it.
		Map<Long, Long> tmpHotMap = subjectHotMap;
		String hotInfoStr = null;
		
		for(Long tmpKey: tmpHotMap.keySet()){
			key = tmpKey;
			value = tmpHotMap.get(key);
			buf.append(key);
			buf.append(":");
			buf.append(value);
			buf.append(",");
		}
			
		hotInfoStr = buf.toString();
		Log.i(TAG, "buf.toString():"+hotInfoStr);
		//删除结尾字符','
		if(!"".equals(hotInfoStr.trim()) && hotInfoStr.contains(",")){
			//格式为: '专题id:热度,专题id:热度'模式;
			hotInfoStr = hotInfoStr.substring(0, hotInfoStr.length()-1);
			Log.i(TAG, "hotInfoStr:"+hotInfoStr);
		}else{
			hotInfoStr = null;
		}
		
		return hotInfoStr;
	}
	
	public FileInfo getLivingVideo() {
		return livingVideo;
	}

	public void setLivingVideo(FileInfo livingVideo) {
		this.livingVideo = livingVideo;
	}
	
	public void initStyledTextFaceIfNeeded(){
		//初始化字体
		if(usingStyledTextFace){
			// Runs only when usingStyledTextFace is true; otherwise typeFace stays null.
			typeFace = Typeface.createFromAsset(getAssets(), "font.ttf");
		}
	}

	private  void initTaskDispatcher() {
		taskDispatcher = TaskDispatcher.getInstance();
	}
	
	/**
	 * 启动加载图片之单例
	 */
	public  void initPicasso() {
		// Double-checked locking on App.class; the volatile field makes the built instance visible
		// to threads that skip the lock.
		if(picasso == null) {
			synchronized (App.class) {
				if(picasso == null){
					picasso = new Picasso.Builder(this).build();
				}
			}
		}
	}
	
	public  void closePicasso(){
		// Requires initPicasso to have run since the last close, because picasso is used without a
		// null check; a later initPicasso builds a fresh instance.
		picasso.shutdown();
		picasso = null;
	}
	
	public int getAppRandomId() {
		return myAppRandomId;
	}

	public void setAppRandomId(int appRandomId) {
		this.myAppRandomId = appRandomId;
	}
	
}
