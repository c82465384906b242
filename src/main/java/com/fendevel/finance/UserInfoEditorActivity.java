/*
 * Screen for editing a user's name: onCreate removes the title bar, reads the user id from the
 * launching intent, inflates the layout and calls initView, which finds the views and registers
 * this activity as their shared click listener.
 */
package com.fendevel.finance;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class UserInfoEditorActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_userinfo_back;
	private ImageView iv_userpic_editor;
	private EditText et_user_name;
	private ImageView iv_empty_name;
	private Button btn_update_complete;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the title bar is
		// removed first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		userId = getIntent().getStringExtra("userId");
		setContentView(R.layout.userinfo_editor);
		initView();
	}

	private void initView() {
		iv_userinfo_back = (ImageView) findViewById(R.id.iv_userinfo_back);
		iv_userpic_editor = (ImageView) findViewById(R.id.iv_userpic_editor);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		iv_empty_name = (ImageView) findViewById(R.id.iv_empty_name);
		btn_update_complete = (Button) findViewById(R.id.btn_update_complete);
		iv_userinfo_back.setOnClickListener(this);
		iv_userpic_editor.setOnClickListener(this);
		// All four views send their clicks to the single onClick below, which tells them apart by
		// view id.
		iv_empty_name.setOnClickListener(this);
		btn_update_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userinfo_back:
			finish();
			break;
		case R.id.iv_empty_name:
			et_user_name.setText("");

			break;
		}

	}
}
