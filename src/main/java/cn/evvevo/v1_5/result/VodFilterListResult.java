/*
 * Parses an XML filter response into groups of area, category and year options, appending one
 * FileInfo per group to the caller's list. Each area, cate or year start tag opens an option that
 * its id and name children fill. The option's end tag adds it to the current group's beans and
 * sets the group's fileName to the label for that kind. When an areas, cates or years container
 * closes, the group is appended and cleared, and the next loop pass starts a new FileInfo.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.FileInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodFilterListResult extends BaseResult {

    /**
     * Caller-owned list that receives one FileInfo per closed group container.
     */
    private List<FileInfo> filterList;

    public VodFilterListResult(Context context, List<FileInfo> fi) {
        super(context);
        filterList = fi;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        if (is != null) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            // The first group exists before any event; later groups are created at the top of the
            // loop after a container closes.
            FileInfo info = new FileInfo();
            FileInfo.Date year = null;
            FileInfo.Cate cate = null;
            FileInfo.Area area = null;

            parser.setInput(is, "UTF-8");

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                    .next()) {
                // This runs before every event, so info is never null inside the switch.
                if (info == null) {
                    info = new FileInfo();
                }
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase("area")) {
                            area = new FileInfo.Area();
                            // continue skips the break but still runs the loop's update, so
                            // parser.next() advances as usual and the option stays open for its
                            // children.
                            continue;
                        }
                        else if (tag.equalsIgnoreCase("cate")) {
                            cate = new FileInfo.Cate();
                            continue;
                        }
                        else if (tag.equalsIgnoreCase("year")) {
                            year = new FileInfo.Date();
                            continue;
                        }
                        else if (area != null) {
                            if (tag.equalsIgnoreCase("id")) {
                                area.id = parser.nextText();
                            }
                            if (tag.equalsIgnoreCase("name")) {
                                area.name = parser.nextText();
                            }
                        }
                        else if (cate != null) {
                            if (tag.equalsIgnoreCase("id")) {
                                cate.id = parser.nextText();
                            }
                            if (tag.equalsIgnoreCase("name")) {
                                cate.name = parser.nextText();
                            }
                        }
                        else if (year != null) {
                            if (tag.equalsIgnoreCase("id")) {
                                year.id = parser.nextText();
                            }
                            if (tag.equalsIgnoreCase("name")) {
                                year.name = parser.nextText();
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("areas")
                                || parser.getName().equalsIgnoreCase("cates")
                                || parser.getName().equalsIgnoreCase("years")) {
                            if (info != null) {
                                // The group is added before its label is set; the label assigned
                                // just after applies to the same stored object. For example,
                                // closing areas gives that group the area label 地区.
                                filterList.add(info);
                            }
                            if (parser.getName().equalsIgnoreCase("areas")) {
                                info.fileName = "地区";
                            }
                            else if (parser.getName().equalsIgnoreCase("cates")) {
                                info.fileName = "类型";
                            }
                            else if (parser.getName().equalsIgnoreCase("years")) {
                                info.fileName = "年代";
                            }
                            info = null;
                        }
                        else if (parser.getName().equalsIgnoreCase("area")
                                && info != null) {
                            // Closing an option adds it to the current group and stamps the label
                            // for its kind, so a group's fileName follows the last kind of option
                            // added to it.
                            info.fileName = "地区";
                            info.beans.add(area);
                            area = null;
                        }
                        else if (parser.getName().equalsIgnoreCase("cate")
                                && info != null) {
                            // A cate end tag with no open cate still sets the label but adds no
                            // bean; years are handled the same way.
                            if (cate != null) {
                                info.beans.add(cate);
                            }
                            info.fileName = "类型";
                            cate = null;
                        }
                        else if (parser.getName().equalsIgnoreCase("year")
                                && info != null) {
                            if (year != null) {
                                info.beans.add(year);
                            }
                            info.fileName = "年代";
                            year = null;
                        }
                        break;
                    default:
                }
            }
            is.close();
            return true;
        }
        return false;
    }

}
