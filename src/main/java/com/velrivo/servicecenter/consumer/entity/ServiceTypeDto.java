/*
 * Wraps a reply of a status code and a list of service types whose items are the same
 * ServiceTypeDB class used for the stored table records; the list starts empty, not null.
 */
package com.velrivo.servicecenter.consumer.entity;

import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型列表
 * @ClassName: ServiceTypeDto 
 */
public class ServiceTypeDto {
	// 状态码
	private int status;
	// 内容
	private List<ServiceTypeDB> content = new ArrayList<ServiceTypeDB>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<ServiceTypeDB> getContent() {
		return content;
	}
	public void setContent(List<ServiceTypeDB> content) {
		this.content = content;
	}
}
