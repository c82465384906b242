/*
 * Shows the registration result with the phone number saved in UserUtil and offers three ways out:
 * back, user settings, or the user hall.
 */
package com.fendevel.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevel.util.UserUtil;

public class RegDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout rl_reg_suc_back;
	private Button bt_set_icon, bt_user_info;
	private TextView tv_num;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_success);
		initView();
	}
	
	private void initView(){
		tv_num = (TextView) findViewById(R.id.tv_num);
		bt_set_icon = (Button) findViewById(R.id.bt_set_icon);
		bt_user_info = (Button) findViewById(R.id.bt_user_info);
		bt_set_icon.setOnClickListener(this);
		bt_user_info.setOnClickListener(this);
		rl_reg_suc_back = (RelativeLayout) findViewById(R.id.rl_reg_suc_back);
		rl_reg_suc_back.setOnClickListener(this);
		// Reads the number that RegActivity stored before it opened this screen.
		phone = UserUtil.getUserPhone(RegDetailActivity.this);
		tv_num.setText(phone);
	}

	@Override
	public void onClick(View v) {
		// An id that matches no case falls through the switch and does nothing.
		switch(v.getId()){
		case R.id.rl_reg_suc_back:
			// Each exit finishes this screen, so pressing back on the next screen does not return
			// here.
			RegDetailActivity.this.finish();
			break;
		case R.id.bt_set_icon://去设置
			Intent intent = new Intent(RegDetailActivity.this, UserSetActivityBak.class);
			startActivity(intent);
			RegDetailActivity.this.finish();
			break;
		case R.id.bt_user_info:
			Intent userHallIntent = new Intent(RegDetailActivity.this, UserHallActivity.class);
			startActivity(userHallIntent);
			RegDetailActivity.this.finish();
			break;
		}
	}

}
