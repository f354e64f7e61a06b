/*
 * Carries the fields of a play-progress update request as a plain bean, with one getter and one
 * setter per field and no validation. String fields stay null and int fields stay 0 until set.
 * Both times are whole seconds, so a caller holding milliseconds must divide by 1000 first.
 */
package com.dr.iptv.msg.req.user.play;

/**
 * 播放进度更新请求
 */
public class PlayProcessUpdateRequest {
	private String streamNo; // ->流消息编号
	private String project; // ->项目名称
	private String nodeCode; // ->节点CODE
	private String userId; // ->用户ID
	private int resType; // ->资源类型
	private String resCode; // ->资源编号
	/**
	 * Whole seconds; e.g. 90500 ms of playback is sent as 90.
	 */
	private int playTime; // ->播放位置 秒 int
	/**
	 * Whole seconds like playTime; e.g. a 5400000 ms total becomes 5400.
	 */
	private int allTime; // ->总时间 秒int
	
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public int getAllTime() {
		return allTime;
	}
	public void setAllTime(int allTime) {
		this.allTime = allTime;
	}
}
