/*
 * Keeps the list of PlaySourceRegularInfo rules in memory for the whole process through a lazily
 * created singleton. setRegulars replaces the list. Each getRegulars overload returns a newly
 * built list, filtered by regular type and source type and, in one overload, by source type id.
 * Callers can change the returned lists without changing the cached one.
 */
package cn.evvevo.v1_5.util;

import android.text.TextUtils;

import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来临时存储一些比较大的变量用作内存缓存
 */
public class CommonData {

    private static final String TAG = CommonData.class.getName();

    private static CommonData instance;

    private List<PlaySourceRegularInfo> regulars;

    /**
     * The method is synchronized, so two threads calling it for the first time still create only
     * one instance.
     */
    public synchronized static CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    private CommonData() {}

    public void setRegulars(List<PlaySourceRegularInfo> regulars) {
        instance.regulars = regulars;
    }

    /**
     * Returns an empty list, never null, when no rules have been set.
     */
    public List<PlaySourceRegularInfo> getRegulars(PlaySourceRegularInfo.RegularType type, int sourceType) {
        List<PlaySourceRegularInfo> result = new ArrayList<PlaySourceRegularInfo>();
        if (regulars != null) {
            for (PlaySourceRegularInfo r : regulars) {
                if (r.getType() == type && r.sourceType == sourceType) {
                    result.add(r);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * A null or empty otherSource turns off the id filter and gives the same result as the
     * two-argument overload; otherwise sourceTypeId must equal otherSource.
     */
    public List<PlaySourceRegularInfo> getRegulars(PlaySourceRegularInfo.RegularType type, int sourceType, String otherSource) {
        List<PlaySourceRegularInfo> result = new ArrayList<PlaySourceRegularInfo>();
        if (regulars != null) {
            for (PlaySourceRegularInfo r : regulars) {
                if (r.getType() == type && r.sourceType == sourceType) {
                    if (TextUtils.isEmpty(otherSource)) {
                        result.add(r);
                    } else {
                        if (otherSource.equals(r.sourceTypeId)) {
                            result.add(r);
                        }
                    }
                }
            }
            return result;
        }
        return result;
    }
}
