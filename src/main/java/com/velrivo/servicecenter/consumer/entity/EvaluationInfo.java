/*
 * Describes one evaluation: its text plus the creation time, kept both as a Date and as a separate
 * string. The string is not derived from the Date here, so the two are set independently.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.util.Date;

/**
 * 评价信息
 * @ClassName: EvaluationInfo 
 */
public class EvaluationInfo {
	// 评价内容
	private String content;
	// 创建时间
	private Date createDate;
	// 创建时间Str
	private String createDateStr;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getCreateDateStr() {
		return createDateStr;
	}
	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}
}
