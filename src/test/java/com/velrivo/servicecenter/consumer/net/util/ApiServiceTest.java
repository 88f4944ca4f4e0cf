/*
 * Feeds hand-built JSON bodies to ApiService's static parsers and pins the display values they
 * derive. These are status labels from order type and state, joined service-type names, laborer
 * level images and category words, rounded distances and article links. The helpers build those
 * bodies: order gives a full set of order fields, laborer adds laborer keys to that same object,
 * man builds one laborer list entry, and list and info wrap content with status 200.
 */
package com.velrivo.servicecenter.consumer.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.entity.ArticleTop;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;
import com.velrivo.servicecenter.consumer.entity.OrderInfoDto;
import com.velrivo.servicecenter.consumer.entity.OrderListDto;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** 服务端应答的解析规则：状态文字、服务类型拼接、劳务人员字段、距离、地址前缀、坏应答 */
public class ApiServiceTest {

	/** 订单列表：已完成优先于已取消，已取消优先于未响应；已响应才读支付字段；类型名跳过空和 null */
	@Test
	public void orderListLabelsAndTypeNames() throws Exception {
		// Type names 1 to 5 here are "A", JSON null, "", "D" and the text "null"; only A and D are
		// expected to survive, joined as A-D.
		JSONObject done = order(1, 3, 0).put("serviceTypeName2", JSONObject.NULL).put("serviceTypeName3", "").put("serviceTypeName4", "D");
		// With name 1 empty and name 2 "B" the expected join is "-B", so a blank first name still
		// leaves its separator.
		JSONObject cancelled = order(2, 1, 0).put("serviceTypeName1", "").put("serviceTypeName2", "B");
		JSONObject waiting = order(1, 1, 1);
		JSONObject accepted = order(2, 2, 1).put("paymentMethod", 4).put("paymentStatus", 3);
		List<OrderInfo> list = ApiService.getOrderListData(list(done, cancelled, waiting, accepted)).getContent();
		assertEquals("紧急-已完成", list.get(0).getOrderStatusStr());
		assertEquals("A-D", list.get(0).getServiceTypeName());
		assertEquals("预约-已取消", list.get(1).getOrderStatusStr());
		assertEquals("-B", list.get(1).getServiceTypeName());
		assertEquals("紧急-未响应", list.get(2).getOrderStatusStr());
		assertEquals("预约-已响应", list.get(3).getOrderStatusStr());
		assertEquals(Integer.valueOf(4), list.get(3).getPaymentMethod());
		assertEquals(Integer.valueOf(3), list.get(3).getPaymentStatus());

		// accepted is the same object parsed above; without its paymentStatus the whole list is
		// expected to fail, so the valid waiting order is lost too (status 400, empty content).
		accepted.remove("paymentStatus");
		OrderListDto dropped = ApiService.getOrderListData(list(waiting, accepted));
		assertEquals(400, dropped.getStatus());
		assertTrue(dropped.getContent().isEmpty());
	}

	/** 订单详情：未响应紧急单不需劳务人员字段；已响应缺接单时间则不设内容、状态 400；等级和类别的文字 */
	@Test
	public void orderInfoReadsLaborerKeysByState() throws Exception {
		// An unanswered emergency order carries no laborer keys at all and still parses, leaving
		// laborersName null.
		OrderInfo emergency = ApiService.getOrderInfoData(info(order(1, 1, 1))).getContent();
		assertEquals("紧急", emergency.getOrderTypeStr());
		assertEquals("未响应", emergency.getOrderStatusStr());
		assertNull(emergency.getLaborersName());

		// Same state as above but an appointment, and here the laborer keys are read: level 3
		// gives star_list1_3 and category 2 gives 工长.
		OrderInfo appointment = ApiService.getOrderInfoData(info(laborer(order(2, 1, 1), 3, 2))).getContent();
		assertEquals("预约", appointment.getOrderTypeStr());
		assertEquals(R.drawable.star_list1_3, appointment.getLaborersLevelImgId());
		assertEquals("工长", appointment.getLaborersCategoryStr());

		// Accepted, with laborer and payment keys but no receiveDate: the test expects status 400
		// and null content rather than a partly filled order.
		OrderInfoDto noReceive = ApiService.getOrderInfoData(info(laborer(order(2, 2, 1), 1, 1).put("paymentMethod", 4).put("paymentStatus", 1)));
		assertEquals(400, noReceive.getStatus());
		assertNull(noReceive.getContent());

		// finishDate is one hour (3 600 000 ms) after receiveDate; level 9 is expected to map to
		// star_list1_0 and category 3 to 公司.
		JSONObject completed = laborer(order(1, 3, 1), 9, 3).put("receiveDate", 1400000000000L).put("finishDate", 1400003600000L)
				.put("paymentMethod", 4).put("paymentStatus", 2);
		OrderInfo done = ApiService.getOrderInfoData(info(completed)).getContent();
		assertEquals("已完成", done.getOrderStatusStr());
		assertEquals(R.drawable.star_list1_0, done.getLaborersLevelImgId());
		assertEquals("公司", done.getLaborersCategoryStr());
		assertNotNull(done.getFinishDateStr());
	}

	/** 劳务人员列表：距离按百米四舍五入，等级图、类别后缀，服务类型以 - 连接 */
	@Test
	public void laborersDistanceLevelAndTypeNames() throws Exception {
		// Distances in metres: 1234 gives 1.2, 1250 gives 1.3 (a half rounds up) and 2000 gives
		// 2.0 (one decimal kept). Levels 2, 6, 5 with categories 1, 2, 4 cover an image, no image
		// (0) and a name with only a trailing space.
		JSONArray array = new JSONArray().put(man("张三", 1234, 2, 1, "水电维修", "开锁")).put(man("李四", 1250, 6, 2)).put(man("王五", 2000, 5, 4));
		List<LaborersInfo> list = ApiService.getLaborersData(new JSONObject().put("status", 200).put("content", array).toString()).getContent();
		assertEquals("距离:1.2公里", list.get(0).getCoordinateLengthStr());
		assertEquals("距离:1.3公里", list.get(1).getCoordinateLengthStr());
		assertEquals("距离:2.0公里", list.get(2).getCoordinateLengthStr());
		assertEquals("水电维修-开锁", list.get(0).getServiceTypeNames());
		assertEquals("", list.get(1).getServiceTypeNames());
		assertEquals("张三 (个人)", list.get(0).getCustomName());
		assertEquals("李四 (工长)", list.get(1).getCustomName());
		assertEquals("王五 ", list.get(2).getCustomName());
		assertEquals(R.drawable.star_list1_2, list.get(0).getImageResource());
		assertEquals(0, list.get(1).getImageResource());
		assertEquals(R.drawable.star_list1_5, list.get(2).getImageResource());
		assertEquals("服务次数:7次", list.get(0).getServiceTimesStr());
	}

	/** 置顶文章：图片和详情地址前加 SERVER_URL，内容可以是字符串形式的数组 */
	@Test
	public void topListPrefixesServerUrl() throws Exception {
		// SERVER_URL is a shared static; it is set here so the expected links are fixed.
		AppConfig.SERVER_URL = "http://127.0.0.1:8";
		JSONArray array = new JSONArray().put(new JSONObject().put("activityInfoId", 5).put("topImgPath", "/img/t5.png").put("detailUrl", "/article/5.html"));
		// content is sent as the string form of the array, and the server's activityInfoId comes
		// back as articleInfoId.
		ArticleTop top = ApiService.getTopListData(new JSONObject().put("status", 200).put("content", array.toString()).toString()).getContent().get(0);
		assertEquals(Integer.valueOf(5), top.getArticleInfoId());
		assertEquals("http://127.0.0.1:8/img/t5.png", top.getImgUrl());
		assertEquals("http://127.0.0.1:8/article/5.html", top.getUrl());
	}

	/** 坏应答：解析不了时状态为 400，内容保持初值 */
	@Test
	public void brokenBodiesKeepDefaults() throws Exception {
		// Only the status is returned: 400 for a body that is not JSON or lacks status, otherwise
		// the server's value, even 600.
		assertEquals(400, ApiService.getConsumerMessageSend("fail"));
		assertEquals(400, ApiService.getConsumerMessageSend("{\"content\":\"x\"}"));
		assertEquals(600, ApiService.getConsumerMessageSend("{\"status\":600}"));

		assertEquals(400, ApiService.getTopListData("<html>").getStatus());
		assertTrue(ApiService.getTopListData("<html>").getContent().isEmpty());
		OrderInfoDto noContent = ApiService.getOrderInfoData("{\"status\":200}");
		assertEquals(400, noContent.getStatus());
		assertNull(noContent.getContent());
		// The server's 500 is kept as the status, and the list stays empty despite one entry in
		// content.
		assertEquals(500, ApiService.getLaborersData("{\"status\":500,\"content\":[{}]}").getStatus());
		assertTrue(ApiService.getLaborersData("{\"status\":500,\"content\":[{}]}").getContent().isEmpty());
	}

	/**
	 * serviceTypeName5 is the text "null", not JSON null; both times are epoch milliseconds.
	 */
	private static JSONObject order(int orderType, int orderStatus, int status) throws Exception {
		return new JSONObject().put("orderInfoId", 1).put("orderType", orderType).put("orderStatus", orderStatus).put("status", status)
				.put("cancelType", 0).put("isEvaluation", 0).put("isComplaint", 0).put("remarks", "").put("serviceTypeName1", "A")
				.put("serviceTypeName2", "").put("serviceTypeName3", "").put("serviceTypeName4", "").put("serviceTypeName5", "null")
				.put("createDate", 1400000000000L).put("serviceTime", 1400000000000L).put("serviceAddress", "地址").put("serviceTip", "0")
				.put("agreementPrice", "0").put("consumerInfoId", 1).put("consumerTel", "13800000001");
	}

	/**
	 * Puts the keys into the given object and returns it, so the caller's order object changes
	 * too.
	 */
	private static JSONObject laborer(JSONObject order, int level, int category) throws Exception {
		return order.put("laborersInfoId", 1).put("laborersTel", "13900000001").put("laborersName", "张三").put("laborersLevel", level)
				.put("laborersCategory", category);
	}

	private static JSONObject man(String name, int distance, int level, int category, String... types) throws Exception {
		return new JSONObject().put("laborersInfoId", 1).put("name", name).put("coordinateLength", distance).put("serviceTimes", 7)
				.put("thumUrl", "").put("longitude", "0").put("latitude", "0").put("level", level).put("category", category)
				.put("serviceTypeNameDtos", new JSONArray(Arrays.asList(types)));
	}

	private static String list(JSONObject... orders) throws Exception {
		return new JSONObject().put("status", 200).put("content", new JSONArray(Arrays.asList(orders))).toString();
	}

	private static String info(JSONObject order) throws Exception {
		return new JSONObject().put("status", 200).put("content", order).toString();
	}
}
