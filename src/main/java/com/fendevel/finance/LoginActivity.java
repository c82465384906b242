/*
 * Signs a user in with phone number and password against a remote JSON endpoint and stores the
 * returned profile locally. initView binds the views, routes every click to onClick and pre-fills
 * the phone field from stored user data. onClick handles back, registration and login; other
 * registered views have no case and do nothing. A login request runs only after local checks pass,
 * and only a status of "1" in the reply writes the session through UserUtil and closes the screen;
 * every other outcome shows a toast.
 */
package com.fendevel.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.android.volley.VolleyError;
import com.fendevel.util.DataUtil;
import com.fendevel.util.UserUtil;
import com.dev.myinterface.HttpServiceResultInterface;
import com.dev.util.ViewUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText ed_login_num, ed_login_pwd;
	private Button bt_login;
	private TextView tv_login_forget_pwd, tv_login_reg;
	private LinearLayout ll_login_wx, ll_login_sina, ll_login_qq;
	private RelativeLayout rl_login_back;
	/**
	 * Holds the activity so the anonymous HTTP callback can pass it to UserUtil, where "this"
	 * would mean the callback.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		context = this;

		initView();
	}

	private void initView() {
		ed_login_num = (EditText) findViewById(R.id.ed_login_num);
		ed_login_pwd = (EditText) findViewById(R.id.ed_login_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_login_forget_pwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
		tv_login_reg = (TextView) findViewById(R.id.tv_login_reg);
		ll_login_wx = (LinearLayout) findViewById(R.id.ll_login_wx);
		ll_login_sina = (LinearLayout) findViewById(R.id.ll_login_sina);
		ll_login_qq = (LinearLayout) findViewById(R.id.ll_login_qq);
		rl_login_back = (RelativeLayout) findViewById(R.id.rl_login_back);

		bt_login.setOnClickListener(this);
		tv_login_forget_pwd.setOnClickListener(this);
		tv_login_reg.setOnClickListener(this);
		ll_login_wx.setOnClickListener(this);
		ll_login_sina.setOnClickListener(this);
		ll_login_qq.setOnClickListener(this);
		rl_login_back.setOnClickListener(this);

		// Pre-fills the field and moves the cursor to its end only when a stored phone is
		// non-empty.
		if (!UserUtil.getUserPhone(this).equals("")) {
			ed_login_num.setText(UserUtil.getUserPhone(this));
			ed_login_num.setSelection(UserUtil.getUserPhone(this).length());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_login_back:
				finish();
				break;
			// Registration replaces this screen: finishing here means going back from registration
			// does not return to login.
			case R.id.tv_login_reg:
				Intent intent = new Intent(this, RegActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.bt_login:
				// The checks run in order and the first failure shows its toast and sends nothing:
				// empty phone, then fewer than 11 characters (for example "1380013", 7 characters,
				// is rejected), then empty password. Only a minimum length is checked, so 12 or
				// more characters pass.
				if (ed_login_num.getText().toString().equals("")) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (ed_login_num.getText().toString().length() < 11) {
					Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
				} else if (ed_login_pwd.getText().toString().equals("")) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					ViewUtil.showLoading(this);
					HashMap<String, String> parms = new HashMap<>();
					parms.put("admins", ed_login_num.getText().toString());
					// The password goes through StringUtils.MD5 before it is put in the request;
					// the typed text itself is not sent.
					parms.put("psws", StringUtils.MD5(ed_login_pwd.getText().toString()));
					MyApplication.getHttpService().postJsonByStringResult("https://api.app.movie.example/api/jsons/userslogins", "LOGIN", parms, new HttpServiceResultInterface() {
						@Override
						public void onSuccess(String result) {
							System.out.println(result);
							// The indicator is hidden before parsing, so every branch below ends
							// with it gone.
							ViewUtil.hideLoading();
							try {
								JSONObject jsonObject = new JSONObject(result);
								// The status is compared as the string "1". A missing status, uid,
								// admins or logos field makes getString throw and ends in the
								// generic failure toast. A missing nickname only makes optString
								// return "", which selects the default alias.
								if (jsonObject.getString("status").equals("1")) {
									String uid = jsonObject.getString("uid");
									String phone = jsonObject.getString("admins");
									String nicke_name = null;
									if(jsonObject.optString("nickenames").equals("")){
										nicke_name = "理财小伙伴";
									}else{
										nicke_name = jsonObject.optString("nickenames");
									}
									String avatar = jsonObject.getString("logos");

									UserUtil.setHeadUrl(avatar);

									UserUtil.setLoginStatus(true);
									UserUtil.setUserAlias(context, nicke_name);
									UserUtil.setUserId(context, uid);
									UserUtil.setUserPhone(context, phone);
									UserUtil.setDefaultUserHead(false);

									// The session is stored before finishing, so the previous
									// screen sees the logged-in state.
									finish();

								} else {
									ViewUtil.hideLoading();
									// The server's message is passed through DataUtil.Unicode2GBK
									// before it is shown.
									Toast.makeText(LoginActivity.this, DataUtil.Unicode2GBK(jsonObject.getString("msgs")), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								ViewUtil.hideLoading();
								Toast.makeText(LoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(VolleyError error) {
							ViewUtil.hideLoading();
							Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
				break;
		}
	}

}
