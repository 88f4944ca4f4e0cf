/*
 * Wraps a reply with a status code and a single order; content is null until set, unlike the list
 * wrappers.
 */
package com.velrivo.servicecenter.consumer.entity;

/**
 * 订单信息
 * @ClassName: OrderInfoDto 
 */
public class OrderInfoDto {
	// 状态码
	private int status;
	// 内容
	private OrderInfo content;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public OrderInfo getContent() {
		return content;
	}
	public void setContent(OrderInfo content) {
		this.content = content;
	}
}
