/*
 * Holds a background job's numeric id together with its parameter map; only the id can be read
 * from outside.
 */
package com.velrivo.servicecenter.consumer.service;

import java.util.Map;

public class Task {// 后台事务

	private int taskID;// 事务编号，见TaskType
	private Map<String, Object> taskParam;// 事务参数

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}
}
