/*
 * Wraps a reply carrying a status code and a list of pinned articles; content starts as an empty
 * list, not null, until replaced.
 */
package com.velrivo.servicecenter.consumer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶文章列表
 * @ClassName: ArticleTopDto 
 */
public class ArticleTopDto {
	// 状态码
	private int status;
	// 内容
	private List<ArticleTop> content = new ArrayList<ArticleTop>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<ArticleTop> getContent() {
		return content;
	}
	public void setContent(List<ArticleTop> content) {
		this.content = content;
	}
}
