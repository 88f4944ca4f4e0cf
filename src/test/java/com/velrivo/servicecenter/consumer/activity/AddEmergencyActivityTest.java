/*
 * Tests the emergency-labour form AddEmergencyActivity against the seed server. Before each test,
 * six service types with ids 1 to 6 are saved locally so the type dialog has choices. chooseTypes
 * clicks dialog items by position and confirms. One test goes from the home screen through type
 * choice, address, a faked GPS fix and submission, then checks the success page, the stored
 * createDate, the order on the server and the home confirmation dialog. The other test checks the
 * login prompt and the order of the validation messages.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 紧急用工表单：提交、成功页、首页确认；未登录和缺项时不提交 */
public class AddEmergencyActivityTest extends AppTestBase {

	@Before
	public void saveServiceTypes() {
		FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		String[] names = { "水电维修", "家电维修", "开锁换锁", "管道疏通", "家具安装", "墙面翻新" };
		for (int i = 0; i < names.length; i++) {
			ServiceTypeDB st = new ServiceTypeDB();
			st.setServiceTypeId(i + 1);
			st.setServiceTypeName(names[i]);
			st.setOrderBy(i + 1);
			DBUtils.saveServiceTypeDB(db, st);
		}
	}

	private static void chooseTypes(AddEmergencyActivity form, int... items) {
		form.findViewById(R.id.service_type_btn).performClick();
		AlertDialog dialog = (AlertDialog) latestDialog();
		for (int item : items)
			shadowOf(dialog.getListView()).performItemClick(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 从首页进入表单，选工种、填地址、定位后提交：成功页、服务端新订单、提交时间、首页确认框 */
	@Test
	public void emergencyFromHomeIsSubmittedAndConfirmed() throws Exception {
		loginAsSeedConsumer();
		TabHomeActivity home = start(TabHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class));
		home.findViewById(R.id.emergencyBtn).performClick();
		AddEmergencyActivity form = start(AddEmergencyActivity.class, nextStartedActivity());
		// Positions 0 and 2 are ids 1 and 3. They are shown joined by a hyphen and sent as
		// serviceTypeId1 and serviceTypeId2.
		chooseTypes(form, 0, 2);
		assertEquals("水电维修-开锁换锁", text(form, R.id.service_type_text));
		((EditText) form.findViewById(R.id.service_address_text)).setText("北京市东城区东长安街1号");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.4074);
		here.setLatitude(39.9042);
		// The shadow LocationManager returns this fix as the last known GPS location, which the
		// locate button reads.
		shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		form.findViewById(R.id.select_address_btn).performClick();
		assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.add_emergency_btn).performClick();
		// Submission is asynchronous: the form finishes only after the server's answer has been
		// handled on the main looper.
		waitFor(() -> form.isFinishing());

		Dialog confirm = latestDialog();
		assertTrue(confirm.isShowing());
		assertEquals("紧急用工已发出，请等待或进入订单列表！", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
		Intent success = nextStartedActivity();
		assertEquals(AddOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(1, success.getSerializableExtra("orderType"));
		AddOrderSuccessActivity page = start(AddOrderSuccessActivity.class, success);
		assertEquals("紧急用工", text(page, R.id.order_type_text));
		assertEquals("水电维修-开锁换锁", text(page, R.id.service_type_text));

		// createDate is stored as yyyy-MM-dd HH:mm:ss and must lie within one minute of now.
		long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefs().getValue("createDate")).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60000);
		// Queries the server directly for consumer 1's orders and checks the first entry, which is
		// the order just created; longitude comes back as a string.
		try (InputStream in = new URL(serverUrl + "/m/getOrderListByConsumerId/1/1/0/1").openStream()) {
			JSONObject order = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("content").getJSONObject(0);
			assertEquals(118, order.getInt("orderInfoId"));
			assertEquals(1, order.getInt("orderType"));
			assertEquals(1, order.getInt("serviceTypeId1"));
			assertEquals(3, order.getInt("serviceTypeId2"));
			assertEquals("北京市东城区东长安街1号", order.getString("serviceAddress"));
			assertEquals("116.4074", order.getString("longitude"));
		}
	}

	/** 未登录打开登录框；缺工种、超过 5 项、缺地址、未定位时提示且不提交 */
	@Test
	public void incompleteFormIsNotSubmitted() {
		AddEmergencyActivity form = start(AddEmergencyActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddEmergencyActivity.class));
		form.findViewById(R.id.add_emergency_btn).performClick();
		// Without a login the button only opens LoginDialog, and no field validation runs.
		assertEquals(LoginDialog.class.getName(), nextStartedActivity().getComponent().getClassName());

		loginAsSeedConsumer();
		form.findViewById(R.id.add_emergency_btn).performClick();
		assertEquals("请选择服务工种", ShadowToast.getTextOfLatestToast());
		// The sixth pick is refused with a toast, which leaves the first five types, ids 1 to 5.
		chooseTypes(form, 0, 1, 2, 3, 4, 5);
		assertEquals("最多选择5项", ShadowToast.getTextOfLatestToast());
		assertEquals("水电维修-家电维修-开锁换锁-管道疏通-家具安装", text(form, R.id.service_type_text));
		form.findViewById(R.id.add_emergency_btn).performClick();
		assertEquals("请填写服务地址", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.service_address_text)).setText("北京市东城区东长安街1号");
		form.findViewById(R.id.add_emergency_btn).performClick();
		assertEquals("请先定位", ShadowToast.getTextOfLatestToast());
		// nextStartedActivity consumes intents, so null here means none of the later clicks
		// started anything.
		assertNull(nextStartedActivity());
	}
}
