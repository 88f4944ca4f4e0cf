/*
 * Checks DBUtils' message and service-type queries on the app's FinalDb: unread counting, marking
 * one order's messages read, newest-first listing and name lookup by type id.
 */
package com.velrivo.servicecenter.consumer.db;

import static org.junit.Assert.assertEquals;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 本地库查询：未读数、按订单标记已读、消息按时间倒序、服务类型名 */
public class DBUtilsTest extends AppTestBase {

	/** 标记已读只动该订单的消息；列表最新在前；类型名按 serviceTypeId 查，查不到为空串 */
	@Test
	public void messageAndServiceTypeQueries() {
		FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		// Insert order differs from time order (1000, 3000, 2000), so the expected list 新, 中, 旧
		// shows sorting by createDate, not by insertion.
		save(db, 103, "旧", 1000);
		save(db, 104, "新", 3000);
		save(db, 103, "中", 2000);
		assertEquals(3, DBUtils.getUnReadMsgCount(db));
		// Order 103 owns two of the three unread messages, so marking it read leaves the count at
		// 1, and 新 (order 104) keeps isRead 0.
		DBUtils.markReadByOrderId(db, 103);
		assertEquals(1, DBUtils.getUnReadMsgCount(db));
		List<MessageDB> all = DBUtils.findAllMsg(db);
		assertEquals("新", all.get(0).getContent());
		assertEquals(Integer.valueOf(0), all.get(0).getIsRead());
		assertEquals("中", all.get(1).getContent());
		assertEquals("旧", all.get(2).getContent());

		ServiceTypeDB st = new ServiceTypeDB();
		st.setServiceTypeId(7);
		st.setServiceTypeName("保洁清洗");
		DBUtils.saveServiceTypeDB(db, st);
		assertEquals("保洁清洗", DBUtils.getServiceTypeNameById(db, 7));
		assertEquals("", DBUtils.getServiceTypeNameById(db, 1));
	}

	private static void save(FinalDb db, int orderInfoId, String content, long time) {
		MessageDB msg = new MessageDB();
		msg.setOrderInfoId(orderInfoId);
		msg.setMsgType(3);
		msg.setContent(content);
		msg.setIsRead(0);
		msg.setCreateDate(new Date(time));
		DBUtils.saveMessageDB(db, msg);
	}
}
