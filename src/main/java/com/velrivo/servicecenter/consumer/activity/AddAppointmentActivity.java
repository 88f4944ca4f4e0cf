/*
 * Collects the service time, address, location, tip and remarks for service types chosen on the
 * previous screen, then passes everything to the worker list screen. The chosen types arrive as an
 * intent extra in onCreate, and buttonClick dispatches every button. The time picker dialog fills
 * the four wheel fields, and setServiceTime turns their positions into serviceTime; the locate
 * buttons fill longitude and latitude. checkAddAppointment reads all these fields, so it only
 * proceeds after a time has been confirmed and a location obtained in this activity instance.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.common.timepicker.NumericWheelAdapter;
import com.velrivo.servicecenter.consumer.common.timepicker.OnWheelChangedListener;
import com.velrivo.servicecenter.consumer.common.timepicker.WheelView;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约用工：填写服务时间、地址、小费、备注，然后选择工人
 */
public class AddAppointmentActivity extends Activity {

	private AppContext appContext;

	private TextView serviceTypeText;
	private TextView serviceTimeText;
	private EditText serviceAddressText;
	private EditText remarksText;
	private RadioGroup rg1;

	// 选择的服务工种
	private List<ServiceTypeDB> selectedList = new ArrayList<ServiceTypeDB>();
	// 服务时间
	private Date serviceTime;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;

	// 时间选择
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_appointment);
		appContext = (AppContext) getApplication();

		// 选择的服务工种，1到5项
		selectedList = (List<ServiceTypeDB>) getIntent().getSerializableExtra("selectedList");

		initView();
	}

	private void initView() {
		serviceTypeText = (TextView) findViewById(R.id.service_type_text);
		serviceTimeText = (TextView) findViewById(R.id.service_time_text);
		serviceAddressText = (EditText) findViewById(R.id.service_address_text);
		remarksText = (EditText) findViewById(R.id.remarks_text);
		rg1 = (RadioGroup) findViewById(R.id.rg1);

		// 服务工种名称用"-"连接
		serviceTypeText.setText(UIHelper.getServiceTypeNames(selectedList));
	}

	public void buttonClick(View v) {
		int id = v.getId();

		// 选择服务时间
		if (id == R.id.select_time_btn) {
			showTimePicker();
		}
		// 定位
		if (id == R.id.select_address_btn || id == R.id.select_address_text_btn) {
			// With no fix the coordinates stay as they were, and the location check in
			// checkAddAppointment blocks the next step if none was ever obtained.
			Location location = UIHelper.getLocation(this);
			if (location != null) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
			}
		}
		// 指导价格
		if (id == R.id.showPriceList) {
			Intent intent = new Intent(AddAppointmentActivity.this, ArticleDetailActivity.class);
			// Opens the price guide page under AppConfig.SERVER_URL in the article screen, with
			// the URL and the screen title as extras.
			intent.putExtra("url", AppConfig.SERVER_URL + "/mobile/detail/4");
			intent.putExtra("title", "指导价格");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		// 下一步，选择工人
		if (id == R.id.add_appointment_ok_btn) {
			checkAddAppointment();
		}
		// 返回
		if (id == R.id.go_back_btn) {
			// 模拟键盘事件，系统层次的事件。
			new Thread(new Runnable() {
				@Override
				public void run() {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}
			}).start();
		}
	}

	/** 时间选择框 */
	private void showTimePicker() {
		// Each opening inflates a fresh picker, so the wheels start at the current moment rather
		// than at the last confirmed choice.
		View view = getLayoutInflater().inflate(R.layout.time_picker, null);
		Calendar now = Calendar.getInstance();

		// 月
		monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		// Calendar.MONTH is zero-based and the wheel lists 1 to 12 from index 0, so the current
		// month's index is Calendar.MONTH itself; in the fourth month Calendar.MONTH is 3 and the
		// wheel shows 4.
		monthWheel.setCurrentItem(now.get(Calendar.MONTH));

		// 日
		dayWheel = (WheelView) view.findViewById(R.id.daywheel);
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(now.get(Calendar.MONTH) + 1)));
		// Day index is the day minus one, because the day wheel starts at 1.
		dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);

		// 时
		hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));

		// 分
		minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

		// 月份改变时更新天数
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is used as a zero-based month index, so adding one gives the 1-to-12
				// month that getDaysOfMonth expects. The day wheel is then rebuilt with that
				// month's length in the current year, for example 28 or 29 for the second month.
				int days = getDaysOfMonth(newValue + 1);
				dayWheel.setAdapter(new NumericWheelAdapter(1, days));
			}
		});

		new AlertDialog.Builder(this)
				.setTitle("选择服务时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setServiceTime();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/** 今年某月的天数 */
	private int getDaysOfMonth(int month) {
		Calendar c = Calendar.getInstance();
		// Day 1 is set before the month so that moving from a long month on, say, its 31st into a
		// shorter month cannot roll over into the following month before the maximum is read.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, month - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 根据选择的月日时分生成服务时间 */
	@SuppressLint("SimpleDateFormat")
	private void setServiceTime() {
		Calendar now = Calendar.getInstance();
		// The clone keeps the current year, seconds and milliseconds; month, day, hour and minute
		// are then replaced from the wheel indexes, with the month index zero-based like
		// Calendar.MONTH and the day index one less than the day.
		Calendar c = (Calendar) now.clone();
		c.set(Calendar.MONTH, monthWheel.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
		c.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		c.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		// 早于现在的时间是明年的
		if (c.before(now)) {
			// A picked moment earlier than now is taken as next year: choosing the first month
			// while now is in the sixth month gives the first month of next year.
			c.add(Calendar.YEAR, 1);
		}
		// Seconds and milliseconds are cleared only after the comparison, so the stored time
		// always falls on a whole minute.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		serviceTime = c.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		serviceTimeText.setText(sdf.format(serviceTime));
	}

	/** 验证表单 */
	private void checkAddAppointment() {
		String serviceAddress = serviceAddressText.getText().toString();
		// The checks run in order (time, then address, then location), and each failure shows one
		// toast and stops, so the user sees only the first missing item.
		if (serviceTime == null) {
			UIHelper.ToastMessage(appContext, "请选择服务时间");
			return;
		}
		if (StringUtils.isEmpty(serviceAddress)) {
			UIHelper.ToastMessage(appContext, "请填写服务地址");
			return;
		}
		if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
			UIHelper.ToastMessage(appContext, "请先定位");
			return;
		}

		AddOrderDto addOrderDto = new AddOrderDto();
		// 服务工种，未用的为0
		UIHelper.setServiceTypeIds(addOrderDto, selectedList);
		addOrderDto.setServiceTime(serviceTime);
		addOrderDto.setServiceAddress(serviceAddress);
		addOrderDto.setRemarks(remarksText.getText().toString());
		addOrderDto.setServiceTip(UIHelper.getServiceTip(rg1));
		addOrderDto.setLongitude(longitude);
		addOrderDto.setLatitude(latitude);

		// 选择工人
		Intent intent = new Intent(AddAppointmentActivity.this, LaborersListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("AddOrderDto", addOrderDto);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
