/*
 * Parses an XML point-record response into a total count, a total-point string and a list of
 * records. A record start tag creates a new record, and the time, item, status, point,
 * currentPoint and id tags that follow set its fields. The record end tag appends it, and the
 * getters return what the last parse left behind.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.AccountRecord;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <p>
 * Title: AccountRecordResult.java
 * </p>
 * <p>
 * Description: 积分记录解析类
 * </p>
 */
public class AccountRecordResult extends BaseResult {

	/**
	 * 积分流水账数目
	 */
	private long mTotalNumber;
	/** 积分流水账列表 */
	private List<AccountRecord> recordlist = new ArrayList<AccountRecord>();
	/** 总积分 */
	private String mTotalPoint;

	public AccountRecordResult(Context context) {
		super(context);
	}

	/**
	 * 积分流水账数目
	 * 
	 * @return 积分流水账数目
	 */
	public long getTotalNumber() {
		return mTotalNumber;
	}

	/**
	 * 积分流水账列表
	 * 
	 * @return 积分流水账列表
	 */
	public List<AccountRecord> getRecordList() {
		return recordlist;
	}

	/**
	 * 积分总纪录
	 * 
	 * @return 积分总纪录
	 */
	public String getTotalPoint() {
		return mTotalPoint;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(is, "UTF-8");

		int eventType = xpp.getEventType();

		// Record currently being filled. The per-record tags write into it, so they must come
		// after a record start tag.
		AccountRecord accountRecord = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String elementName = xpp.getName();
				if (TextUtils.equals(elementName, "total")) {
					// Long.valueOf throws NumberFormatException on empty or non-numeric text,
					// which ends the parse with that exception.
					mTotalNumber = Long.valueOf(xpp.nextText());
				} else if (TextUtils.equals(elementName, "totalPoint")) {
					mTotalPoint = xpp.nextText();
				} else if (TextUtils.equals(elementName, "record")) {
					accountRecord = new AccountRecord();
				} else if (TextUtils.equals(elementName, "time")) {
					accountRecord.setTime(xpp.nextText());
				} else if (TextUtils.equals(elementName, "item")) {
					accountRecord.setItem(xpp.nextText());
				} else if (TextUtils.equals(elementName, "status")) {
					// Status and point go through CommonUtils.parseInt, while currentPoint below
					// uses Long.valueOf like total.
					accountRecord.setStatus(CommonUtils.parseInt(xpp.nextText()));
				} else if (TextUtils.equals(elementName, "point")) {
					accountRecord.setPoint(CommonUtils.parseInt(xpp.nextText()));
				} else if (TextUtils.equals(elementName, "currentPoint")) {
					accountRecord.setCurrentPoint(Long.valueOf(xpp.nextText()));
				} else if (TextUtils.equals(elementName, "id")) {
					accountRecord.setId(xpp.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if (TextUtils.equals(xpp.getName(), "record")) {
					// The list is a field created once, so records from a second parse on the same
					// instance are appended after the first ones.
					recordlist.add(accountRecord);
				}
				break;
			}
			eventType = xpp.next();
		}
		return true;
	}
}
