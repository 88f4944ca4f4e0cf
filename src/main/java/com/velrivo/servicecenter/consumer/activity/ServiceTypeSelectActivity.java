/*
 * Lets the user choose up to five service types from a grid filled from the local database, then
 * hands the chosen list to AddAppointmentActivity. The selection is tracked twice: in selectedList
 * and in the adapter's toggled state. checkAndAddOrRemove updates the list first, and the adapter
 * is toggled only when the list accepted the change, which keeps the two in step. The back button
 * injects a back key event rather than calling finish directly.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.adapter.GridViewAdapter;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 选择预约服务的类型
 */

public class ServiceTypeSelectActivity extends Activity {

	private FinalDb db;
	private List<ServiceTypeDB> list;
	private GridViewAdapter gridViewAdapter;
	private GridView gridView;
	private AppContext appContext;
	/**
	 * Chosen types in click order; its size never exceeds countNum.
	 */
	private List<ServiceTypeDB> selectedList = new ArrayList<ServiceTypeDB>();
	/**
	 * The selection cap; it also appears in the toast shown when the cap blocks a click.
	 */
	private int countNum = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_service_type_select);
		db = DBUtils.getFinalDB(this);
		appContext = (AppContext) getApplication();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收内存
		System.gc();
	}

	private void initData() {
		gridView = (GridView) findViewById(R.id.gridView_cst);
		// Replaces the grid's default press highlight with a transparent drawable.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		list = DBUtils.findAllServiceType(db);
		gridViewAdapter = new GridViewAdapter(list, this);
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// When the cap rejects a click, neither the list nor the adapter changes, so the
				// cell's look still matches selectedList.
				if (checkAndAddOrRemove(position)) {
					gridViewAdapter.toggleSelected(position);
				} else
					Toast.makeText(ServiceTypeSelectActivity.this,
							"最多选择" + countNum + "项", Toast.LENGTH_LONG)
							.show();
			}
		});
	}

	// 检测后再决定 添加或删除
	private Boolean checkAndAddOrRemove(Integer position) {
		// Membership is decided by matching getServiceTypeId values, not by the item's position in
		// the grid.
		ServiceTypeDB st = list.get(position);
		Boolean alreadySelected = false;
		for (ServiceTypeDB st1 : selectedList) {
			if (st1.getServiceTypeId() == st.getServiceTypeId()) {
				alreadySelected = true;
				break;
			}
		}
		if (alreadySelected)
			selectedList.remove(st);
		else {
			// For example, with 5 items already chosen, clicking one of them removes it and
			// returns true, while clicking a sixth returns false.
			if (selectedList.size() == countNum)
				return false;
			else
				selectedList.add(st);
		}
		return true;
	}

	public void buttonClick(View v) {
		int id = v.getId();

		if (id == R.id.service_type_ok_btn) {
			// With nothing chosen, a toast is shown and the screen stays open.
			if (selectedList.size() > 0) {
				Intent intent = new Intent(this, AddAppointmentActivity.class);
				// The list is passed under the "selectedList" extra, and ArrayList is
				// Serializable, so the cast holds.
				intent.putExtra("selectedList", (Serializable) selectedList);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				// Finishes this screen, so going back from the appointment form skips the type
				// picker.
				finish();
			} else
				UIHelper.ToastMessage(appContext, "请选择服务工种");
		}

		if (id == R.id.go_back_btn) {
			// Instrumentation.sendKeyDownUpSync may not be called on the main thread, so it runs
			// on a new thread; the injected back key then gets the activity's normal back
			// handling.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}
			}).start();
		}

	}
}
