package cn.evvevo.v1_5.bean;

/**
 * 用户等级 (one level of the user service's level table)
 */
public class AccountHelpList {

    /** 等级名称 */
    private String levelName;
    /** 等级积分 */
    private String levelPoint;

    public AccountHelpList() {

    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelPoint() {
        return levelPoint;
    }

    public void setLevelPoint(String levelPoint) {
        this.levelPoint = levelPoint;
    }
}
