/*
 * Builds the list of channel categories from an XML response and, as a side step, a list of local
 * channels read from a text file on external storage. preProcess gathers the local channels before
 * the superclass's own pre-processing. parseResponse builds the categories and fails on a non-zero
 * status or an empty list. doExtraJob puts a generated all-channels entry at the front before
 * deferring to the superclass. Local channels get ids counting up from 10000, and each carries one
 * play source marked local.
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

/**
 * ClassName: ChannelCategoryResult.
 * <p>
 * 描述: 频道接口－频道分类/收藏分类的xml解析
 *
 */
public class ChannelCategoryResult extends BaseResult {
    /**
     * 频道分类列表
     */
    private List<ChannelCategory> channelCategorys;

    /**
     * 本地频道列表
     */
    private List<ChannelInfo> localChannelList;

    /**
     * Declared here and set in the constructor; doExtraJob and collectLocalChannelData read this
     * field.
     */
    private Context context;

    public ChannelCategoryResult(Context context) {
        super(context);
        this.context = context;
    }


    public List<ChannelCategory> getChannelCategorys() {
        return channelCategorys;
    }

    public List<ChannelInfo> getLocalChannelList() {
        return localChannelList;
    }

    @Override
    protected boolean preProcess() {
        // Runs before the superclass step, so the local list is filled whatever the superclass
        // decides.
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

        ChannelCategory category = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String elementName = xpp.getName();
                    if (TextUtils.equals(elementName, "status")) {
                        // A non-zero status stops parsing at once, leaving channelCategorys as it
                        // was at that point.
                        extractCode(xpp);
                        if (statusCode != 0) {
                            return false;
                        }
                    } else if (TextUtils.equals(elementName, "list")) {
                        // The list exists only after a list tag, so item end tags must come inside
                        // it to have a list to add to.
                        channelCategorys = new ArrayList<ChannelCategory>();
                    } else if (TextUtils.equals(elementName, "item")) {
                        category = new ChannelCategory();
                    } else if (TextUtils.equals(elementName, "id")) {
                        category.setId(xpp.nextText());
                    } else if (TextUtils.equals(elementName, "name")) {
                        category.setName(xpp.nextText());
                    } else if (TextUtils.equals(elementName, "type")) {
                        String typeStr = xpp.nextText();
                        // Blank or invalid type text is skipped, leaving the category's default
                        // type. Any other text must be an integer, or Integer.valueOf throws.
                        if (!CommonUtils.isStringInvalid(typeStr)) {
                            category.setType(Integer.valueOf(typeStr));
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(xpp.getName(), "item")) {
                        if (category != null) {
                            channelCategorys.add(category);
                        }
                        // Reset so that a stray id or name tag after an item cannot alter a
                        // category already added.
                        category = null;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        // A missing or empty list is treated as a failed parse.
        if (channelCategorys == null || channelCategorys.size() <= 0)
            return false;
        return true;
    }

    @Override
    protected boolean doExtraJob() {
        if (channelCategorys == null || channelCategorys.size() <= 0)
            return false;
        // Inserted at index 0 so the generated entry comes before the server categories. The size
        // check above means it is only ever added to a non-empty list.
        channelCategorys.add(0, ChannelCategory.genChannelCategoryAll(context));
        return super.doExtraJob();
    }

    /**
     * 收集本地频道数据
     */
    private void collectLocalChannelData() {
        // Gathers the mounted external device paths; each one is searched for tv.txt and the first
        // that exists is used.
        List<String> preDefineChannelListPath = new DeviceManager(context).getExternalMountedDevicePath();
        if (preDefineChannelListPath == null || preDefineChannelListPath.isEmpty())// 未发现U盘、sd卡
            return;

        File file = null;
        // If none exists, file ends up as the last path's tv.txt. Opening it then throws, the
        // empty catch swallows that, and localChannelList stays an empty list.
        for (String path : preDefineChannelListPath) {
            file = new File(path, "tv.txt");
            if (file.exists()) {
                break;
            }
        }
        if (file == null)
            return;
        localChannelList = new ArrayList<ChannelInfo>();
        try {
            InputStream is = new FileInputStream(file);
            String channelsData = CommonUtils.readStream(is, true);
            // Lines are split on the newline alone, so any carriage return stays attached to the
            // last field of its line.
            String[] channelList = channelsData.split(String.valueOf('\n'));
            // Ids advance only for accepted lines. For lines "A x", "bad", "B y", A gets id 10000
            // and B gets 10001.
            int id = 10000;

            for (String channel : channelList) {
                String[] channelItem = channel.split(" ");
                if (isLocalChannelValid(channelItem)) {
                    collectChannelInfoIntoList(channelItem, id);
                    id++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检查本地频道信息的合法性
     *
     * @param channelItem 本地频道条目
     * @return true合法，false不合法
     */
    private boolean isLocalChannelValid(String[] channelItem) {
        // A line must split on single spaces into exactly two parts, name then URL. A name
        // containing a space, or a doubled space, makes the line invalid.
        return channelItem != null && channelItem.length == 2;
    }


    /**
     * 将本地频道条目收集进频道列表
     *
     * @param channelItem 本地频道条目
     */
    private void collectChannelInfoIntoList(String[] channelItem, int id) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setId(String.valueOf(id));
        channelInfo.setName(channelItem[0]);
        // Every local channel gets this same fixed category value.
        channelInfo.setCategory("999997");
        channelInfo.setPlaySourceList(fillupPlaySource(channelItem[1]));
        localChannelList.add(channelInfo);
    }

    /**
     * 填充播放源
     *
     * @return 播放源列表
     */
    private List<ChannelPlaySource> fillupPlaySource(String url) {
        // Wraps the URL in a one-element list with the local flag set.
        List<ChannelPlaySource> playSourceList = new ArrayList<ChannelPlaySource>();
        ChannelPlaySource playSource = new ChannelPlaySource();
        playSource.setUrl(url);
        playSource.setLocal(true);
        playSourceList.add(playSource);
        return playSourceList;
    }
}
