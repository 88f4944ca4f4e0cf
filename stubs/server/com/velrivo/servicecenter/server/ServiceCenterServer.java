/*
 * 服务中心服务端的小型可运行替身，供本地运行和测试使用（真正的服务端拿不到，也不能访问）。
 * 只用 JDK（com.sun.net.httpserver），只监听 127.0.0.1。接口在 /m/ 下，GET 参数是路径段，
 * POST 参数是 UTF-8 表单；图片、apk、HTML 页面从数据目录的 upload/、mobile/、download/ 按路径提供。
 * 状态保存在内存里，由数据目录里的 seed.txt 和应用做过的请求算出。
 *
 * 启动：java stubs/server/com/velrivo/servicecenter/server/ServiceCenterServer.java 8080 [数据目录]
 */
package com.velrivo.servicecenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Serves the consumer app's JSON calls from state that loadSeed fills once and that only call
 * changes afterwards; api runs call inside synchronized (this), and codeFor takes the same lock,
 * so reads and writes of orders, consumers, codes and evaluations never overlap. Every API answer
 * is a status/content map made by ok (200), fail (400) or result, and json, write and quote turn
 * it into text. A bad number, a missing path segment or a missing form field becomes a 400 "参数错误",
 * an unknown method name becomes a 404 of the same shape, and any other exception becomes a
 * plain-text 500. A test can start it with start(0), use the returned port, and call
 * consumerMessageSend and then consumerLogin with the code that codeFor returns; the code works
 * once only. New consumer and order ids are one more than the largest existing key.
 */
public class ServiceCenterServer {

	private static final long MINUTE = 60 * 1000L;

	// 种子数据（启动后不变）
	private final Path dataDir;
	private final long startTime = System.currentTimeMillis();
	private String dataVersion = "1";
	private final Map<String, String> app = new HashMap<>();
	private final Map<Integer, ServiceType> types = new TreeMap<>();
	private final List<Top> tops = new ArrayList<>();
	private final Map<Integer, Laborer> laborers = new TreeMap<>();

	// 可变状态，都在 synchronized (this) 里读写
	private final List<Evaluation> evaluations = new ArrayList<>();
	private final Map<Integer, Consumer> consumers = new TreeMap<>();
	private final Map<Integer, Order> orders = new TreeMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new SecureRandom();

	private HttpServer server;

	record ServiceType(int id, String name, String img, String desc, int orderBy) {}

	record Top(int id, String img, String url) {}

	record Laborer(int id, String name, String tel, String lng, String lat, int level, int category,
			int serviceTimes, String thum, List<Integer> types) {}

	record Evaluation(int laborerId, String content, long createDate) {}

	static class Consumer {
		int id;
		String tel;
		int isNotification = 1;
		boolean frozen;
	}

	static class Order {
		int id, consumerId, orderType, orderStatus, status = 1, laborerId, cancelType;
		int paymentMethod, paymentStatus, isEvaluation, isComplaint;
		int[] typeIds = new int[5];
		// lng 是下单时应用发来的经度，只为测试核对而答出
		String tip = "0", price = "0", address = "", remarks = "", lng = "";
		long createDate, serviceTime;
		Long receiveDate, finishDate;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String dir = args.length > 1 ? args[1] : "stubs/server/data";
		ServiceCenterServer s = new ServiceCenterServer(dir);
		System.out.println("listening on http://127.0.0.1:" + s.start(port));
	}

	public ServiceCenterServer(String dataDir) {
		this.dataDir = Paths.get(dataDir).toAbsolutePath().normalize();
		try {
			loadSeed(this.dataDir.resolve("seed.txt"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 在 127.0.0.1 上启动，port 为 0 时取空闲端口，返回实际端口 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** 不持有 this 的锁：HttpServer.stop 要等分发线程，而处理中的请求要拿这把锁 */
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 代替收短信的手机：最后一次发给该号码的验证码，没发过为 null */
	public synchronized String codeFor(String tel) {
		return codes.get(tel);
	}

	// ---------------- 种子 ----------------

	private void loadSeed(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\|", -1);
			Map<String, String> f = new HashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
			}
			switch (parts[0].trim()) {
			case "data" -> dataVersion = f.get("version");
			case "app" -> app.putAll(f);
			case "type" -> types.put(num(f, "id", null), new ServiceType(num(f, "id", null), f.get("name"),
					f.get("img"), f.getOrDefault("desc", ""), num(f, "orderBy", 0)));
			case "top" -> tops.add(new Top(num(f, "id", null), f.get("img"), f.get("url")));
			case "laborer" -> laborers.put(num(f, "id", null), new Laborer(num(f, "id", null), f.get("name"),
					f.get("tel"), f.get("lng"), f.get("lat"), num(f, "level", 1), num(f, "category", 1),
					num(f, "serviceTimes", 0), f.get("thum"), ints(f.getOrDefault("types", ""))));
			case "evaluation" -> evaluations.add(new Evaluation(num(f, "laborer", null), f.get("content"),
					at(f, "created", startTime)));
			case "consumer" -> {
				Consumer c = new Consumer();
				c.id = num(f, "id", null);
				c.tel = f.get("tel");
				c.isNotification = num(f, "isNotification", 1);
				c.frozen = num(f, "frozen", 0) == 1;
				consumers.put(c.id, c);
			}
			case "order" -> {
				Order o = new Order();
				o.id = num(f, "id", null);
				o.consumerId = num(f, "consumer", null);
				o.orderType = num(f, "orderType", 1);
				o.orderStatus = num(f, "orderStatus", 1);
				o.status = num(f, "status", 1);
				o.laborerId = num(f, "laborer", 0);
				o.cancelType = num(f, "cancelType", 0);
				o.paymentMethod = num(f, "paymentMethod", 0);
				o.paymentStatus = num(f, "paymentStatus", 0);
				o.isEvaluation = num(f, "isEvaluation", 0);
				o.isComplaint = num(f, "isComplaint", 0);
				List<Integer> ids = ints(f.getOrDefault("types", ""));
				for (int i = 0; i < ids.size() && i < 5; i++)
					o.typeIds[i] = ids.get(i);
				o.tip = f.getOrDefault("tip", "0");
				o.price = f.getOrDefault("price", "0");
				o.address = f.getOrDefault("address", "");
				o.remarks = f.getOrDefault("remarks", "");
				o.createDate = at(f, "created", startTime);
				o.serviceTime = at(f, "service", o.createDate);
				if (o.orderStatus >= 2)
					o.receiveDate = at(f, "received", o.createDate + 10 * MINUTE);
				if (o.orderStatus == 3)
					o.finishDate = at(f, "finished", o.serviceTime + 120 * MINUTE);
				orders.put(o.id, o);
			}
			default -> throw new IllegalArgumentException("unknown seed line: " + line);
			}
		}
	}

	private static int num(Map<String, String> f, String key, Integer def) {
		String v = f.get(key);
		if ((v == null || v.isEmpty()) && def != null)
			return def;
		return Integer.parseInt(v);
	}

	/** 种子里的时间是相对启动时刻的分钟数 */
	private long at(Map<String, String> f, String key, long def) {
		String v = f.get(key);
		return v == null || v.isEmpty() ? def : startTime + Long.parseLong(v) * MINUTE;
	}

	private static List<Integer> ints(String csv) {
		List<Integer> list = new ArrayList<>();
		for (String s : csv.split(","))
			if (!s.isBlank())
				list.add(Integer.parseInt(s.trim()));
		return list;
	}

	// ---------------- HTTP ----------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String rawPath = ex.getRequestURI().getRawPath();
			if (rawPath.startsWith("/m/"))
				api(ex, rawPath.substring(3));
			else
				file(ex, ex.getRequestURI().getPath());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String rawPath) throws IOException {
		List<String> args = new ArrayList<>();
		for (String s : rawPath.split("/", -1))
			args.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
		String method = args.remove(0);
		Map<String, String> form = new HashMap<>();
		if ("POST".equals(ex.getRequestMethod()))
			form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, Object> answer;
		synchronized (this) {
			try {
				answer = call(method, args, form);
			} catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException e) {
				answer = fail("参数错误");
			}
		}
		if (answer == null) {
			answer = result(404, "未知接口: " + method);
			send(ex, 404, "application/json;charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json;charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void file(HttpExchange ex, String path) throws IOException {
		Path p;
		try {
			p = dataDir.resolve(path.replaceFirst("^/+", "")).normalize();
		} catch (InvalidPathException e) {
			p = dataDir;
		}
		// 只提供 upload/、mobile/、download/ 里的文件（不提供 seed.txt）
		int n = dataDir.getNameCount();
		boolean shared = p.startsWith(dataDir) && p.getNameCount() > n + 1
				&& List.of("upload", "mobile", "download").contains(p.getName(n).toString());
		// 页面地址不带 .html，如 /mobile/detail/1
		if (shared && !Files.isRegularFile(p))
			p = Paths.get(p + ".html");
		if (!"GET".equals(ex.getRequestMethod()) || !shared || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = p.getFileName().toString();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".html") ? "text/html;charset=UTF-8"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "text/plain;charset=UTF-8";
		send(ex, 200, type, Files.readAllBytes(p));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return form;
	}

	// ---------------- 接口 ----------------

	/** 按接口名计算回答；未知接口返回 null */
	private Map<String, Object> call(String method, List<String> a, Map<String, String> form) {
		switch (method) {
		case "checkServiceTypeDataVersion":
			return ok(dataVersion);
		case "getServiceTypeData": {
			List<ServiceType> list = new ArrayList<>(types.values());
			list.sort(Comparator.comparingInt(ServiceType::orderBy));
			List<Object> content = new ArrayList<>();
			for (ServiceType t : list)
				content.add(obj("serviceTypeId", t.id(), "serviceTypeName", t.name(), "imgUrl", t.img(),
						"serviceDesc", t.desc(), "orderBy", t.orderBy()));
			return ok(content);
		}
		case "getTopList": {
			List<Object> content = new ArrayList<>();
			for (Top t : tops)
				content.add(obj("activityInfoId", t.id(), "topImgPath", t.img(), "detailUrl", t.url()));
			return ok(content);
		}
		case "checkConsumerVersion":
			return ok(obj("versionCode", Integer.parseInt(app.get("versionCode")),
					"versionName", app.get("versionName"), "apkUrl", app.get("apkUrl")));
		case "consumerMessageSend":
			return sendCode(a.get(0));
		case "consumerLogin":
			return login(a);
		case "consumerLogout":
		case "consumerIsNotification":
		case "consumerIsNotNotification": {
			Consumer c = consumers.get(Integer.parseInt(a.get(0)));
			if (c == null)
				return fail("用户不存在");
			if (method.equals("consumerLogout"))
				return ok("注销成功");
			c.isNotification = method.equals("consumerIsNotification") ? 1 : 0;
			return ok("设置成功");
		}
		case "getLaborersListForList": {
			List<Map<String, Object>> list = laborersNear(a, 1, "1".equals(a.get(0)));
			return ok(page(list, Integer.parseInt(a.get(8)), Integer.parseInt(a.get(9))));
		}
		case "getLaborersListForMap":
			return ok(laborersNear(a, 0, false));
		case "getEvaluationListById":
			return evaluationsOf(Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), Integer.parseInt(a.get(2)));
		case "addAppointment":
			return addOrder(form, 2);
		case "addEmergency":
			return addOrder(form, 1);
		case "getOrderListByConsumerId":
			return orderList(Integer.parseInt(a.get(0)), a.get(1), Integer.parseInt(a.get(2)), Integer.parseInt(a.get(3)));
		case "getOrderInfoByIdForC": {
			Order o = orders.get(Integer.parseInt(a.get(0)));
			return o == null ? fail("订单不存在") : ok(orderJson(o));
		}
		case "orderPayment":
			return pay(Integer.parseInt(a.get(0)), orders.get(Integer.parseInt(a.get(1))));
		case "cancelOrderConsumer":
			return cancel(orders.get(Integer.parseInt(a.get(0))));
		case "addComplaint":
			return complain(orders.get(Integer.parseInt(form.get("orderInfoId"))), form.get("complaintContent"));
		case "addEvaluation":
			return evaluate(orders.get(Integer.parseInt(form.get("orderInfoId"))), form.get("evaluationContent"));
		default:
			return null;
		}
	}

	private Map<String, Object> sendCode(String tel) {
		if (!tel.matches("1\\d{10}"))
			return fail("手机号码错误");
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(tel, code);
		System.out.println("SMS code for " + tel + ": " + code);
		return ok("验证码已发送");
	}

	/** a：手机号、验证码、设备类型、channelId、userId；后三项不保存，但要有 */
	private Map<String, Object> login(List<String> a) {
		if (a.size() < 5)
			return fail("参数错误");
		String tel = a.get(0);
		Consumer c = null;
		for (Consumer x : consumers.values())
			if (x.tel.equals(tel))
				c = x;
		if (c != null && c.frozen)
			return result(600, "该账号已被冻结");
		if (!a.get(1).equals(codes.get(tel)))
			return fail("验证码错误");
		// 验证码只能用一次
		codes.remove(tel);
		if (c == null) {
			c = new Consumer();
			c.id = consumers.isEmpty() ? 1 : Collections.max(consumers.keySet()) + 1;
			c.tel = tel;
			consumers.put(c.id, c);
		}
		return ok(obj("consumerInfoId", c.id, "telephone", c.tel, "isNotification", c.isNotification));
	}

	/** 提供任一非 0 服务类型的技师，带距离；a 从 from 起是经度、纬度、5 个服务类型 */
	private List<Map<String, Object>> laborersNear(List<String> a, int from, boolean byLevel) {
		double lng = Double.parseDouble(a.get(from)), lat = Double.parseDouble(a.get(from + 1));
		List<Integer> wanted = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			int id = Integer.parseInt(a.get(from + 2 + i));
			if (id != 0)
				wanted.add(id);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Laborer l : laborers.values()) {
			if (Collections.disjoint(l.types(), wanted))
				continue;
			List<Object> names = new ArrayList<>();
			for (int id : l.types())
				if (types.containsKey(id))
					names.add(types.get(id).name());
			int dist = distance(lng, lat, Double.parseDouble(l.lng()), Double.parseDouble(l.lat()));
			list.add(obj("laborersInfoId", l.id(), "name", l.name(), "coordinateLength", dist,
					"serviceTimes", l.serviceTimes(), "thumUrl", l.thum(), "longitude", l.lng(),
					"latitude", l.lat(), "level", l.level(), "category", l.category(),
					"serviceTypeNameDtos", names));
		}
		Comparator<Map<String, Object>> byDistance = Comparator.comparingInt(m -> (Integer) m.get("coordinateLength"));
		Comparator<Map<String, Object>> order = byDistance;
		if (byLevel)
			order = Comparator.<Map<String, Object>>comparingInt(m -> -(Integer) m.get("level")).thenComparing(byDistance);
		list.sort(order);
		return list;
	}

	/** 两点间的球面距离（米） */
	private static int distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private Map<String, Object> evaluationsOf(int laborerId, int start, int count) {
		List<Evaluation> list = new ArrayList<>();
		for (int i = evaluations.size() - 1; i >= 0; i--)
			if (evaluations.get(i).laborerId() == laborerId)
				list.add(evaluations.get(i));
		// 新的在前；同一时刻的，后加的在前（排序是稳定的）
		list.sort(Comparator.comparingLong(Evaluation::createDate).reversed());
		List<Object> content = new ArrayList<>();
		for (Evaluation e : page(list, start, count))
			content.add(obj("content", e.content(), "createDate", e.createDate()));
		return ok(content);
	}

	private Map<String, Object> addOrder(Map<String, String> f, int orderType) {
		Consumer c = consumers.get(Integer.parseInt(f.get("consumerInfoId")));
		if (c == null)
			return fail("请先登录");
		Order o = new Order();
		if (orderType == 2) {
			Laborer l = laborers.get(Integer.parseInt(f.get("laborersInfoId")));
			if (l == null)
				return fail("技师不存在");
			o.laborerId = l.id();
		}
		String tip = f.getOrDefault("serviceTip", "").trim();
		o.tip = tip.isEmpty() ? "0" : String.valueOf(Integer.parseInt(tip));
		for (int i = 0; i < 5; i++) {
			String id = f.getOrDefault("serviceTypeId" + (i + 1), "0").trim();
			o.typeIds[i] = id.isEmpty() ? 0 : Integer.parseInt(id);
		}
		o.serviceTime = Long.parseLong(f.get("serviceTime").trim());
		o.id = orders.isEmpty() ? 1 : Collections.max(orders.keySet()) + 1;
		o.consumerId = c.id;
		o.orderType = orderType;
		o.orderStatus = 1;
		o.address = f.getOrDefault("serviceAddress", "");
		o.remarks = f.getOrDefault("remarks", "");
		o.lng = f.getOrDefault("longitude", "");
		o.createDate = System.currentTimeMillis();
		orders.put(o.id, o);
		return ok(orderType == 1 ? "下单成功" : "预约成功");
	}

	/** kind "1" 未完成（未响应或已响应且未取消），"2" 已完成或已取消；新的在前 */
	private Map<String, Object> orderList(int consumerId, String kind, int start, int count) {
		if (!kind.equals("1") && !kind.equals("2"))
			return fail("参数错误");
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			boolean finished = o.orderStatus == 3 || o.status == 0;
			if (o.consumerId == consumerId && finished == kind.equals("2"))
				list.add(o);
		}
		list.sort(Comparator.comparingLong((Order o) -> o.createDate).thenComparingInt(o -> o.id).reversed());
		List<Object> content = new ArrayList<>();
		for (Order o : page(list, start, count))
			content.add(orderJson(o));
		return ok(content);
	}

	private Map<String, Object> orderJson(Order o) {
		Map<String, Object> m = obj("orderInfoId", o.id, "orderType", o.orderType, "orderStatus", o.orderStatus,
				"status", o.status, "cancelType", o.cancelType, "paymentMethod", o.paymentMethod,
				"paymentStatus", o.paymentStatus, "isEvaluation", o.isEvaluation, "isComplaint", o.isComplaint);
		for (int i = 0; i < 5; i++) {
			ServiceType t = types.get(o.typeIds[i]);
			m.put("serviceTypeId" + (i + 1), o.typeIds[i]);
			m.put("serviceTypeName" + (i + 1), t == null ? null : t.name());
		}
		Consumer c = consumers.get(o.consumerId);
		m.putAll(obj("createDate", o.createDate, "serviceTime", o.serviceTime, "serviceAddress", o.address,
				"remarks", o.remarks, "serviceTip", o.tip, "agreementPrice", o.price, "longitude", o.lng,
				"consumerInfoId", o.consumerId, "consumerTel", c == null ? "" : c.tel));
		Laborer l = laborers.get(o.laborerId);
		if (l != null)
			m.putAll(obj("laborersInfoId", l.id(), "laborersTel", l.tel(), "laborersName", l.name(),
					"laborersLevel", l.level(), "laborersCategory", l.category()));
		if (o.receiveDate != null)
			m.put("receiveDate", o.receiveDate);
		if (o.finishDate != null)
			m.put("finishDate", o.finishDate);
		return m;
	}

	private Map<String, Object> pay(int paymentMethod, Order o) {
		if (o == null)
			return fail("订单不存在");
		if (o.status == 0)
			return fail("订单已取消");
		if (o.orderStatus != 2)
			return fail("订单当前不能支付");
		o.paymentMethod = paymentMethod;
		o.paymentStatus = 3;
		return ok("支付成功");
	}

	private Map<String, Object> cancel(Order o) {
		if (o == null)
			return fail("订单不存在");
		if (o.status == 0)
			return fail("订单已取消");
		if (o.orderStatus == 3)
			return fail("订单已完成，不能取消");
		o.status = 0;
		return ok("取消成功");
	}

	private Map<String, Object> complain(Order o, String content) {
		if (o == null)
			return fail("订单不存在");
		if (o.isComplaint == 1)
			return fail("已经投诉过了");
		if (content == null || content.isBlank())
			return fail("请输入投诉内容");
		o.isComplaint = 1;
		return ok("投诉成功");
	}

	private Map<String, Object> evaluate(Order o, String content) {
		if (o == null)
			return fail("订单不存在");
		if (o.orderStatus != 3 || o.status == 0)
			return fail("订单未完成，不能评价");
		if (o.isEvaluation == 1)
			return fail("已经评价过了");
		if (content == null || content.isBlank())
			return fail("请输入评价内容");
		o.isEvaluation = 1;
		if (o.laborerId != 0)
			evaluations.add(new Evaluation(o.laborerId, content, System.currentTimeMillis()));
		return ok("评价成功");
	}

	// ---------------- 小工具 ----------------

	private static <T> List<T> page(List<T> all, int start, int count) {
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.min(all.size(), from + Math.max(0, count));
		return new ArrayList<>(all.subList(from, to));
	}

	private static Map<String, Object> result(int status, Object content) {
		return obj("status", status, "content", content);
	}

	private static Map<String, Object> ok(Object content) {
		return result(200, content);
	}

	private static Map<String, Object> fail(String message) {
		return result(400, message);
	}

	/** 按键值对顺序建 JSON 对象 */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** 最小的 JSON 写出：Map、集合、字符串、数字、布尔、null */
	private static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map<?, ?> m) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection<?> c) {
			sb.append('[');
			boolean first = true;
			for (Object o : c) {
				if (!first)
					sb.append(',');
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '"' -> sb.append("\\\"");
			case '\\' -> sb.append("\\\\");
			case '\n' -> sb.append("\\n");
			case '\r' -> sb.append("\\r");
			case '\t' -> sb.append("\\t");
			case '\b' -> sb.append("\\b");
			case '\f' -> sb.append("\\f");
			default -> {
				if (ch < 0x20 || ch == '\u2028' || ch == '\u2029')
					sb.append(String.format("\\u%04x", (int) ch));
				else
					sb.append(ch);
			}
			}
		}
		sb.append('"');
	}
}
