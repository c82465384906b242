/*
 * Edits the user's nickname, which is kept through UserUtil. On open the field shows a hint if no
 * alias is stored; otherwise it is pre-filled with the cursor at the end. Confirming checks the
 * text and saves it trimmed, while back closes without saving.
 */
package com.fendevel.finance;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fendevel.util.UserUtil;

public class NickActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_nick_set_back;
	private EditText ed_nick_set_name;
	private Button bt_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nick_set);

		initView();

		if (UserUtil.getUserAlias(this).equals("")) {
			ed_nick_set_name.setHint("请输入昵称");
		} else {
			ed_nick_set_name.setText(UserUtil.getUserAlias(this));
			ed_nick_set_name.setSelection(UserUtil.getUserAlias(this).length());
		}

	}

	private void initView() {
		rl_nick_set_back = (RelativeLayout) findViewById(R.id.rl_nick_set_back);
		ed_nick_set_name = (EditText) findViewById(R.id.ed_nick_set_name);
		bt_sure = (Button) findViewById(R.id.bt_sure);

		rl_nick_set_back.setOnClickListener(this);
		bt_sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_sure:
				// The empty check uses the trimmed text, but the length check does not. "
				// abcdefghi  " is 13 characters, so it is rejected even though it trims to 9.
				if (ed_nick_set_name.getText().toString().trim().equals("")) {
					Toast.makeText(NickActivity.this, "请输入正确的昵称", Toast.LENGTH_SHORT).show();
				} else if (ed_nick_set_name.getText().toString().length() > 10) {
					Toast.makeText(NickActivity.this, "昵称最长不能超过10个字", Toast.LENGTH_SHORT).show();
				} else {
					// The trimmed text is stored, then the screen closes.
					UserUtil.setUserAlias(this, ed_nick_set_name.getText().toString().trim());
					finish();
				}
				break;
			case R.id.rl_nick_set_back:
				finish();
				break;

		}
	}
}
