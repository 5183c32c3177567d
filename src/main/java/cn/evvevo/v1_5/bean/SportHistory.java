/*
 * Holds one sport play history record, shared by the local database, the uploaded or downloaded
 * JSON and Intent extras. Apart from timestamp every field is a string, and all of them are set
 * either by the full constructor or by setters. writeToParcel writes the seventeen fields in
 * declaration order, and CREATOR passes its reads straight into that constructor. The parameter
 * order, the write order and the read order must therefore all agree.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体育播放历史 (本地数据库、上传/下载的Json及Intent传递共用). Numbers are kept as strings, as
 * in the database.
 */
public class SportHistory implements Parcelable {

	private String type; //类型
	private String videoId;
	private String videoName;
	private String sourceId;
	private String sourceName;
	private String resolutionType;
	private String playedDrama;
	private String playedDuration;
	private String subjectId; //专题ID
	private String subjectTag;
	private String logo;
	private String title;
	private String score; //比分
	/**
	 * The only non-string field; it has a setter but no getter here, so it leaves this class only
	 * through toString and the parcel.
	 */
	private long timestamp;
	private String extra1; //"0"未上传, "1"已上传
	private String extra2;
	private String extra3;

	public SportHistory() {

	}

	/**
	 * Takes every field in declaration order; CREATOR depends on this order, because it calls the
	 * constructor with values read straight from the parcel.
	 */
	public SportHistory(String type, String videoId, String videoName, String sourceId,
			String sourceName, String resolutionType, String playedDrama, String playedDuration,
			String subjectId, String subjectTag, String logo, String title, String score,
			long timestamp, String extra1, String extra2, String extra3) {
		this.type = type;
		this.videoId = videoId;
		this.videoName = videoName;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.resolutionType = resolutionType;
		this.playedDrama = playedDrama;
		this.playedDuration = playedDuration;
		this.subjectId = subjectId;
		this.subjectTag = subjectTag;
		this.logo = logo;
		this.title = title;
		this.score = score;
		this.timestamp = timestamp;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getResolutionType() {
		return resolutionType;
	}

	public void setResolutionType(String resolutionType) {
		this.resolutionType = resolutionType;
	}

	public String getPlayedDrama() {
		return playedDrama;
	}

	public void setPlayedDrama(String playedDrama) {
		this.playedDrama = playedDrama;
	}

	public String getPlayedDuration() {
		return playedDuration;
	}

	public void setPlayedDuration(String playedDuration) {
		this.playedDuration = playedDuration;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectTag() {
		return subjectTag;
	}

	public void setSubjectTag(String subjectTag) {
		this.subjectTag = subjectTag;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	@Override
	public String toString() {
		return "SportHistory [type=" + type + ", videoId=" + videoId + ", videoName=" + videoName
				+ ", sourceId=" + sourceId + ", sourceName=" + sourceName + ", resolutionType="
				+ resolutionType + ", playedDrama=" + playedDrama + ", playedDuration="
				+ playedDuration + ", subjectId=" + subjectId + ", subjectTag=" + subjectTag
				+ ", logo=" + logo + ", title=" + title + ", score=" + score + ", timestamp="
				+ timestamp + ", extra1=" + extra1 + ", extra2=" + extra2 + ", extra3=" + extra3
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any of these strings may be null; writeString and readString carry a null through
		// unchanged.
		dest.writeString(type);
		dest.writeString(videoId);
		dest.writeString(videoName);
		dest.writeString(sourceId);
		dest.writeString(sourceName);
		dest.writeString(resolutionType);
		dest.writeString(playedDrama);
		dest.writeString(playedDuration);
		dest.writeString(subjectId);
		dest.writeString(subjectTag);
		dest.writeString(logo);
		dest.writeString(title);
		dest.writeString(score);
		// timestamp fills the fourteenth slot with writeLong, and the reader uses readLong in the
		// same slot; a readString there would misread every later field.
		dest.writeLong(timestamp);
		dest.writeString(extra1);
		dest.writeString(extra2);
		dest.writeString(extra3);
	}

	public static final Parcelable.Creator<SportHistory> CREATOR = new Parcelable.Creator<SportHistory>() {

		@Override
		public SportHistory createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so each read lands in the parameter of the
			// same position. For example, the first read becomes type and the fourteenth, a
			// readLong, becomes timestamp.
			return new SportHistory(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(),
					source.readString(), source.readLong(), source.readString(), source.readString(),
					source.readString());
		}

		@Override
		public SportHistory[] newArray(int size) {
			return new SportHistory[size];
		}
	};
}
