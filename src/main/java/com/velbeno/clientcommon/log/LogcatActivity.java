/*
 * Lists the files in the crash-log directory from LogUtils.logWriteDir and, when a row is tapped,
 * reads that file as UTF-8 and shows it as escaped HTML in a WebView. The activity swaps between a
 * file-list layout and a viewer layout by toggling their visibility. The back key returns from the
 * viewer to the list. The clean button asks for confirmation, deletes every entry in the directory
 * and rebuilds the list, so the two lists and the adapter share state that findLogfiles resets
 * each time.
 */
package com.velbeno.clientcommon.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velbeno.clientcommon.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening a file shows the viewer and hides the list; a back press while the viewer is visible
 * reverses the swap.
 */
public class LogcatActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = FormatDebuger.closelyCallOuterClassName();
	private static final FormatDebuger D = new FormatDebuger(TAG);

	private View mLayoutLogFiles = null;
	private View mLayoutDisplayLog = null;
	
	private ListView mLogView = null;
	private WebView mWebView = null;
	
	/**
	 * Entry k of mLogFiles backs row k of mLogList; mLogList alone may hold a single status row
	 * while mLogFiles stays empty, which is why onItemClick checks the size.
	 */
	private List<File> mLogFiles = new ArrayList<File>();
	private List<String> mLogList = new ArrayList<String>();

	private BaseAdapter mLogAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logcat);
		initUi();
		findLogfiles();
	}
	
	private void initUi() {
		// list of log files
		mLogView = (ListView) findViewById(R.id.lv_logcats);
		// The adapter wraps mLogList itself, so findLogfiles edits that list in place and only
		// calls notifyDataSetChanged.
		mLogAdapter = new ArrayAdapter<String>(
				LogcatActivity.this,
				android.R.layout.simple_list_item_1,
			    mLogList);
		mLogView.setAdapter(mLogAdapter);
		mLogView.setOnItemClickListener(this);
		
		// shows the content of a log file
		mWebView = (WebView) findViewById(R.id.wv_display_logcat);
		
		mLayoutLogFiles = findViewById(R.id.layout_show_logfiles);
		mLayoutDisplayLog = findViewById(R.id.layout_display_logcat);
		
		findViewById(R.id.btn_clean_files).setOnClickListener(this);
		findViewById(R.id.btn_sendlog).setOnClickListener(this);
	}
	
	/**
	 * Clears both lists and refills them from disk, so it must run after initUi has created
	 * mLogAdapter.
	 */
	private void findLogfiles() {
		mLogFiles.clear();
		mLogList.clear();
		
		String logpath = LogUtils.logWriteDir(this);
		File logdir = new File(logpath);
		boolean isCatalog = logdir.exists();
		boolean isCanWrite = logdir.canWrite();
		// A directory that exists but cannot be written is reported the same way as a missing one.
		if(isCatalog && isCanWrite) {
			File[] childs = logdir.listFiles();
			if(childs != null) {
				int size = childs.length;
				// An empty directory yields one count row showing 0 and no file, so tapping it
				// hits the guard in onItemClick.
				if(size == 0) {
					mLogList.add("崩溃文件存储数量: " + size);
				}
				// Walks the listFiles result backwards, so row 0 is childs[size-1] while the label
				// keeps the 1-based array index; with three files the rows read 3, 2, 1.
				for(int i = size - 1; i > -1; i --) {
					File f = childs[i];
					mLogFiles.add(f);
					
					mLogList.add((i+1)+"  "+f.getAbsolutePath());
				}
				mLogAdapter.notifyDataSetChanged();
			} else {
				mLogList.add("获取崩溃日志文件列表失败");
				mLogAdapter.notifyDataSetChanged();
			}
		} else {
			mLogList.add("没有发现崩溃日志目录");
			mLogAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		int action = ev.getAction();
		boolean ret;
		// Only key-down events are intercepted; everything else goes to the default dispatch.
		if(action != KeyEvent.ACTION_DOWN) {
			ret = super.dispatchKeyEvent(ev);
			return ret;
		}
		
		if(ev.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {
			ret = true;
			// Back in the viewer is consumed to return to the list; otherwise it falls through to
			// the default handling.
			if(mLayoutDisplayLog.getVisibility() == View.VISIBLE) {
				mLayoutDisplayLog.setVisibility(View.INVISIBLE);
				mLayoutLogFiles.setVisibility(View.VISIBLE);
				return ret;
			}
		}
		ret = super.dispatchKeyEvent(ev);
		return ret;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_clean_files) {
			D.debug("clean logs");
			showDeleteLogDialog();
		} else if(v.getId() == R.id.btn_sendlog) {
			D.debug("send log");
		}
	}
	
	/**
	 * Files are removed only from the positive button; the negative button just dismisses the
	 * dialog.
	 */
	private void showDeleteLogDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否删除崩溃日志?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteLogFiles();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	/**
	 * Deletes each direct child of the log directory, then reloads the list; a missing, unwritable
	 * or unlistable directory returns without touching the list, and a file whose delete fails
	 * simply shows up again after the reload.
	 */
	private void deleteLogFiles() {
		String logpath = LogUtils.logWriteDir(this);
		File logdir = new File(logpath);
		boolean isCatalog = logdir.exists();
		boolean isCanWrite = logdir.canWrite();
		if(isCatalog && isCanWrite) {
			File[] childs = logdir.listFiles();
			if(childs != null) {
				for(File f : childs) {
					f.delete();
				}
			} else {
				return;
			}
			
			findLogfiles();
		} else {
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rejects taps on status rows, which have no file behind them.
		if(position >= mLogFiles.size()) {
			return;
		}
		File f = mLogFiles.get(position);
		String data = "";
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(f);
			isr = new InputStreamReader(is, "utf-8");
			br = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			sb.append("<html><body>");
			String line;
			while((line = br.readLine()) != null) {
				sb.append("<p>");
				// Each line is escaped and put in its own paragraph, so characters such as < or &
				// in the log show literally.
				sb.append(TextUtils.htmlEncode(line));
				sb.append("</p>");
			}
			sb.append("</body></html>");
			// data is set only after the whole file is read, so an IOException leaves it empty and
			// the viewer opens blank.
			data = sb.toString();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(br != null) {
					// Closing the BufferedReader also closes the wrapped reader and stream; if a
					// close throws, the remaining closes are skipped.
					br.close();
				}
				if(isr != null) {
					isr.close();
				}
				if(is != null) {
					is.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		mWebView.loadData(data, "text/html", "utf-8");
		mLayoutDisplayLog.setVisibility(View.VISIBLE);
		mLayoutLogFiles.setVisibility(View.INVISIBLE);
	}
}
