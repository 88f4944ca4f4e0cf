/*
 * Wraps a reply of a status code and a list of worker records; the list starts empty, not null,
 * and setContent replaces it as given.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 劳动者列表
 * @ClassName: LaborersInfoDto 
 */
public class LaborersInfoDto {
	// 状态码
	private int status;
	// 内容
	private List<LaborersInfo> content = new ArrayList<LaborersInfo>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<LaborersInfo> getContent() {
		return content;
	}
	public void setContent(List<LaborersInfo> content) {
		this.content = content;
	}
}
