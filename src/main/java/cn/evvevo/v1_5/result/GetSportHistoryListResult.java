/*
 * Receives sports viewing history as JSON through BaseJsonResult and mirrors it into the local
 * database. parseJsonResponse only keeps the decoded SportHistoryJson. doExtraJob then calls
 * deleteAllHistory and writes every returned entry back through updateSportHistory.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportHistoryJson;
import cn.evvevo.v1_5.db.FixedDBHelper;

import java.util.List;

/**
 * 体育:获取历史记录.
 */
public class GetSportHistoryListResult extends
        BaseJsonResult<SportHistoryJson> {
    private SportHistoryJson sportHistoryJson;
    
    public SportHistoryJson getSportHistoryJson() {
        return sportHistoryJson;
    }
    
    public GetSportHistoryListResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseJsonResponse(SportHistoryJson msg) throws Exception {
        sportHistoryJson = msg;
        return true;
    }

    @Override
    protected boolean doExtraJob() {
        // With no decoded response, the local history is left as it was.
        if(sportHistoryJson != null) {
            // Because deletion runs before the loop, a null or empty list leaves the local history
            // empty.
            FixedDBHelper.getInstance(context).deleteAllHistory();
            List<SportHistory> historys = sportHistoryJson.getSportHistoryList();
            if(historys != null && historys.size() > 0) {
                int numOfHistory = historys.size();
                for(int i = 0; i < numOfHistory; i++) {
                    // Each entry gets extra1 set to "1" before it is written.
                    historys.get(i).setExtra1(String.valueOf(1));
                    FixedDBHelper.getInstance(context).updateSportHistory(
                                                         historys.get(i), false);
                }
            }
        }
        return super.doExtraJob();
    }
}
