/*
 * Describes one worker with server fields (ID, name, distance, service count, avatar URL,
 * position, level, category and service type names) plus display fields: a level image resource, a
 * display name, and string forms of distance and service count. The display fields are plain
 * fields not computed here, so they stay at their defaults until something sets them. It is
 * Serializable, so an instance can be passed where serialization is required.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.io.Serializable;

/**
 * 劳动者信息
 * @ClassName: LaborersInfo 
 */
public class LaborersInfo implements Serializable {
	// 序列化版本号
	private static final long serialVersionUID = 1808616646393799983L;
	// 劳动者信息ID
	private Integer laborersInfoId;
	// 姓名
	private String name;
	// 距离(米)
	private Integer coordinateLength;
	// 服务次数
	private Integer serviceTimes;
	// 头像地址
	private String thumUrl;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 级别
	private Integer level;
	// 类别
	private Integer category;
	// 服务类型
	private String serviceTypeNames;
	// 级别图
	private int imageResource;
	// 显示名称
	private String customName;
	// 距离Str
	private String coordinateLengthStr;
	// 服务次数Str
	private String serviceTimesStr;
	
	public Integer getLaborersInfoId() {
		return laborersInfoId;
	}
	public void setLaborersInfoId(Integer laborersInfoId) {
		this.laborersInfoId = laborersInfoId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCoordinateLength(Integer coordinateLength) {
		this.coordinateLength = coordinateLength;
	}
	public Integer getServiceTimes() {
		return serviceTimes;
	}
	public void setServiceTimes(Integer serviceTimes) {
		this.serviceTimes = serviceTimes;
	}
	public String getThumUrl() {
		return thumUrl;
	}
	public void setThumUrl(String thumUrl) {
		this.thumUrl = thumUrl;
	}
	/**
	 * Longitude and latitude are held as strings exactly as set; nothing here parses them.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getCategory() {
		return category;
	}
	public void setCategory(Integer category) {
		this.category = category;
	}
	public String getServiceTypeNames() {
		return serviceTypeNames;
	}
	public void setServiceTypeNames(String serviceTypeNames) {
		this.serviceTypeNames = serviceTypeNames;
	}
	/**
	 * imageResource is a primitive int, so it is 0 until set, while the Integer fields start as
	 * null.
	 */
	public int getImageResource() {
		return imageResource;
	}
	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	/**
	 * coordinateLengthStr and coordinateLength are separate fields, so setting one never updates
	 * the other; the same holds for serviceTimes and serviceTimesStr.
	 */
	public String getCoordinateLengthStr() {
		return coordinateLengthStr;
	}
	public void setCoordinateLengthStr(String coordinateLengthStr) {
		this.coordinateLengthStr = coordinateLengthStr;
	}
	public String getServiceTimesStr() {
		return serviceTimesStr;
	}
	public void setServiceTimesStr(String serviceTimesStr) {
		this.serviceTimesStr = serviceTimesStr;
	}
}
