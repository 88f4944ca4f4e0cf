/*
 * Holds one order as read for display, pairing raw values (Date, Integer codes) with ready-made
 * text forms such as createDateStr, orderStatusStr and cancelTypeStr. Every getter returns its
 * field as stored and every setter overwrites only that field. So nothing here keeps a raw value
 * and its text form in step; whoever fills the object must set both. It implements Serializable
 * with a fixed serialVersionUID. Unset fields read as null, except laborersLevelImgId, which is a
 * primitive int.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单信息
 * @ClassName: OrderInfo 
 */
public class OrderInfo implements Serializable{
	/**
	 * Fixed so that serialized OrderInfo objects stay readable after compatible changes. Altering
	 * it breaks deserialization of older serialized instances.
	 */
	private static final long serialVersionUID = -4430030939137984979L;
	// 订单信息ID
	private Integer orderInfoId;
	// 订单类型
	private Integer orderType;
	// 订单状态
	private Integer orderStatus;
	// 订单子状态
	private Integer status;
	// 已取消订单类型
	private String cancelTypeStr;
	// 取消类型
	private Integer cancelType;
	// 服务时间
	private Date serviceTime;
	// 服务地址
	private String serviceAddress;
	// 备注
	private String remarks;
	// 服务提示
	private String serviceTip;
	// 预约价格
	private String agreementPrice;
	// 服务类型1
	private String serviceTypeName1;
	// 服务类型2
	private String serviceTypeName2;
	// 服务类型3
	private String serviceTypeName3;
	// 服务类型4
	private String serviceTypeName4;
	// 服务类型5
	private String serviceTypeName5;
	// 消费者信息Id 
	private Integer consumerInfoId;
	// 消费者电话
	private String consumerTel;
	// 劳动者信息Id
	private Integer laborersInfoId;
	// 劳动者电话
	private String laborersTel;
	// 劳动者姓名
	private String laborersName;
	// 劳动者级别
	private Integer laborersLevel;
	// 劳动者级别图
	private int laborersLevelImgId;
	// 劳动者类别
	private Integer laborersCategory;
	// 支付方式
	private Integer paymentMethod;
	// 支付状态
	private Integer paymentStatus;
	// 是否已评价
	private Integer isEvaluation;
	// 是否投诉
	private Integer isComplaint;
	// 创建时间
	private Date createDate;
	// 接单时间
	private Date receiveDate;
	// 完成时间
	private Date finishDate;
	
	// 服务类型
	private String serviceTypeName;
	// 创建时间
	private String createDateStr;
	// 接单时间
	private String receiveDateStr;
	// 完结时间
	private String finishDateStr;
	// 服务时间Str
	private String serviceTimeStr;
	// 劳动者分类
	private String laborersCategoryStr;
	// 订单状态
	private String orderStatusStr;
	// 订单类型
	private String orderTypeStr;
	
	public Integer getOrderInfoId() {
		return orderInfoId;
	}
	public void setOrderInfoId(Integer orderInfoId) {
		this.orderInfoId = orderInfoId;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	/**
	 * orderStatus is stored apart from status, the sub-status below. Setting one leaves the other
	 * unchanged, so a change of state may need both set.
	 */
	public Integer getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * cancelType holds the numeric cancel code, while cancelTypeStr holds its text. For example,
	 * setCancelType(2) leaves getCancelTypeStr() returning whatever was last set, or null.
	 */
	public Integer getCancelType() {
		return cancelType;
	}
	public void setCancelType(Integer cancelType) {
		this.cancelType = cancelType;
	}
	/**
	 * serviceTime and serviceTimeStr are separate fields. Updating the Date does not reformat the
	 * text, and the getter returns the same Date instance that was stored.
	 */
	public Date getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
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
	public String getServiceTip() {
		return serviceTip;
	}
	public void setServiceTip(String serviceTip) {
		this.serviceTip = serviceTip;
	}
	/**
	 * The agreed price is kept as a String with no numeric parsing, so its format is whatever the
	 * caller supplied.
	 */
	public String getAgreementPrice() {
		return agreementPrice;
	}
	public void setAgreementPrice(String agreementPrice) {
		this.agreementPrice = agreementPrice;
	}
	/**
	 * serviceTypeName1 through serviceTypeName5 are five independent name slots. They are separate
	 * from the single serviceTypeName field, and none is built from the others here.
	 */
	public String getServiceTypeName1() {
		return serviceTypeName1;
	}
	public void setServiceTypeName1(String serviceTypeName1) {
		this.serviceTypeName1 = serviceTypeName1;
	}
	public String getServiceTypeName2() {
		return serviceTypeName2;
	}
	public void setServiceTypeName2(String serviceTypeName2) {
		this.serviceTypeName2 = serviceTypeName2;
	}
	public String getServiceTypeName3() {
		return serviceTypeName3;
	}
	public void setServiceTypeName3(String serviceTypeName3) {
		this.serviceTypeName3 = serviceTypeName3;
	}
	public String getServiceTypeName4() {
		return serviceTypeName4;
	}
	public void setServiceTypeName4(String serviceTypeName4) {
		this.serviceTypeName4 = serviceTypeName4;
	}
	public String getServiceTypeName5() {
		return serviceTypeName5;
	}
	public void setServiceTypeName5(String serviceTypeName5) {
		this.serviceTypeName5 = serviceTypeName5;
	}
	public Integer getConsumerInfoId() {
		return consumerInfoId;
	}
	public void setConsumerInfoId(Integer consumerInfoId) {
		this.consumerInfoId = consumerInfoId;
	}
	public String getConsumerTel() {
		return consumerTel;
	}
	public void setConsumerTel(String consumerTel) {
		this.consumerTel = consumerTel;
	}
	public Integer getLaborersInfoId() {
		return laborersInfoId;
	}
	public void setLaborersInfoId(Integer laborersInfoId) {
		this.laborersInfoId = laborersInfoId;
	}
	public String getLaborersTel() {
		return laborersTel;
	}
	public void setLaborersTel(String laborersTel) {
		this.laborersTel = laborersTel;
	}
	public String getLaborersName() {
		return laborersName;
	}
	public void setLaborersName(String laborersName) {
		this.laborersName = laborersName;
	}
	public Integer getLaborersLevel() {
		return laborersLevel;
	}
	public void setLaborersLevel(Integer laborersLevel) {
		this.laborersLevel = laborersLevel;
	}
	/**
	 * laborersCategory is the numeric code and laborersCategoryStr its display text. They are set
	 * separately.
	 */
	public Integer getLaborersCategory() {
		return laborersCategory;
	}
	public void setLaborersCategory(Integer laborersCategory) {
		this.laborersCategory = laborersCategory;
	}
	public Integer getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(Integer paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public Integer getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	/**
	 * isEvaluation and isComplaint are Integer flags rather than booleans, so they can be null as
	 * well as hold a code.
	 */
	public Integer getIsEvaluation() {
		return isEvaluation;
	}
	public void setIsEvaluation(Integer isEvaluation) {
		this.isEvaluation = isEvaluation;
	}
	public Integer getIsComplaint() {
		return isComplaint;
	}
	public void setIsComplaint(Integer isComplaint) {
		this.isComplaint = isComplaint;
	}
	/**
	 * createDate, receiveDate and finishDate are raw timestamps with no initializer. An order not
	 * yet taken or finished simply has null receiveDate or finishDate.
	 */
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	public Date getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
	/**
	 * serviceTypeName is a single name kept alongside the five numbered slots. Nothing here fills
	 * it from them.
	 */
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	/**
	 * createDateStr is stored exactly as given; it is not formatted from createDate. The same
	 * holds for receiveDateStr and finishDateStr below.
	 */
	public String getCreateDateStr() {
		return createDateStr;
	}
	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}
	public String getReceiveDateStr() {
		return receiveDateStr;
	}
	public void setReceiveDateStr(String receiveDateStr) {
		this.receiveDateStr = receiveDateStr;
	}
	public String getFinishDateStr() {
		return finishDateStr;
	}
	public void setFinishDateStr(String finishDateStr) {
		this.finishDateStr = finishDateStr;
	}
	public String getServiceTimeStr() {
		return serviceTimeStr;
	}
	public void setServiceTimeStr(String serviceTimeStr) {
		this.serviceTimeStr = serviceTimeStr;
	}
	public String getLaborersCategoryStr() {
		return laborersCategoryStr;
	}
	public void setLaborersCategoryStr(String laborersCategoryStr) {
		this.laborersCategoryStr = laborersCategoryStr;
	}
	/**
	 * orderStatusStr and orderTypeStr hold display text for orderStatus and orderType. Each must
	 * be set on its own to match the numeric code.
	 */
	public String getOrderStatusStr() {
		return orderStatusStr;
	}
	public void setOrderStatusStr(String orderStatusStr) {
		this.orderStatusStr = orderStatusStr;
	}
	public String getOrderTypeStr() {
		return orderTypeStr;
	}
	public void setOrderTypeStr(String orderTypeStr) {
		this.orderTypeStr = orderTypeStr;
	}
	public String getCancelTypeStr() {
		return cancelTypeStr;
	}
	public void setCancelTypeStr(String cancelTypeStr) {
		this.cancelTypeStr = cancelTypeStr;
	}
	/**
	 * laborersLevelImgId is a primitive int, unlike the Integer laborersLevel. It defaults to 0
	 * and can never be null, so 0 cannot be told apart from a value that was never set.
	 */
	public int getLaborersLevelImgId() {
		return laborersLevelImgId;
	}
	public void setLaborersLevelImgId(int laborersLevelImgId) {
		this.laborersLevelImgId = laborersLevelImgId;
	}
}
