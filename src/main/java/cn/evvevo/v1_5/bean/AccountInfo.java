/*
 * Holds a user's points summary as four strings: user name, level name, total points and current
 * points. Each has a getter and setter, and toString prints all four.
 */
package cn.evvevo.v1_5.bean;

/**
 * 用户积分信息
 */
public class AccountInfo {

    /**
     * User name as received. It has no unit or format rule in this class.
     */
    private String username;
    /** 用户等级名称 */
    private String userLevelName;
    /** 累计积分 */
    private String totalPoint;
    /** 当前积分 */
    private String currentPoint;

    public AccountInfo() {

    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    @Override
    public String toString() {
        // Prints every field, and null fields appear as "null".
        return "AccountInfo [username=" + username + ", userLevelName=" + userLevelName
                + ", totalPoint=" + totalPoint + ", currentPoint=" + currentPoint + "]";
    }
}
