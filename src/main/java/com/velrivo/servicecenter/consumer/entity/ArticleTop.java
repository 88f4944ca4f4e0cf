/*
 * Describes a pinned article: its ID, the image URL that MyPagerGalleryView loads for its slide,
 * and the URL of the article's detail page.
 */
package com.velrivo.servicecenter.consumer.entity;

/**
 * 置顶文章
 * @ClassName: ArticleTop 
 */
public class ArticleTop {
	// 文章信息ID
	private Integer articleInfoId;
	// 置顶图片地址
	private String imgUrl;
	// 文章详情地址
	private String url;
	
	public Integer getArticleInfoId() {
		return articleInfoId;
	}
	public void setArticleInfoId(Integer articleInfoId) {
		this.articleInfoId = articleInfoId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
