/*
 * Produces two lists: categories from the server's tag list XML, and channels read from a tv.txt
 * file on an external mounted device. preProcess reads the local file before delegating to the
 * base class. parseResponse then builds a ChannelCategory from each Tag's id and name. Local
 * channels get sequential ids from 10000, category 999997 and a single play source marked local.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.util.DeviceManager;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SportsCategoryResult extends BaseResult {
	private static final String TAG = "SportsCategoryResult";
	private Context context;
	/**
	 * Null until a Taglist start tag is seen, and set back to null when the status is non-zero.
	 */
	private List<ChannelCategory> channelCategorys;
	/**
	 * Stays null when no external device path is found; otherwise each preProcess creates a new
	 * list, which may be empty.
	 */
	private List<ChannelInfo> localChannelList;

	public SportsCategoryResult(Context context) {
		super(context);
		this.context = context;
	}

	public List<ChannelCategory> getChannelCategorys() {
		return channelCategorys;
	}
	
	public List<ChannelInfo> getLocalChannelList(){
		return localChannelList;
	}

	@Override
	protected boolean preProcess() {
		collectLocalChannelData();
		return super.preProcess();
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		// id and name carry over between Tag elements, so a Tag without its own id or name reuses
		// the previous value; type stays 0 for every category.
		String id = null;
		String name = null;
		int type = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tag_name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag_name = xpp.getName();
				
				if(TextUtils.equals("status", tag_name)){
					extractCode(xpp);
					if(0 != statusCode){
						if(null != channelCategorys){
							channelCategorys.clear();
						}
						channelCategorys = null;
						return false;
					}
				}
				
				if (TextUtils.equals("Taglist", tag_name)) {
					channelCategorys = new ArrayList<ChannelCategory>();
				} else if (TextUtils.equals("id", tag_name)) {
					id = xpp.nextText();
				} else if (TextUtils.equals("name", tag_name)) {
					name = xpp.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				tag_name = xpp.getName();
				if (TextUtils.equals("Tag", tag_name)) {
					// Built at the Tag end tag from the latest id and name seen.
					ChannelCategory channelCategory = new ChannelCategory(id, name, type);
					channelCategorys.add(channelCategory);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		
		return null == channelCategorys ? false : true;
	}
	
	private void collectLocalChannelData(){
		//获取外部文件设备
		DeviceManager manager = new DeviceManager(context);
		List<String> preDefineChannelListPath = manager.getExternalMountedDevicePath();
		if(null == preDefineChannelListPath || preDefineChannelListPath.isEmpty()){
			return;
		}
		
		File f = null;
		for(String path : preDefineChannelListPath){
			// The loop stops at the first path holding tv.txt. If none does, f is left pointing at
			// tv.txt under the last path.
			f = new File(path,"tv.txt");
			if(f.exists()){
				break;
			}
		}
		if(null == f){
			return;
		}
		
		// The list is created before reading. If the file cannot be opened or read, the exception
		// below is swallowed and the list stays empty.
		localChannelList = new ArrayList<ChannelInfo>();
		try{
			String content = CommonUtils.readStream(new FileInputStream(f),true);
			// One channel per line, as "name url" split by single spaces. Lines with any other
			// part count are skipped. Splitting on '\n' with an optional preceding '\r' also
			// handles CRLF files.
			String[] splits = content.split("\r?\n");
			// Ids count up only for accepted lines. With the lines "A u1", "bad" and "B u2", A
			// gets 10000 and B gets 10001.
			int channelId = 10000;
			for(String s : splits){
				String[] channelItem = s.split(" ");
				if(isLocalChannelValid(channelItem)){
					collectChannelInfoIntoList(channelItem, channelId);
					channelId ++;
				}
			}
		}catch(Exception e){
			
		}
	}
	
	private boolean isLocalChannelValid(String[] channelItem){
		// Exactly two space-separated parts are required, so "Sports url1" is accepted, while a
		// name containing a space produces three parts and is rejected.
		return null != channelItem && channelItem.length == 2;
	}
	
	private void collectChannelInfoIntoList(String[] channelItem,int channelId){
		ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.setId(String.valueOf(channelId));
		// 频道名称
		channelInfo.setName(channelItem[0]);
		channelInfo.setCategory("999997");
		channelInfo.setPlaySourceList(fillupPlaySource(channelItem[1]));
		localChannelList.add(channelInfo);
	}
	
	private List<ChannelPlaySource> fillupPlaySource(String url){
		List<ChannelPlaySource> list = new ArrayList<ChannelPlaySource>();
		ChannelPlaySource source = new ChannelPlaySource();
		source.setUrl(url);
		source.setLocal(true);
		list.add(source);
		
		return list;
	}

}
