/*
 * Holds a sport category: its logos, name, type and list of rankings (Label), each ranking
 * carrying its filter options (Title). Label and Title travel through a Parcel. Label writes its
 * id, its name and then its titles as a typed list, and each Title writes its name, its value and
 * the current flag. On reading, the titles are rebuilt with Title.CREATOR into a new list.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育赛事分类 (SportLabel.action): 联赛图标、名称、类型及其榜单(Label)和筛选项(Title).
 * A Label goes to the games fragment as a Parcelable argument, with its titles.
 */
public class SportLabel {

    private String logo;
    private String biglogo;
    private String name;
    private int type;
    private List<Label> labelList;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBiglogo() {
        return biglogo;
    }

    public void setBiglogo(String biglogo) {
        this.biglogo = biglogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<Label> labelList) {
        this.labelList = labelList;
    }

    /** 榜单 */
    public static class Label implements Parcelable {

        private String id;
        private String labelName;
        private List<Title> titleList;

        /**
         * Fields start as null; CREATOR fills them by setting the private fields directly.
         */
        public Label() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public List<Title> getTitleList() {
            return titleList;
        }

        public void setTitleList(ArrayList<Title> titleList) {
            this.titleList = titleList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(labelName);
            // A null titleList is written as a null list, and createTypedArrayList on the reading
            // side gives null back.
            dest.writeTypedList(titleList);
        }

        public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {

            @Override
            public Label createFromParcel(Parcel source) {
                Label label = new Label();
                label.id = source.readString();
                label.labelName = source.readString();
                // createTypedArrayList builds a new ArrayList, so the rebuilt Label owns its own
                // Title objects, separate from the written ones.
                label.titleList = source.createTypedArrayList(Title.CREATOR);
                return label;
            }

            @Override
            public Label[] newArray(int size) {
                return new Label[size];
            }
        };
    }

    /** 筛选项 (轮次、赛季等): 显示名和请求值 */
    public static class Title implements Parcelable {

        private String name;
        private String value;
        /**
         * current has a setter but no getter here; it leaves this class only through the parcel.
         */
        private boolean current;

        public Title() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
            // The boolean goes as an int, 1 for true and 0 for false, and the reader treats only 1
            // as true, so both sides must use the same code.
            dest.writeInt(current ? 1 : 0);
        }

        public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {

            @Override
            public Title createFromParcel(Parcel source) {
                Title title = new Title();
                title.name = source.readString();
                title.value = source.readString();
                title.current = source.readInt() == 1;
                return title;
            }

            @Override
            public Title[] newArray(int size) {
                return new Title[size];
            }
        };
    }
}
