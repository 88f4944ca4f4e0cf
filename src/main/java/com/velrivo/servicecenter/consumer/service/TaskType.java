/*
 * Holds the integer IDs that tag queued tasks and their Handler messages.
 */
package com.velrivo.servicecenter.consumer.service;

public class TaskType {// 事务类型

	public static final int TS_EXAM_CHECKDATAVERSION = 101;// 数据版本检测事务
}
