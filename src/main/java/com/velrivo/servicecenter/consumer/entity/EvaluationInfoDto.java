/*
 * Wraps a reply of a status code and a list of evaluations; the list begins empty rather than
 * null, and setContent can replace it.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 * @ClassName: EvaluationInfoDto 
 */
public class EvaluationInfoDto {
	// 状态码
	private int status;
	// 内容
	private List<EvaluationInfo> content = new ArrayList<EvaluationInfo>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<EvaluationInfo> getContent() {
		return content;
	}
	public void setContent(List<EvaluationInfo> content) {
		this.content = content;
	}
}
