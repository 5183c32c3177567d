/*
 * Holds a sport schedule: a type and the games grouped by day, with one nested class for each day
 * and one for each game. It only stores values. The list setters take an ArrayList while the
 * getters return a List, so callers must pass an ArrayList to set them.
 */
package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育赛程 (SportData.action): 类型及按日期分组的比赛.
 */
public class SportGameSet {

    private int type;
    private List<SportGameGroup> sportGameGroupList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SportGameGroup> getSportGameGroupList() {
        return sportGameGroupList;
    }

    /**
     * The parameter is an ArrayList, so a List of another kind must be copied before it can be
     * set.
     */
    public void setSportGameGroupList(ArrayList<SportGameGroup> sportGameGroupList) {
        this.sportGameGroupList = sportGameGroupList;
    }

    /** 一天的比赛 */
    public static class SportGameGroup {

        /**
         * date and week are kept as the strings given; nothing here parses or checks them.
         */
        private String date;
        private String week;
        private List<SportGame> gameList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<SportGame> getGameList() {
            return gameList;
        }

        public void setGameList(ArrayList<SportGame> gameList) {
            this.gameList = gameList;
        }
    }

    /** 一场比赛 */
    public static class SportGame {

        private String id;
        private String poster;
        private String title;
        /**
         * The score is plain text, so no numeric checks apply to it.
         */
        private String score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
