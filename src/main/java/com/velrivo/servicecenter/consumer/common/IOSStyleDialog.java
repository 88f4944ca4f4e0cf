/*
 * Shows a dialog whose layout resource is passed to the constructor and applied in onCreate. That
 * layout must contain confirm_btn and cancel_btn, which get the same text colour and send their
 * clicks to this dialog. A click on either button only shows a short toast naming the button;
 * neither branch dismisses the dialog.
 */
package com.velrivo.servicecenter.consumer.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velrivo.servicecenter.consumer.R;

public class IOSStyleDialog extends Dialog implements android.view.View.OnClickListener {

	private Button confirmBtn,cancelBtn;
	Context context;
	int layoutRes;
	
	public IOSStyleDialog(Context context) {
		super(context);
		this.context = context;
	}

	public IOSStyleDialog(Context context, int resLayout){
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
	}

	public IOSStyleDialog(Context context,int theme,int resLayout){
		super(context,theme);
		this.context = context;
		this.layoutRes = resLayout;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(layoutRes);
		
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		
		// The colour is an ARGB literal with alpha ff, so the text is fully opaque.
		confirmBtn.setTextColor(0xff1e90ff);
		cancelBtn.setTextColor(0xff1e90ff);
		 
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	
	/**
	 * Duration shared by both toasts in onClick.
	 */
	public static final int TOAST_TIME = Toast.LENGTH_SHORT;
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; any other view falls to default and does nothing.
		switch(v.getId()){
		case R.id.confirm_btn:
			Toast.makeText(context, "您点击了确定按钮", TOAST_TIME).show();
			break;
		case R.id.cancel_btn:
			Toast.makeText(context, "您点击了取消按钮", TOAST_TIME).show();
			break;
		default:
			break;
		}
	}

}
