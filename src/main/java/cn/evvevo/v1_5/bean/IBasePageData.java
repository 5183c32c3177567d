package cn.evvevo.v1_5.bean;

/**
 * 页面数据
 * 
 * 
 */
public interface IBasePageData {

    /** 未知错误 */
    public static final int CODE_UNKNOW = -1;
    /** 正在请求 */
    public static final int CODE_REQUESTING = 0;
    /** 请求无数据 */
    public static final int CODE_NO_RESULT = 1;
    /** 请求成功 */
    public static final int CODE_SUCCEED = 2;
    /** 请求失败 */
    public static final int CODE_FAILED = 3;

    /** 请求页面数据条数 */
    public static final int PAGE_SIZE = 96;

}
