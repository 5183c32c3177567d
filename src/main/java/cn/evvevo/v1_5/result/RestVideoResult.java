/*
 * Reads an XML response of blocks into a list of RestVideoInfo, where each block may carry an
 * intent with action, data, category, type and a list of name/value extras. A stack of open
 * container names tells apart the tags that mean different things at different depths. Each object
 * is created at its start tag and attached to its parent at its end tag: extra to intent, intent
 * to block, block to the list. Parsing returns false on a nonzero status or when parseNeeded is
 * cleared. Otherwise it returns true only if a blocks element appeared.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.ExtraData;
import cn.evvevo.v1_5.bean.RestVideoInfo;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RestVideoResult extends BaseResult{

	private static final String TAG = "RestVideoResult";
	private static final FormatDebuger D = new FormatDebuger(TAG);
	/**
	 * Stays null until a blocks start tag is seen; a second blocks element would replace the list
	 * built so far.
	 */
	private List<RestVideoInfo> mRestList = null;
	
	
	public RestVideoResult(Context context) {
		super(context);
		
	}
	public List<RestVideoInfo> getRestVideoData(){
		return mRestList;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is != null){
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			String tag;
			// Holds the open container names (blocks, block, intent, extras, extra) in nesting
			// order. The last entry is the innermost one, which decides where type, name and value
			// go.
			List<String> deepth = new ArrayList<String>();
			RestVideoInfo data = null;
			RestVideoInfo.IntentInfo intent = null;
			ExtraData extra = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// parseNeeded is inherited state checked before every event, so clearing it stops
				// parsing at the next event with false.
				if (!parseNeeded){
					return false;
				}
				// getName is null for text events; TextUtils.equals accepts null, so those events
				// match no branch.
				tag = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (TextUtils.equals(tag, "status")){
						extractCode(xpp);
						// Any nonzero status ends parsing with false, before any blocks are read
						// if status comes first.
						if (statusCode != 0){
							return false;
						}
					}
					else if (TextUtils.equals(tag, "blocks")){
						mRestList = new ArrayList<RestVideoInfo>();
						deepth.add("blocks");
					}
					else if (TextUtils.equals(tag, "block")){
						data = new RestVideoInfo();
						deepth.add("block");
					}
					else if (TextUtils.equals(tag, "id")){
						String id = xpp.nextText();
						// The pattern matches only text with no digit at all, so only such values
						// are skipped. For example "12" sets id to 12, while "abc" leaves id at
						// its default.
						if (id != null && !id.matches("[^0-9]+")){
							data.id = Integer.parseInt(id);
						}
					}
					else if (TextUtils.equals(tag, "title")){
						data.title = xpp.nextText();
					}
					else if (TextUtils.equals(tag, "position")){
						String position = xpp.nextText();
						if (position != null && !position.matches("[^0-9]+")){
							data.position = Integer.parseInt(position);
						}
					}
					else if (TextUtils.equals(tag, "type")){
						String type = xpp.nextText();
						// Inside an intent, type is kept as text. Directly inside a block it is
						// parsed as a number. Under any other parent it is read and dropped.
						String parent = deepth.get(deepth.size()-1);
						if(TextUtils.equals(parent, "intent")){
							intent.type= type;
						}
						else if (TextUtils.equals(parent, "block")){
							if (type != null && !type.matches("[^0-9]+")){
								data.type = Integer.parseInt(type);
							}
						}
					}
					else if (TextUtils.equals(tag, "img")){
						data.iconUrl = xpp.nextText();
					}
					else if (TextUtils.equals(tag, "intent")){
						// The intent is attached to the current block only at its end tag.
						intent = new RestVideoInfo.IntentInfo();
						deepth.add("intent");
					}
					else if (TextUtils.equals(tag, "action")){
						intent.action = xpp.nextText();
					}
					else if (TextUtils.equals(tag, "data")){
						intent.data = xpp.nextText();
					}
					else if (TextUtils.equals(tag, "category")){
						intent.category = xpp.nextText();
					}
					else if (TextUtils.equals(tag, "extras")){
						deepth.add("extras");
					}
					else if (TextUtils.equals(tag, "extra")){
						deepth.add("extra");
						// The extra is filled by the name and value tags and added to
						// intent.extras at its end tag.
						extra = new ExtraData();
					}
					else if (TextUtils.equals(tag, "name")){
						// Name and value count only when the innermost container is an extra;
						// elsewhere their text is not consumed here.
						String parent = deepth.get(deepth.size()-1);
						if(TextUtils.equals(parent, "extra")){
							extra.name = xpp.nextText();
						}
					}
					else if (TextUtils.equals(tag, "value")){
						String parent = deepth.get(deepth.size()-1);
						if(TextUtils.equals(parent, "extra")){
							extra.value = xpp.nextText();
						}
					}
					break;
					
				case XmlPullParser.END_TAG:
					if (TextUtils.equals(tag, "blocks")){
						deepth.remove(deepth.size()-1);
					}
					else if (TextUtils.equals(tag, "block")){
						if (data != null){
							mRestList.add(data);
						}
						// Resetting data makes a block with no start tag add nothing at a later
						// end tag.
						data = null;
						deepth.remove(deepth.size()-1);
					}
					else if (TextUtils.equals(tag, "intent")){
						if (data != null){
							data.intentInfo = intent;
						}
						intent = null;
						deepth.remove(deepth.size()-1);
					}
					else if (TextUtils.equals(tag, "extras")){
						deepth.remove(deepth.size()-1);
					}
					else if (TextUtils.equals(tag, "extra")){
						if (extra != null){
							intent.extras.add(extra);
						}
						extra = null;
						deepth.remove(deepth.size()-1);
					}
					break;
					
				default:
					break;
				}
				eventType = xpp.next();
			}
			// True even for an empty blocks element, because only the list's existence is checked.
			if(mRestList != null){
				return true;
			}
		}
		return false;
	}
}
