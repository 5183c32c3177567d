/*
 * Plain data holder for a video's listing details, with public fields and three convenience
 * constructors, each taking the previous one's arguments plus one more.
 */
package cn.evvevo.v1_5.bean;

public class VideoInfo {
	/**
	 * Boxed Long, so it can be null, unlike the primitive highDip, which defaults to 0 when the
	 * constructor used does not set it.
	 */
	public Long videoId;
	public String name;//影片名字
	public String channel;//影片分类
	public String duration;//影片时长
	public String imgUrl;
	public String update;
	public int highDip;
	/**
	 * No constructor sets watchRecord; it can only be assigned through the public field.
	 */
	public String watchRecord;//第几集
	
	public VideoInfo(){
		
	}
	public VideoInfo(Long videoId,String name,String channel,String duration,String imgUrl){
		this.videoId=videoId;
		this.name=name;
		this.channel=channel;
		this.duration=duration;
		this.imgUrl=imgUrl;
	}
	
	public VideoInfo(Long videoId,String name,String channel,String duration,String imgUrl,String update){
		this.videoId=videoId;
		this.name=name;
		this.channel=channel;
		this.duration=duration;
		this.imgUrl=imgUrl;
		this.update=update;
	}
	
	public VideoInfo(Long videoId,String name,String channel,String duration,String imgUrl,String update,int highDip){
		this.videoId=videoId;
		this.name=name;
		this.channel=channel;
		this.duration=duration;
		this.imgUrl=imgUrl;
		this.update=update;
		this.highDip=highDip;
	}
	
	@Override
	public String toString() {
		return "VideoInfo [videoId=" + videoId + ", name=" + name
				+ ", channel=" + channel + ", duration=" + duration
				+ ", imgUrl=" + imgUrl + ", update=" + update + ", highDip="
				+ highDip + ", watchRecord=" + watchRecord + "]";
	}
	
}
