/*
 * Shows two floating text windows over other apps: a blue stats panel at the top left and a red
 * error panel 200 px lower. Both text views and the handler are static, so StatsHandler,
 * ErrorReceiver and the drag listeners reach them without a service reference. A timer posts
 * message 1 every five seconds, and the error receiver posts message 2; StatsHandler answers each
 * by rewriting the matching text view. onCreate builds everything, and onDestroy cancels the
 * timer, removes both windows and unregisters the receiver.
 */
package cnc.cad.h2p;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class FloatViewService extends Service{
	WindowManager windowManager;
	LinearLayout statsLayout;
	WindowManager.LayoutParams statsParams;
	static TextView statsView;
	LinearLayout errorLayout;
	WindowManager.LayoutParams errorParams;
	static TextView errorView;
	private ErrorReceiver errorReceiver;
	static int errorCode = -1;
	static String errorMsg = "";
    private Timer refreshTimer = null;
    /**
     * Created when the class initializes; a no-argument Handler binds to the Looper of the thread
     * that loads this class, and StatsHandler's view updates run on that thread.
     */
    static Handler handler = new StatsHandler();
	
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FxService", "oncreat");
        
        // This window manager adds, moves and removes both overlay windows, and the drag listeners
        // reach it through this field.
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Log.i("FxService", "mWindowManager--->" + windowManager);
        
       //参数设置
        statsParams = new WindowManager.LayoutParams();
        statsParams.type = WindowManager.LayoutParams.TYPE_PHONE; //设置window type
        statsParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明
        // FLAG_NOT_FOCUSABLE sends key input to the window behind, while this window still
        // receives touches.
        statsParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //设置Window flag
        statsParams.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
        statsParams.x = 0;
        statsParams.y = 0;
        // WRAP_CONTENT lets the window grow and shrink with the text that StatsHandler sets.
        statsParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        statsParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        statsLayout = new LinearLayout(this);
        statsLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        //显示自定义悬浮窗口
        windowManager.addView(statsLayout, statsParams);
        
        statsView = new TextView(this);
        statsView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        statsView.setTextColor(Color.BLUE);
        statsLayout.addView(statsView);
        
        // Measuring with UNSPECIFIED specs fills getMeasuredWidth and getMeasuredHeight before the
        // first layout; StatsDragListener reads them to centre the window on the finger. No text
        // has been set yet at this point.
        statsLayout.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
        
        Log.i("FxService", "Width/2--->" + statsView.getMeasuredWidth()/2);
        Log.i("FxService", "Height/2--->" + statsView.getMeasuredHeight()/2);
        
        //设置悬浮窗的Touch监听
        statsView.setOnTouchListener(new StatsDragListener(this));
        statsView.setOnClickListener(new StatsClickListener(this));
        
     
        //参数设置
         errorParams = new WindowManager.LayoutParams();
         errorParams.type = WindowManager.LayoutParams.TYPE_PHONE; //设置window type
          errorParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明
          errorParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //设置Window flag
          errorParams.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
          errorParams.x = 0;
          // y = 200 starts the error panel below the stats panel, which sits at 0,0.
          errorParams.y = 200;
          errorParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
          errorParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
          
          errorLayout = new LinearLayout(this);
          errorLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
          //显示自定义悬浮窗口
          windowManager.addView(errorLayout, errorParams);
          
          errorView = new TextView(this);
          errorView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
          errorView.setTextColor(Color.RED);
          errorLayout.addView(errorView);
          
          // The same early measurement, here for ErrorDragListener.
          errorLayout.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
          
          //设置悬浮窗的Touch监听
          errorView.setOnTouchListener(new ErrorDragListener(this));
          errorView.setOnClickListener(new ErrorClickListener(this));
          
          // The receiver listens for the "cnc.cad.sdk.error" action, and onDestroy unregisters
          // this same object.
          errorReceiver = new ErrorReceiver(this, (byte) 0);
 		 IntentFilter filter = new IntentFilter("cnc.cad.sdk.error");
 		 registerReceiver(errorReceiver, filter);
        

         refreshTimer = new Timer();
         // The first refresh comes after 0.5 s and then every 5 s; RefreshTask runs on the timer
         // thread and only posts message 1, so the text changes on the handler's thread.
         refreshTimer.schedule(new RefreshTask(this), 500L, 5000L);
    }

	@Override 
    public void onDestroy() { 
        super.onDestroy();
        if (refreshTimer != null)
        	refreshTimer.cancel();
        if (statsLayout != null)
        	windowManager.removeView(statsLayout);
        if (errorLayout != null)
        	windowManager.removeView(errorLayout);
        unregisterReceiver(errorReceiver);
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing to the default start handling; all setup is in onCreate, which runs once
        // per service instance, so repeated startService calls do not add more windows.
        return super.onStartCommand(intent, flags, startId);
    }
}
