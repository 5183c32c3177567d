/*
 * Parses the sport home page XML into a background picture URL, a list of guide blocks and a list
 * of categories. Each guide block can carry intent fields and name/value extras. Tags such as id,
 * name and type occur in several places, so parseResponse pushes the name of each open container
 * onto caplist, and measureCapType reads the innermost two entries to decide which object a shared
 * tag belongs to. A non-zero status clears everything and fails the parse, and doExtraJob sorts
 * the guide blocks by position.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.ExtraData;
import cn.evvevo.v1_5.bean.SportHomeCategory;
import cn.evvevo.v1_5.bean.SportHomeGuide;
import cn.evvevo.v1_5.util.XmlParserUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SportHomeDataResult extends BaseResult{
	private static final FormatDebuger D = new FormatDebuger("SportHomeDataResult");
	private static final String TAG = "SportHomeDataResult";
	/**
	 * These are the context codes returned by measureCapType. TYPE_DEFAULT means the innermost two
	 * containers match none of the known pairs, and shared tags seen there are ignored.
	 */
	private static final int TYPE_DEFAULT = -1;
	private static final int TYPE_SPORT_GUID = 0;
	private static final int TYPE_SPORT_CATEGORY = 1;
	private static final int TYPE_SPORT_GUID_EXTRA = 2;
	private static final int TYPE_INTENT= 3;
	private String mBackgroundPic = null;
	private List<SportHomeGuide> mGuideItems = null;
	private List<SportHomeCategory> mCategories = null;

	public SportHomeDataResult(Context context) {
		super(context);
	}

	public List<SportHomeGuide> getSportGuideItems(){
		return mGuideItems;
	}

	public List<SportHomeCategory> getSportCategories(){
		return mCategories;
	}

	public String getBackgroundPic(){
		return mBackgroundPic;
	}

	/**
	 * Clears each guide's extras, the guide list and each category's data, then drops both lists,
	 * so after a failed status the getters return null.
	 */
	private void resetMemberData(){
		if(null != mGuideItems){
			for(SportHomeGuide g : mGuideItems){
				if(null != g.extras){
					g.extras.clear();
				}
			}
			mGuideItems.clear();
			mGuideItems = null;
		}
		mGuideItems = null;
		if(null != mCategories){
			for(SportHomeCategory c : mCategories){
				c.reset();
			}
		}
		mCategories = null;
	}
	
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		
		// With no stream there is nothing to parse, and the member lists are left untouched.
		if(null == is){
			return false;
		}
		XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
    	XmlPullParser parser =  factory.newPullParser();
		parser.setInput(is, "UTF-8");
		
		int eventType = parser.getEventType();
		SportHomeGuide sportGuide = null;
		ExtraData extra = null;
		SportHomeCategory sportCategory = null;
		List<String> caplist = new ArrayList<String>();
		while (eventType != XmlPullParser.END_DOCUMENT){
			String name = parser.getName();
			if(eventType == XmlPullParser.START_TAG){
				// extractCode fills the inherited statusCode. Any value other than 0 discards what
				// was parsed so far and ends the parse with false.
				if (TextUtils.equals(name,"status")) {
					extractCode(parser);
					if(0 != statusCode){
						resetMemberData();
						return false;
					}
				}
				if (TextUtils.equals(name, "msg")) {
					extractMsg(parser);
				} else if(TextUtils.equals(name,"backgroundPic")){
					mBackgroundPic = parser.nextText();
				} else if(TextUtils.equals(name, "blocks")){
					// Container tags are pushed here and handed back to removeTailCap at their end
					// tags. Inside an extra, for example, caplist reads blocks, block, extras,
					// extra.
					caplist.add(name);
					mGuideItems = new ArrayList<SportHomeGuide>();
				} else if(TextUtils.equals(name, "block")){
					caplist.add(name);
					sportGuide = new SportHomeGuide();
				} else if(TextUtils.equals(name, "id")){
					// An id inside a block directly within blocks belongs to the guide, and one
					// inside a cate within catelist belongs to the category; any other id is
					// skipped.
					int type = measureCapType(caplist);
					if(TYPE_SPORT_GUID == type){
						sportGuide.id = parser.nextText();
					} else if(TYPE_SPORT_CATEGORY == type){
						sportCategory.id = parser.nextText();
					}
				} else if(TextUtils.equals(name, "name")) {
					int type = measureCapType(caplist);
					if(TYPE_SPORT_GUID_EXTRA == type) {
						extra.name = parser.nextText();
					}
				} else if(TextUtils.equals(name, "value")){
					// value and the guide fields below are applied without a context check, so
					// they go to whatever extra or guide is current when the tag appears.
					extra.value = parser.nextText();
				} else if(TextUtils.equals(name, "title")){
					sportGuide.title = parser.nextText();
				} else if(TextUtils.equals(name, "position")){
					// Position text "3" becomes 3 and decides where the guide lands after
					// doExtraJob sorts; non-numeric text throws NumberFormatException out of the
					// parse.
					sportGuide.position = Integer.parseInt(parser.nextText());
				} else if(TextUtils.equals(name, "img")){
					sportGuide.imgUrl = parser.nextText();
				} else if(TextUtils.equals(name, "intents")){
					caplist.add(name);
				}else if(TextUtils.equals(name, "intent")){
					caplist.add(name);
				} else if(TextUtils.equals(name, "action")){
					sportGuide.action = parser.nextText();
				} else if(TextUtils.equals(name, "data")){
					sportGuide.data = parser.nextText();
				} else if(TextUtils.equals(name, "subject")){
					sportGuide.category = parser.nextText();
				} else if(TextUtils.equals(name, "type")){
					// A type under intent/intents sets the guide's type, and one under
					// cate/catelist sets the category's type.
					int type = measureCapType(caplist);
					if(TYPE_INTENT == type){
						sportGuide.type = parser.nextText();
					} else if(TYPE_SPORT_CATEGORY == type){
						sportCategory.type = parser.nextText();
					}
				} else if(TextUtils.equals(name, "extras")){
					caplist.add(name);
					// Each guide gets a fresh extras list, which the extra end tags fill.
					sportGuide.extras = new ArrayList<ExtraData>();
				} else if(TextUtils.equals(name, "extra")){
					caplist.add(name);
					extra = new ExtraData();
				} else if(TextUtils.equals(name, "catelist")){
					caplist.add(name);
					mCategories = new ArrayList<SportHomeCategory>();
				} else if(TextUtils.equals(name, "cate")){
					caplist.add(name);
					sportCategory = new SportHomeCategory();
				} else if(TextUtils.equals(name,"cateName")){
					sportCategory.name = parser.nextText();
				} else if(TextUtils.equals(name,"catePic")){
					sportCategory.imgUrl = parser.nextText();
				} else if(TextUtils.equals(name, "bigLogo")){
					sportCategory.bigLogoUrl = parser.nextText();
				} else if(TextUtils.equals(name,"tagId")){
					sportCategory.tagId = parser.nextText();
				}
			
			} else if(eventType == XmlPullParser.END_TAG){
				
				if(TextUtils.equals(name, "blocks")){
					XmlParserUtils.removeTailCap(caplist, name);
				} else if(TextUtils.equals(name, "block")){
					XmlParserUtils.removeTailCap(caplist, name);
					// A guide is stored only if a blocks list was opened before it. It is then
					// cleared, so the next block starts from a new object.
					if(null != sportGuide && null != mGuideItems){
						mGuideItems.add(sportGuide);
					}
					sportGuide = null;
				} else if(TextUtils.equals(name,"intents")){
					XmlParserUtils.removeTailCap(caplist, name);
				} else if(TextUtils.equals(name,"intent")){
					XmlParserUtils.removeTailCap(caplist, name);
				} else if(TextUtils.equals(name, "extras")){
					XmlParserUtils.removeTailCap(caplist, name);
				} else if(TextUtils.equals(name, "extra")){
					XmlParserUtils.removeTailCap(caplist, name);
					if(null != extra && null != sportGuide.extras){
						sportGuide.extras.add(extra);
					}
					extra = null;
				} else if(TextUtils.equals(name,"catelist")){
					XmlParserUtils.removeTailCap(caplist, name);
				} else if(TextUtils.equals(name, "cate")){
					XmlParserUtils.removeTailCap(caplist, name);
					// Categories are collected only after a catelist start tag has created
					// mCategories.
					if(null != sportCategory && null != mCategories){
						mCategories.add(sportCategory);
					}
					sportCategory = null;
				}
			}
			
			eventType = parser.next();
		}
		
		// Both blocks and catelist must have appeared, so a response that lacks either one fails
		// even when its status is 0.
		if(null == mGuideItems || null == mCategories){
			return false;
		}
		return true;
	}

	@Override
	protected boolean doExtraJob() {
		// Sorts ascending by position, so positions 5, 1, 3 end up in the order 1, 3, 5.
		Collections.sort(mGuideItems,new Comparator<SportHomeGuide>(){
			@Override
			public int compare(SportHomeGuide g1, SportHomeGuide g2) {
				return g1.position - g2.position;
			}});
		return true;
	}
	
	/**
	 * Index 0 is compared with the element name and index 1 with its enclosing list, so a block
	 * directly inside blocks yields TYPE_SPORT_GUID.
	 */
	private int measureCapType(List<String> caplist){
		
		String cap0 = XmlParserUtils.peepCap(caplist, 0);
		String cap1 = XmlParserUtils.peepCap(caplist, 1);
		
		if(TextUtils.equals(cap0, "block")
		   && TextUtils.equals(cap1, "blocks")){
			return TYPE_SPORT_GUID;
		}
		
		if(TextUtils.equals(cap0, "cate")
		   && TextUtils.equals(cap1, "catelist")){
			return TYPE_SPORT_CATEGORY; 
		}
		
		if(TextUtils.equals(cap0, "extra")
		   && TextUtils.equals(cap1, "extras")){
			return TYPE_SPORT_GUID_EXTRA;
		}
		
		if(TextUtils.equals(cap0, "intent")
		   && TextUtils.equals(cap1, "intents")){
			return TYPE_INTENT;
		} 
		
		return TYPE_DEFAULT;
	}
	

}
