/*
 * Runs MainService and checks how it syncs the service-type table. After a version check it either
 * keeps the stored rows, or it clears and refills them, saves each icon under external storage and
 * records the new version in preferences. startCheck queues the check task and starts the service.
 * stop waits out its background threads so assertions and later tests see finished work.
 */
package com.velrivo.servicecenter.consumer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** 后台服务按数据版本同步服务类型表并保存图标 */
public class MainServiceTest extends AppTestBase {

	/** 首次运行：版本落后，表被填满，图标存到外部存储 */
	@Test
	public void firstRunFillsServiceTypesAndSavesIcons() throws Exception {
		final FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		ServiceController<MainService> service = startCheck();
		// iconsSaved needs all 8 rows and every icon file, so polling ends only once every
		// download is done.
		waitFor(() -> iconsSaved(db));
		stop(service);
		List<ServiceTypeDB> types = DBUtils.findAllServiceType(db);
		assertEquals("水电维修", types.get(0).getServiceTypeName());
		assertEquals("/upload/st/1.png", types.get(0).getImgUrl());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ServiceCenterConsumer/upload/st/8.png").length() > 0);
		assertEquals("3", prefs().getValue("dataVersion"));
	}

	/** 本地版本等于服务端版本时不同步，低于时清表重填 */
	@Test
	public void syncsOnlyWhenStoredVersionIsLower() throws Exception {
		final FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		ServiceTypeDB old = new ServiceTypeDB();
		old.setServiceTypeId(99);
		old.setServiceTypeName("旧类型");
		DBUtils.saveServiceTypeDB(db, old);
		// The stored version equals the server's 3. The check logs, but no getServiceTypeData log
		// appears and row 99 survives.
		prefs().putString("dataVersion", "3");
		ServiceController<MainService> service = startCheck();
		waitFor(() -> !ShadowLog.getLogsForTag("checkServiceTypeDataVersion").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("getServiceTypeData").isEmpty());
		assertEquals("旧类型", DBUtils.getServiceTypeNameById(db, 99));

		prefs().putString("dataVersion", "2");
		// This task reaches the service that is still running; the stored 2 is below 3, so row 99
		// is cleared and 8 server rows replace it.
		MainService.newTask(new Task(TaskType.TS_EXAM_CHECKDATAVERSION, null));
		waitFor(() -> DBUtils.findAllServiceType(db).size() == 8);
		stop(service);
		assertEquals("", DBUtils.getServiceTypeNameById(db, 99));
		assertEquals("3", prefs().getValue("dataVersion"));
	}

	/** 取数据答非 200 时不记新版本，下次检查仍会同步 */
	@Test
	public void failedDataAnswerKeepsOldVersion() throws Exception {
		// The version answer says 3 but the data answer is 500. After three logged data requests
		// no version has been stored, so the preference falls back to the default 0.
		HttpServer busy = answering(path -> path.contains("checkServiceTypeDataVersion")
				? "{\"status\":200,\"content\":\"3\"}" : "{\"status\":500,\"content\":\"忙\"}");
		ServiceController<MainService> service = startCheck();
		waitFor(() -> ShadowLog.getLogsForTag("getServiceTypeData").size() == 3);
		stop(service);
		busy.stop(0);
		assertEquals("0", prefs().getValue("dataVersion", "0"));
	}

	private static ServiceController<MainService> startCheck() {
		MainService.newTask(new Task(TaskType.TS_EXAM_CHECKDATAVERSION, null));
		return Robolectric.buildService(MainService.class).create().startCommand(0, 1);
	}

	private static boolean iconsSaved(FinalDb db) {
		List<ServiceTypeDB> types = DBUtils.findAllServiceType(db);
		for (ServiceTypeDB t : types)
			if (!new File(Environment.getExternalStorageDirectory(), "ServiceCenterConsumer" + t.getImgUrl()).exists())
				return false;
		// The count is checked after the loop because an empty table passes the loop trivially.
		return types.size() == 8;
	}

	/**
	 * Destroys the service. It then repeatedly joins, for up to 5 s each, any other thread whose
	 * stack shows MainService or an HttpConnection inner class, and idles the main looper to run
	 * posted callbacks, until a pass finds no such thread.
	 */
	private static void stop(ServiceController<MainService> service) throws Exception {
		service.destroy();
		boolean busy = true;
		while (busy) {
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				String stack = Arrays.toString(t.getStackTrace());
				if (t != Thread.currentThread() && (stack.contains("MainService.") || stack.contains("HttpConnection$"))) {
					t.join(5000);
					busy = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
