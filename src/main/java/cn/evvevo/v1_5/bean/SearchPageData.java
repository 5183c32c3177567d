/*
 * Holds one page of search results: the key, status, type, total count, page number and the
 * VideoBriefItem list, compared by value across all of them. The list object is created once, and
 * updateVideoList and copyFrom refill it in place, so a reference from getVideoList sees their
 * changes. setVideoList instead swaps in the caller's list. equals and hashCode cover the same six
 * fields, so two pages match in hashed collections only when every field and every list item
 * match.
 */
package cn.evvevo.v1_5.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchPageData implements IBasePageData {
    
    private static final String TAG = "SearchPageData";
    
    private int status = -1;
    
    private String searchKey = null;
    
    private int type = 0;
    
    private int totalSize = 0;
    
    private int pageNo = -1;
    
    /**
     * Starts empty rather than null, though setVideoList can still store null, which equals,
     * hashCode and toString all allow for.
     */
    private List<VideoBriefItem> videoList = new ArrayList<VideoBriefItem>();
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getSearchKey() {
        return searchKey;
    }
    
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public int getTotalSize() {
        return totalSize;
    }
    
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
    
    public int getPageNo() {
        return pageNo;
    }
    
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    
    public List<VideoBriefItem> getVideoList() {
        return videoList;
    }
    
    public void setVideoList(List<VideoBriefItem> videoList) {
        this.videoList = videoList;
    }
    
    /**
     * Replaces the contents rather than the reference, so callers already holding the list see the
     * new items.
     */
    public void updateVideoList(List<VideoBriefItem> newList) {
        videoList.clear();
        videoList.addAll(newList);
    }
    
    /**
     * A null argument or one of another type returns false.
     */
    public boolean equals(Object other) {
        
        if (!(other instanceof SearchPageData)) {
            
            Log.w(TAG, "equals obj is null");
            return false;
            
        } else {
            
            SearchPageData that = (SearchPageData) other;
            // Each XOR clause is false only when both sides are null or both are non-null, so a
            // null key or list matches only another null. The key and scalar fields must all be
            // equal before the lists are walked.
            if (this.status == that.status
                    && ((this.searchKey == null) ^ (that.searchKey == null)) == false
                    && (this.searchKey == null || this.searchKey.equals(that.searchKey))
                    && this.pageNo == that.pageNo && this.totalSize == that.totalSize
                    && this.type == that.type
                    && ((this.videoList == null) ^ (that.videoList == null)) == false) {
                
                if (this.videoList != null) {
                    
                    Log.d(TAG, "equals videoList size: " + videoList.size()
                            + ", another videoList size: " + that.videoList.size());
                    
                    // Lists of equal size are compared pairwise with each item's equals. For
                    // example, sizes 3 and 3 walk indexes 0 to 2 and stop at the first mismatch,
                    // while sizes 3 and 4 return false at once.
                    if (this.videoList == that.videoList
                            || this.videoList.size() == that.videoList.size()) {
                        
                        for (int i = 0; i < this.videoList.size(); i++) {
                            
                            if (!this.videoList.get(i).equals(that.videoList.get(i))) {
                                return false;
                            }
                        }
                    } else {
                        
                        return false;
                    }
                }
                
                return true;
            }
        }
        
        return false;
    }

    /**
     * Folds status, key, pageNo, totalSize, type and the list with multiplier 31, counting a null
     * key or list as 0. These are the same fields equals compares.
     */
    public int hashCode() {
        int result = 31 * (31 * status + (searchKey == null ? 0 : searchKey.hashCode())) + pageNo;
        result = 31 * (31 * result + totalSize) + type;
        return 31 * result + (videoList == null ? 0 : videoList.hashCode());
    }
    
    /**
     * Copies the scalars and key, then refills this page's own list with the other's items. The
     * two pages share item objects but not the list, so later edits to the other's list don't
     * reach this one.
     */
    public void copyFrom(SearchPageData other) {
        this.searchKey = other.searchKey;
        this.status = other.status;
        this.totalSize = other.totalSize;
        this.pageNo = other.pageNo;
        this.type = other.type;
        this.videoList.clear();
        this.videoList.addAll(other.videoList);
    }
    
    /**
     * type is left out of the text, and the list is summarised only by its size.
     */
    public String toString() {
        
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("searchKey: " + searchKey);
        sBuilder.append(", status: " + status);
        sBuilder.append(", totalSize: " + totalSize);
        sBuilder.append(", pageNo: " + pageNo);
        
        if (videoList == null) {
            sBuilder.append(", videoList: null");
        } else {
            sBuilder.append(", videoList size: " + videoList.size());
        }
        
        return sBuilder.toString();
    }
}
