package cn.evvevo.v1_5.bean;

/**
 * The points explanation of the account screen: its record group, then its explain group.
 */
public class AccountRecordResult {

    private RecordInfo recordInfo;

    private ExplainData explainData;

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public ExplainData getExplainData() {
        return explainData;
    }
}
