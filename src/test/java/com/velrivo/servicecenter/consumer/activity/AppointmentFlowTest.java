/*
 * Tests the appointment path through five screens. ServiceTypeSelectActivity picks types from a
 * grid. AddAppointmentActivity takes a time, an address and a location. LaborersListActivity shows
 * technicians in a level list and a distance list, LaborersMapActivity shows them as markers, and
 * LaborersInfoActivity lists evaluations and submits the order. Helpers chain the screens by
 * taking each started intent and building the next activity from it: form saves the seven types
 * and confirms the chosen grid positions, and fill completes the form and returns the intent for
 * the technician list.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.sun.net.httpserver.HttpServer;
import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.common.timepicker.WheelView;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 预约用工，从选择工种到预约成功页 */
public class AppointmentFlowTest extends AppTestBase {

	/**
	 * Saved with ids 1 to 7 in this order, so grid position p is type id p + 1.
	 */
	private static final String[] TYPES = { "水电维修", "家电维修", "开锁换锁", "管道疏通", "家具安装", "墙面翻新", "保洁清洗" };

	/** 选两项工种、填表、按级别列表选技师（含加载更多）、看评价（含更多）、登录后提交、成功页 */
	@Test
	public void appointmentFromTypesToSuccessPage() throws Exception {
		AddAppointmentActivity form = form(0, 1);
		assertEquals("水电维修-家电维修", text(form, R.id.service_type_text));
		Intent listIntent = fill(form);
		assertFalse(text(form, R.id.service_time_text).isEmpty());
		// 选的是昨天的月日：应为明年，晚于现在
		assertTrue(((AddOrderDto) listIntent.getSerializableExtra("AddOrderDto")).getServiceTime().after(new Date()));

		LaborersListActivity list = start(LaborersListActivity.class, listIntent);
		ListView level = (ListView) list.findViewById(R.id.laborers_list_level_view);
		ListView distance = (ListView) list.findViewById(R.id.laborers_list_distance_view);
		// The seed server's first page fills each list with 10 rows.
		waitFor(() -> rows(level) == 10 && rows(distance) == 10);
		// 加载更多失败：按钮复原，再点仍取到第二页
		AppConfig.SERVER_API = serverUrl + "/down/";
		int toasts = ShadowToast.shownToastCount();
		footer(level).performClick();
		footer(distance).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("加载更多", ((TextView) footer(level)).getText().toString());
		assertEquals("加载更多", ((TextView) footer(distance)).getText().toString());
		// With the real address restored, the same buttons fetch page two, which adds one row to
		// each list.
		pointAppAtServer();
		footer(level).performClick();
		footer(distance).performClick();
		waitFor(() -> rows(level) == 11 && rows(distance) == 11);
		// populateItems lays out the rows so that getChildAt returns views that can be clicked.
		shadowOf(level).populateItems();
		level.getChildAt(0).findViewById(R.id.laborers_list).performClick();
		// gotoType 1 marks an entry opened from the list; the map sends 2.
		Intent infoIntent = next(LaborersInfoActivity.class);
		assertEquals(1, infoIntent.getSerializableExtra("gotoType"));
		assertEquals(1, (int) ((LaborersInfo) infoIntent.getSerializableExtra("LaborersInfo")).getLaborersInfoId());

		LaborersInfoActivity info = start(LaborersInfoActivity.class, infoIntent);
		ListView evaluations = (ListView) info.findViewById(R.id.laborers_evaluation_view);
		// Evaluations load 10 at first, then 3 more through the footer.
		waitFor(() -> rows(evaluations) == 10);
		footer(evaluations).performClick();
		waitFor(() -> rows(evaluations) == 13);

		loginAsSeedConsumer();
		info.findViewById(R.id.add_appointment_ok_btn).performClick();
		// An array holds the intent because the lambda cannot assign a local variable, and each
		// nextStartedActivity call removes the intent it returns.
		Intent[] success = new Intent[1];
		waitFor(() -> (success[0] = nextStartedActivity()) != null);
		assertEquals(AddOrderSuccessActivity.class.getName(), success[0].getComponent().getClassName());
		assertEquals(2, success[0].getSerializableExtra("orderType"));
		// Reads the consumer's orders straight from the server; the first entry must be the new
		// appointment, with technician 1.
		JSONObject newest = new JSONObject(get("getOrderListByConsumerId/1/1/0/20")).getJSONArray("content").getJSONObject(0);
		assertEquals(118, newest.getInt("orderInfoId"));
		assertEquals(2, newest.getInt("orderType"));
		assertEquals(1, newest.getInt("laborersInfoId"));
		// Submitting closes both the technician list and the info screen.
		assertTrue(list.isFinishing() && info.isFinishing());

		AddOrderSuccessActivity page = start(AddOrderSuccessActivity.class, success[0]);
		assertEquals("预约用工", text(page, R.id.order_type_text));
		assertEquals("水电维修-家电维修", text(page, R.id.service_type_text));
		assertEquals("王府井大街1号", text(page, R.id.service_address_text));
	}

	/** 工种至少一项、最多五项；表单缺时间、地址、定位时的提示 */
	@Test
	public void typeLimitsAndMissingFormInputs() throws Exception {
		saveTypes();
		ServiceTypeSelectActivity select = start(ServiceTypeSelectActivity.class, new Intent());
		// Confirming with no type selected shows a toast and starts nothing.
		select.findViewById(R.id.service_type_ok_btn).performClick();
		assertEquals("请选择服务工种", ShadowToast.getTextOfLatestToast());
		pick(select, 0, 1, 2, 3, 4);
		// Clears the recorded toasts so the next assertion sees only the toast from the sixth
		// pick.
		ShadowToast.reset();
		pick(select, 5);
		assertEquals("最多选择5项", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) select.findViewById(R.id.gridView_cst);
		shadowOf(grid).populateItems();
		// Position 4 carries the selection mark; position 5 was refused and has none.
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.service_type_select).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(5).findViewById(R.id.service_type_select).getVisibility());
		// Clicking position 4 again deselects it, and position 6 takes the freed slot, giving type
		// ids 1, 2, 3, 4 and 7.
		pick(select, 4, 6);
		select.findViewById(R.id.service_type_ok_btn).performClick();
		AddAppointmentActivity form = start(AddAppointmentActivity.class, next(AddAppointmentActivity.class));
		assertEquals("水电维修-家电维修-开锁换锁-管道疏通-保洁清洗", text(form, R.id.service_type_text));

		View ok = form.findViewById(R.id.add_appointment_ok_btn);
		ok.performClick();
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		pickTime(form);
		ok.performClick();
		assertEquals("请填写服务地址", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.service_address_text)).setText("王府井大街1号");
		// No last known location was set in this test, so locating fails.
		form.findViewById(R.id.select_address_btn).performClick();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		ok.performClick();
		assertEquals("请先定位", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedActivity());
	}

	/** 地图上的技师标注打开技师信息（gotoType 2）；未登录提交时弹出登录 */
	@Test
	public void mapMarkerOpensLaborerAndSubmitNeedsLogin() throws Exception {
		LaborersListActivity list = start(LaborersListActivity.class, fill(form(0)));
		list.findViewById(R.id.gotomap_text).performClick();
		LaborersMapActivity map = start(LaborersMapActivity.class, next(LaborersMapActivity.class));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Twelve markers appear, one more than the eleven left after the reset below. So the first
		// technician is marker index 1 here and index 0 after the reset.
		waitFor(() -> baiduMap.getMarkers().size() == 12);
		baiduMap.performMarkerClick(baiduMap.getMarkers().get(1));
		Intent infoIntent = next(LaborersInfoActivity.class);
		assertEquals(2, infoIntent.getSerializableExtra("gotoType"));
		assertEquals(1, (int) ((LaborersInfo) infoIntent.getSerializableExtra("LaborersInfo")).getLaborersInfoId());

		// 显示标记后（只剩技师标注），标注仍对应各自的技师
		ArrayList<View> reset = new ArrayList<View>();
		// The reset control is found by its visible text.
		map.getWindow().getDecorView().findViewsWithText(reset, "显示标记", View.FIND_VIEWS_WITH_TEXT);
		reset.get(0).performClick();
		assertEquals(11, baiduMap.getMarkers().size());
		baiduMap.performMarkerClick(baiduMap.getMarkers().get(0));
		assertEquals(1, (int) ((LaborersInfo) next(LaborersInfoActivity.class).getSerializableExtra("LaborersInfo")).getLaborersInfoId());

		LaborersInfoActivity info = start(LaborersInfoActivity.class, infoIntent);
		// No login was set in this test, so submitting opens LoginDialog.
		info.findViewById(R.id.add_appointment_ok_btn).performClick();
		next(LoginDialog.class);
	}

	/** 级别列表为空时距离列表的滚动不读级别列表；复用的行换成没有头像的技师时换回默认图 */
	@Test
	public void emptyLevelListAndLaborerWithoutPhoto() throws Exception {
		Intent listIntent = fill(form(0));
		String man = "{\"laborersInfoId\":%d,\"name\":\"张%d\",\"coordinateLength\":100,\"serviceTimes\":1,\"thumUrl\":\"%s\","
				+ "\"longitude\":\"116.4\",\"latitude\":\"39.9\",\"level\":5,\"category\":1,\"serviceTypeNameDtos\":[]}";
		// Paths starting with /m/getLaborersListForList/1/ get an empty array. Every other path
		// gets two technicians, the second with an empty thumUrl.
		HttpServer fake = answering(path -> "{\"status\":200,\"content\":" + (path.startsWith("/m/getLaborersListForList/1/") ? "[]"
				: "[" + String.format(man, 1, 1, "/upload/thum/1.png") + "," + String.format(man, 2, 2, "") + "]") + "}");
		LaborersListActivity list = start(LaborersListActivity.class, listIntent);
		ListView distance = (ListView) list.findViewById(R.id.laborers_list_distance_view);
		waitFor(() -> rows(distance) == 2);
		// With the fake stopped, an idle scroll on the distance list must return without reading
		// the empty level list.
		fake.stop(0);
		list.onScrollStateChanged(distance, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		View row = distance.getAdapter().getView(0, null, distance);
		ImageView photo = (ImageView) row.findViewById(R.id.laborersThumUrl);
		// The first technician's photo replaces the default drawable once it has loaded.
		waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ic_consumer);
		// Reusing the same row for the technician without a photo must put the default drawable
		// back.
		distance.getAdapter().getView(1, row, distance);
		assertEquals(R.drawable.ic_consumer, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	private static void saveTypes() {
		FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		for (int i = 0; i < TYPES.length; i++) {
			ServiceTypeDB st = new ServiceTypeDB();
			st.setServiceTypeId(i + 1);
			st.setServiceTypeName(TYPES[i]);
			st.setOrderBy(i + 1);
			DBUtils.saveServiceTypeDB(db, st);
		}
	}

	private static void pick(ServiceTypeSelectActivity select, int... positions) {
		GridView grid = (GridView) select.findViewById(R.id.gridView_cst);
		shadowOf(grid).populateItems();
		// Positions are clicked in the given order, and each click toggles that cell.
		for (int p : positions)
			grid.performItemClick(grid.getChildAt(p), p, p);
	}

	private static AddAppointmentActivity form(int... positions) {
		saveTypes();
		ServiceTypeSelectActivity select = start(ServiceTypeSelectActivity.class, new Intent());
		pick(select, positions);
		select.findViewById(R.id.service_type_ok_btn).performClick();
		return start(AddAppointmentActivity.class, next(AddAppointmentActivity.class));
	}

	/** 选时间、填地址、在技师 1 的位置定位，下一步 */
	private static Intent fill(AddAppointmentActivity form) {
		pickTime(form);
		((EditText) form.findViewById(R.id.service_address_text)).setText("王府井大街1号");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.4035);
		here.setLatitude(39.9150);
		LocationManager lm = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		form.findViewById(R.id.select_address_btn).performClick();
		form.findViewById(R.id.add_appointment_ok_btn).performClick();
		return next(LaborersListActivity.class);
	}

	private static Intent next(Class<?> cls) {
		Intent intent = nextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void pickTime(AddAppointmentActivity form) {
		form.findViewById(R.id.select_time_btn).performClick();
		// The month wheel takes the zero-based Calendar.MONTH and the day wheel takes day minus
		// one. For example, yesterday being 15 March gives items 2 and 14.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		((WheelView) latestDialog().findViewById(R.id.monthwheel)).setCurrentItem(yesterday.get(Calendar.MONTH));
		((WheelView) latestDialog().findViewById(R.id.daywheel)).setCurrentItem(yesterday.get(Calendar.DAY_OF_MONTH) - 1);
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that anything the positive button posted runs before the caller reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(ListView lv) {
		// Counts data rows only. The load-more footer is excluded, and a list with no adapter yet
		// counts as 0.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getFooterViewsCount();
	}

	private static View footer(ListView lv) {
		// The footer sits at the last position, and its view holds the load-more button.
		return lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.loadMoreButton);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String get(String path) throws Exception {
		// Reads a server path directly, bypassing the app, to check what the server stored.
		try (InputStream in = new URL(serverUrl + "/m/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
