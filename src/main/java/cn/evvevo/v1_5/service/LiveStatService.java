package cn.evvevo.v1_5.service;

import android.content.Context;

import cn.evvevo.v1_5.bean.StatInfo;
import cn.evvevo.v1_5.db.DBHelper;

import java.util.List;

/**
 * 本次打点统计Service，供CID判断后打点调用，用来实现累加打点
 */
public class LiveStatService {
	private static final String TAG = "LiveStatService";

	private DBHelper dbHelper;

	/*
	 * 在初始化Service时，生成数据库操作类的单例
	 */
	public LiveStatService(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * 按指定statTypeKey获取要上报的StatInfo列表
	 * 
	 * @param statTypeKey
	 *            点击行为的标识，在CID分配
	 * @return 根据statTypeKey过滤出的列表，重复的statId已经累加
	 */
	public List<StatInfo> getStatInfoList(String statTypeKey) {
		return dbHelper.queryLiveStat(statTypeKey);
	}

	/**
	 * 保存/累加打点
	 * 
	 * @param statInfo
	 *            点击行为的标识，统计的调用类型，取值范围在CID分配的点击行为标识范围内，实例化数据
	 *            {@link StatInfo}
	 */
	public void accumulateStat(StatInfo statInfo) {
		if (statInfo != null)
			dbHelper.accumulateLiveStat(statInfo);
	}

	/**
	 * 保存/累加打点
	 * 
	 * @param statTypeKey
	 *            点击行为的标识，取值范围在CID分配的点击行为标识范围内
	 * @param statId
	 *            点击行为标识下的二级具体实例，不能为null
	 */
	public void accumulateStat(String statTypeKey, String statId) {
		StatInfo statInfo = new StatInfo(statTypeKey, statId, 1);
		dbHelper.accumulateLiveStat(statInfo);
	}
	/**
	 * 按指定次数保存/累加打点
	 * @param statTypeKey
	 * @param statId
	 * @param count
	 */
	public void accumulateStat(String statTypeKey, String statId, int count) {
		StatInfo statInfo = new StatInfo(statTypeKey, statId, count);
		dbHelper.accumulateLiveStat(statInfo);
	}

	/**
	 * 删除已经上报的statTypeKey所属记录
	 * 
	 * @param statTypeKey
	 *            点击行为的标识，取值范围在CID分配的点击行为标识范围内
	 */
	public void deleteStat(String statTypeKey) {
		dbHelper.deleteLiveStat(statTypeKey);
	}
}
