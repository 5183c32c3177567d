/*
 * Holds the four filter option lists (area, category, year and sort order) that a video-on-demand
 * filter screen offers, plus an update timestamp kept only for callers. Lists can be handed in
 * whole through the setters or built one entry at a time by addFiltrateCategory, which routes each
 * entry by its TYPE and creates a list the first time it is needed. assembleOrderFiltrate is meant
 * to run after the server lists are loaded: it puts an "all" entry at the front of the area,
 * category and year lists and appends two fixed sort options. isValidate then tells whether every
 * list has at least one entry.
 */
package cn.evvevo.v1_5.bean;

import android.content.Context;
import android.util.Log;

import cn.evvevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选分类数据
 */
public class VodFiltrateCategoryGather {
    private static final String TAG = "VodFiltrateCategoryGather";
    /**
     * Only read and written through its getter and setter; nothing in this class sets or compares
     * it.
     */
    private long updateTime = 0L;
    private List<VodFiltrateCategory> areaList = null;
    private List<VodFiltrateCategory> categoryList = null;
    private List<VodFiltrateCategory> yearList = null;
    private List<VodFiltrateCategory> orderList = null;

    /**
     * Requires all four lists to be non-null and non-empty. After assembleOrderFiltrate has run
     * this is always true, because that method gives every list at least one entry.
     */
    public boolean isValidate(){
        return areaList != null && areaList.size() > 0 &&
                categoryList != null && categoryList.size() > 0 &&
                yearList != null && yearList.size() > 0 &&
                orderList != null && orderList.size() > 0;
    }

    public List<VodFiltrateCategory> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<VodFiltrateCategory> areaList) {
        this.areaList = areaList;
    }

    public List<VodFiltrateCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<VodFiltrateCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<VodFiltrateCategory> getYearList() {
        return yearList;
    }

    public void setYearList(List<VodFiltrateCategory> yearList) {
        this.yearList = yearList;
    }

    public List<VodFiltrateCategory> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<VodFiltrateCategory> orderList) {
        this.orderList = orderList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Each call inserts new entries and removes none, so calling it twice gives two "all" entries
     * per list and four sort entries. The context is used only to look up the localized display
     * names.
     */
    public void assembleOrderFiltrate(Context context){
        // 添加默认的“全部”添加到所有的筛选分类数据中
        VodFiltrateCategory cate = new VodFiltrateCategory();
        cate.setType(VodFiltrateCategory.TYPE.TYPE_UNKNOW);
        cate.setId(VodFiltrateCategory.ID_VOD_FILTRATE_ALL);
        cate.setName(context.getString(R.string.vod_filrate_all));

        // 添加“全部”到地区的筛选分类数据
        VodFiltrateCategory areaTemp = new VodFiltrateCategory(cate);
        areaTemp.setType(VodFiltrateCategory.TYPE.TYPE_AREA);
        // An existing list gets the entry at index 0 so "all" shows first. When the list is null,
        // addFiltrateCategory creates it, and "all" becomes its only entry.
        if(areaList != null){
            areaList.add(0, areaTemp);
        }else{
            addFiltrateCategory(areaTemp.getType(), areaTemp);
        }

        // 添加“全部”到类型的筛选分类数据
        VodFiltrateCategory typeTemp = new VodFiltrateCategory(cate);
        typeTemp.setType(VodFiltrateCategory.TYPE.TYPE_CATEGORY);
        if(categoryList != null){
            categoryList.add(0, typeTemp);
        }else{
            addFiltrateCategory(typeTemp.getType(), typeTemp);
        }

        // 添加“全部”到年代的筛选分类数据
        VodFiltrateCategory yearTemp = new VodFiltrateCategory(cate);
        yearTemp.setType(VodFiltrateCategory.TYPE.TYPE_YEAR);
        if(yearList != null){
            yearList.add(0, yearTemp);
        }else{
            addFiltrateCategory(yearTemp.getType(), yearTemp);
        }

        // 添加“最近更新”和“最受欢迎”到排序的筛选分类数据
        cate = new VodFiltrateCategory();
        cate.setType(VodFiltrateCategory.TYPE.TYPE_ORDER);
        cate.setId(VodFiltrateCategory.ID_VOD_FILTRATE_LAST_UPDATE);
        cate.setName(context.getString(R.string.vod_filrate_last_update));
        addFiltrateCategory(cate.getType(), cate);

        cate = new VodFiltrateCategory();
        cate.setType(VodFiltrateCategory.TYPE.TYPE_ORDER);
        cate.setId(VodFiltrateCategory.ID_VOD_FILTRATE_MOST_POPULAR);
        cate.setName(context.getString(R.string.vod_filtrate_most_popular));
        addFiltrateCategory(cate.getType(), cate);
    }

    /**
     * Adds to the end of the list chosen by type and ignores the entry's own type field, so the
     * two can disagree.
     */
    public void addFiltrateCategory(VodFiltrateCategory.TYPE type, VodFiltrateCategory cate){
        switch(type){
            case TYPE_AREA:
                if(areaList == null)
                    areaList = new ArrayList<VodFiltrateCategory>();

                areaList.add(cate);
                break;
            case TYPE_CATEGORY:
                if(categoryList == null)
                    categoryList = new ArrayList<VodFiltrateCategory>();

                categoryList.add(cate);
                break;
            case TYPE_YEAR:
                if(yearList == null)
                    yearList = new ArrayList<VodFiltrateCategory>();

                yearList.add(cate);
                break;
            case TYPE_ORDER:
                if(orderList == null)
                    orderList = new ArrayList<VodFiltrateCategory>();

                orderList.add(cate);
                break;
            // Entries with an unknown or unmatched type are logged and dropped rather than stored
            // anywhere.
            case TYPE_UNKNOW:
                Log.w(TAG, "addFiltrateCategory, type: TYPE_UNKNOW, cate: " + (cate != null ? cate
                        .toString() : "null"));
                break;
            default:
                Log.w(TAG, "addFiltrateCategory, type: " + type + ", cate: " + (cate != null ? cate
                        .toString() : "null"));
                break;
        }
    }
}
