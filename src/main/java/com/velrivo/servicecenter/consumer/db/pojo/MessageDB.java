/*
 * Records one push message, mapped by afinal annotations to the MessageDB table with id as the key
 * column, linking the message to an order and holding its type, text, read flag and creation time.
 */
package com.velrivo.servicecenter.consumer.db.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 推送消息
 * @ClassName: MessageDB 
 */
@Table(name = "MessageDB")
public class MessageDB {
	// 表id
	@Id(column = "id")
	private Integer id;
	// 订单信息ID
	private Integer orderInfoId;
	// 消息类型
	private Integer msgType;
	// 消息内容
	private String content;
	// 是否已读 0:未读 1:已读
	private Integer isRead;
	// 创建时间
	private Date createDate;
	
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
	public Integer getMsgType() {
		return msgType;
	}
	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * isRead is an Integer, so it is null until set, as are the other wrapper fields.
	 */
	public Integer getIsRead() {
		return isRead;
	}
	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
