/*
 * Carries the data for creating a new order: consumer and worker IDs, service address, time, tip
 * and remarks, up to five service category IDs, and a position as longitude and latitude text. It
 * implements Serializable and has only plain getters and setters. No field is validated, derived
 * or defaulted here, so any field not set stays null.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 新增订单信息
 * @ClassName: AddOrderDto 
 */
public class AddOrderDto implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across builds. Changing it
	 * makes earlier serialized forms fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2266262657246564460L;
	// 消费者信息ID
	private Integer consumerInfoId;
	// 服务地址
	private String serviceAddress;
	// 备注
	private String remarks;
	// 服务时间
	private Date serviceTime;
	// 服务、作业类别Id
	private Integer serviceTypeId1;
	// 服务、作业类别Id
	private Integer serviceTypeId2;
	// 服务、作业类别Id
	private Integer serviceTypeId3;
	// 服务、作业类别Id
	private Integer serviceTypeId4;
	// 服务、作业类别Id
	private Integer serviceTypeId5;
	// 服务提示
	private String serviceTip;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 劳动者信息Id
	private Integer laborersInfoId;
	
	public Integer getConsumerInfoId() {
		return consumerInfoId;
	}
	public void setConsumerInfoId(Integer consumerInfoId) {
		this.consumerInfoId = consumerInfoId;
	}
	/**
	 * Longitude and latitude are kept as strings. They are never parsed or range-checked here, so
	 * any text, including null or an empty string, is stored as given.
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
	public String getServiceAddress() {
		return serviceAddress;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public Date getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
	}
	/**
	 * The five service category ID slots are independent. Nothing forces them to be filled in
	 * order, so slot 3 can be set while slot 2 is null.
	 */
	public Integer getServiceTypeId1() {
		return serviceTypeId1;
	}
	public void setServiceTypeId1(Integer serviceTypeId1) {
		this.serviceTypeId1 = serviceTypeId1;
	}
	public Integer getServiceTypeId2() {
		return serviceTypeId2;
	}
	public void setServiceTypeId2(Integer serviceTypeId2) {
		this.serviceTypeId2 = serviceTypeId2;
	}
	public Integer getServiceTypeId3() {
		return serviceTypeId3;
	}
	public void setServiceTypeId3(Integer serviceTypeId3) {
		this.serviceTypeId3 = serviceTypeId3;
	}
	public Integer getServiceTypeId4() {
		return serviceTypeId4;
	}
	public void setServiceTypeId4(Integer serviceTypeId4) {
		this.serviceTypeId4 = serviceTypeId4;
	}
	public Integer getServiceTypeId5() {
		return serviceTypeId5;
	}
	public void setServiceTypeId5(Integer serviceTypeId5) {
		this.serviceTypeId5 = serviceTypeId5;
	}
	public String getServiceTip() {
		return serviceTip;
	}
	public void setServiceTip(String serviceTip) {
		this.serviceTip = serviceTip;
	}
	/**
	 * laborersInfoId is a nullable Integer, so an order can be built without naming a worker.
	 */
	public Integer getLaborersInfoId() {
		return laborersInfoId;
	}
	public void setLaborersInfoId(Integer laborersInfoId) {
		this.laborersInfoId = laborersInfoId;
	}
}
