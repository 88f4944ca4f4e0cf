/*
 * Describes a service type, stored by afinal in the ServiceTypeDB table with id as the key column
 * and also used as the item type of ServiceTypeDto. serviceTypeId is a separate field from the
 * table key. It is Serializable, so an instance can be passed where serialization is required.
 */
package com.velrivo.servicecenter.consumer.db.pojo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 服务类型
 * @ClassName: ServiceTypeDB 
 */
@Table(name = "ServiceTypeDB")
public class ServiceTypeDB implements Serializable {
	// 序列化版本号
	private static final long serialVersionUID = -3871370208398146190L;
	// 表id
	@Id(column = "id")
	private Integer id;
	// 服务类型ID
	private Integer serviceTypeId;
	// 服务类型名称
	private String serviceTypeName;
	// 图片地址
	private String imgUrl;
	// 服务描述
	private String serviceDesc;
	// 排序
	private Integer orderBy;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getServiceTypeId() {
		return serviceTypeId;
	}
	public void setServiceTypeId(Integer serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}
	public void setOrderBy(Integer orderBy) {
		this.orderBy = orderBy;
	}
}
