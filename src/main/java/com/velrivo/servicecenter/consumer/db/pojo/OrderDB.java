/*
 * Holds one order as a row for the afinal SQLite mapper, with the order info ID, service time and
 * address, tip, remarks, service type name, consumer ID, creation date and order type. Each getter
 * returns its field as stored and each setter overwrites it, with no checks or defaults. So every
 * field, the key included, stays null until it is set or loaded.
 */
package com.velrivo.servicecenter.consumer.db.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "OrderDB")
public class OrderDB {
	// 表id
	@Id(column = "id")
	private Integer id;
	// 订单信息ID
	private Integer orderInfoId;
	// 服务时间
	private Date serviceTime;
	// 服务地址
	private String serviceAddress;
	// 服务提示
	private String serviceTip;
	// 备注
	private String remarks;
	// 服务类型
	private String serviceTypeName;
	// 消费者信息ID
	private Integer consumerInfoId;
	// 创建时间
	private Date createDate;
	// 订单类型
	private Integer orderType;
	/**
	 * id is an Integer with no initializer, so a new instance has no key until one is assigned.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getOrderInfoId() {
		return orderInfoId;
	}
	public void setOrderInfoId(Integer orderInfoId) {
		this.orderInfoId = orderInfoId;
	}
	public String getServiceAddress() {
		return serviceAddress;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
	public String getServiceTip() {
		return serviceTip;
	}
	public void setServiceTip(String serviceTip) {
		this.serviceTip = serviceTip;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	public Integer getConsumerInfoId() {
		return consumerInfoId;
	}
	public void setConsumerInfoId(Integer consumerInfoId) {
		this.consumerInfoId = consumerInfoId;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	/**
	 * The Date instance is stored and returned as is, so changing the returned object changes this
	 * record's service time.
	 */
	public Date getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
	}
}
