/*
 * Shows the layout resource directly and wires two buttons: exit just dismisses, and update calls
 * UpdateVersion on the context and then dismisses. The context must be a SystemActivity, or the
 * update click throws ClassCastException.
 */
package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.SystemActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

public class UpdateVersion extends Dialog implements android.view.View.OnClickListener {

    Button cancel;
    Button update;
	Context context;
	File appFile;
	public UpdateVersion(Context context) {
		super(context,R.style.headdialog);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version);
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// Looks the buttons up on the dialog itself, which works only after onCreate has set the
		// content view.
		cancel = (Button) findViewById(R.id.exit);
		update=(Button)findViewById(R.id.update);
		cancel.setOnClickListener(this);
		update.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.exit:
			this.dismiss();
			break;
		// The activity's UpdateVersion runs before dismiss, so it starts while the dialog is still
		// showing.
		case R.id.update:
			((SystemActivity)(context)).UpdateVersion();
			this.dismiss();
			break;
		}
		
	}
}
