/*
 * Wraps a reply of a status code and a list of orders; the list starts empty, not null, so reading
 * it before setContent gives no items.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * @ClassName: OrderListDto 
 */
public class OrderListDto {
	// 状态码
	private int status;
	// 内容
	private List<OrderInfo> content = new ArrayList<OrderInfo>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<OrderInfo> getContent() {
		return content;
	}
	public void setContent(List<OrderInfo> content) {
		this.content = content;
	}
}
