/*
 * Shows a confirmation summary for an order that was just placed. The order data and its type come
 * from intent extras. initView must run before initOrderInfoData because it fills both the DTO and
 * the view fields that the latter reads. Service type ids are resolved to names through the local
 * FinalDb and joined into one path. The optional rows for remarks and tip are hidden when they
 * have no value.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalDb;

public class AddOrderSuccessActivity extends Activity {
	private FinalDb db;
	private AddOrderDto addOrderDto = new AddOrderDto();
	/**
	 * This default is replaced in initView by the "orderType" extra.
	 */
	private Integer orderType = 1;// 1紧急用工，其他为预约用工
	private TextView orderPromptText, orderTypeText, serviceTypeText, 
					 serviceTimeText, serviceAddressText, remarksText,
					 serviceTipText;
	private LinearLayout remarksLy, serviceTipLy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_order_success);
		// Opened before initOrderInfoData, which needs it for the name lookups.
		db = DBUtils.getFinalDB(this);
		initView();
		initOrderInfoData();
	}
	private void initView(){
		Intent intent = getIntent();
		addOrderDto = (AddOrderDto) intent.getSerializableExtra("AddOrderDto");
		orderType = (Integer) intent.getSerializableExtra("orderType");
		
		orderPromptText = (TextView) findViewById(R.id.order_prompt_text);
		orderTypeText = (TextView) findViewById(R.id.order_type_text);
		serviceTypeText = (TextView) findViewById(R.id.service_type_text);
		serviceTimeText = (TextView) findViewById(R.id.service_time_text);
		serviceAddressText = (TextView) findViewById(R.id.service_address_text);
		remarksText = (TextView) findViewById(R.id.remarks_text);
		serviceTipText = (TextView) findViewById(R.id.service_tip_text);
		remarksLy = (LinearLayout) findViewById(R.id.remarks_ly);
		serviceTipLy = (LinearLayout) findViewById(R.id.service_tip_ly);
	}
	@SuppressLint("SimpleDateFormat")
	private void initOrderInfoData(){
		// Type 1 gets the urgent-work texts; every other value gets the appointment texts.
		if(orderType == 1){
			orderPromptText.setText("紧急用工已发出，请等待或进入订单列表！");
			orderTypeText.setText("紧急用工");
		}else{
			orderPromptText.setText("预约用工已发出，请等待或进入订单列表！");
			orderTypeText.setText("预约用工");
		}
		
		// Each non-zero id adds its name, from level 1 to 5, and levels 2 to 5 prefix a "-". Ids
		// 3, 7, 0, 0, 0 give "name of 3-name of 7". A zero at level 1 followed by a non-zero id
		// leaves a leading "-".
		StringBuffer sb = new StringBuffer();
		Integer serviceTypeId1 = addOrderDto.getServiceTypeId1();
		if(serviceTypeId1 != 0){
			String serviceTypeName1 = DBUtils.getServiceTypeNameById(db, serviceTypeId1);
			sb.append(serviceTypeName1);
		}
		Integer serviceTypeId2 = addOrderDto.getServiceTypeId2();
		if(serviceTypeId2 != 0){
			String serviceTypeName2 = DBUtils.getServiceTypeNameById(db, serviceTypeId2);
			sb.append("-");
			sb.append(serviceTypeName2);
		}
		Integer serviceTypeId3 = addOrderDto.getServiceTypeId3();
		if(serviceTypeId3 != 0){
			String serviceTypeName3 = DBUtils.getServiceTypeNameById(db, serviceTypeId3);
			sb.append("-");
			sb.append(serviceTypeName3);
		}
		Integer serviceTypeId4 = addOrderDto.getServiceTypeId4();
		if(serviceTypeId4 != 0){
			String serviceTypeName4 = DBUtils.getServiceTypeNameById(db, serviceTypeId4);
			sb.append("-");
			sb.append(serviceTypeName4);
		}
		Integer serviceTypeId5 = addOrderDto.getServiceTypeId5();
		if(serviceTypeId5 != 0){
			String serviceTypeName5 = DBUtils.getServiceTypeNameById(db, serviceTypeId5);
			sb.append("-");
			sb.append(serviceTypeName5);
		}
		serviceTypeText.setText(sb.toString());
		// Minute precision on a 24-hour clock, so 2:05 in the afternoon shows as "14:05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date serviceTime = addOrderDto.getServiceTime();
		serviceTimeText.setText(sdf.format(serviceTime));
		serviceAddressText.setText(addOrderDto.getServiceAddress());
		String remarks = addOrderDto.getRemarks();
		// The remarks row collapses entirely (GONE) when empty, taking no layout space.
		if(StringUtils.isEmpty(remarks)){
			remarksLy.setVisibility(View.GONE);
		}else{
			remarksLy.setVisibility(View.VISIBLE);
			remarksText.setText(remarks);
		}
		String serviceTip = addOrderDto.getServiceTip();
		// Only the exact string "0" hides the tip row; any other value, such as "20", is shown as
		// "20元".
		if("0".equals(serviceTip)){
			serviceTipLy.setVisibility(View.GONE);
		}else{
			serviceTipLy.setVisibility(View.VISIBLE);
			serviceTipText.setText(serviceTip + "元");
		}
	}
	
	public void buttonClick(View view){
		int id = view.getId();
		// Confirm only closes this screen; no result is set.
		if(id == R.id.confirm_btn){
			finish();
		}
	}
}
