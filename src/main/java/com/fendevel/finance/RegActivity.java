/*
 * Registers an account by phone number: the user requests an SMS code, then submits number, code
 * and password. Both actions go through onClick, which validates input before posting. The code
 * request starts a 60-second countdown on the request label. A successful registration stores the
 * returned user data through UserUtil and moves on to RegDetailActivity. The countdown timer is
 * kept in a field so that onDestroy can cancel it.
 */
package com.fendevel.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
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

/**
 * 注册
 */
public class RegActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set after initView, but only click handlers and request callbacks read it, and they run
	 * after onCreate returns.
	 */
	private Context context;
	private String temps;
	private CountDownTimer countDownTimer;
	private String session;
	private RelativeLayout rl_reg_back;
	private TextView tv_reg_get_verify;
	private EditText ed_reg_num, ed_reg_verify, ed_reg_pwd;
	private Button bt_reg;
	private LinearLayout ll_reg_wx, ll_reg_sina, ll_reg_qq;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.reg);
    	initView();
    	context = this;
    }
    
    private void initView(){
    	rl_reg_back = (RelativeLayout) findViewById(R.id.rl_reg_back);
    	ed_reg_num = (EditText) findViewById(R.id.ed_reg_num);
    	ed_reg_verify = (EditText) findViewById(R.id.ed_reg_verify);
    	ed_reg_pwd = (EditText) findViewById(R.id.ed_reg_pwd);
    	bt_reg = (Button) findViewById(R.id.bt_reg);
    	ll_reg_wx = (LinearLayout) findViewById(R.id.ll_reg_wx);
    	ll_reg_sina = (LinearLayout) findViewById(R.id.ll_reg_sina);
    	ll_reg_qq = (LinearLayout) findViewById(R.id.ll_reg_qq);
    	tv_reg_get_verify = (TextView) findViewById(R.id.tv_reg_get_verify);
    	rl_reg_back.setOnClickListener(this);
    	bt_reg.setOnClickListener(this);
    	ll_reg_wx.setOnClickListener(this);
    	ll_reg_sina.setOnClickListener(this);
    	ll_reg_qq.setOnClickListener(this);
    	tv_reg_get_verify.setOnClickListener(this);
    	// setFilters replaces all filters, so both go in one array
    	ed_reg_num.setFilters(new InputFilter[]{new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Only an insertion that is exactly one space is dropped; returning null keeps any
				// other input as typed.
				if (source.equals(" ")) {
					return "";
				}
				return null;
			}
		},
    			new InputFilter.LengthFilter(11)
    	});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_reg_back:
			// Back opens the login screen and closes this one, instead of just finishing.
			Intent intent = new Intent(RegActivity.this, LoginActivity.class);
			startActivity(intent);
			RegActivity.this.finish();
			break;
		case R.id.ll_reg_wx:
			
			break;
		case R.id.ll_reg_sina:
			
			break;
		case R.id.ll_reg_qq:
			
			break;
		case R.id.tv_reg_get_verify://获取验证码
			// The number must pass StringUtils.isMobile before any request; the loading view is
			// shown only on this path, and both callbacks hide it.
			boolean flag = StringUtils.isMobile(ed_reg_num.getText().toString());
			if(flag){
				ViewUtil.showLoading(this);
				Toast.makeText(context, "正在获取", Toast.LENGTH_SHORT).show();
				HashMap<String, String> parms = new HashMap<String, String>();
        		parms.put("admins", ed_reg_num.getText().toString());
        		MyApplication.getHttpService().postJsonByStringResult(
    					"http://api.service.example/api/jsons/usersramtexts", "sms", parms,
    					new HttpServiceResultInterface() {

    						@Override
    						public void onSuccess(String result) {
    							ViewUtil.hideLoading();
    							System.out.println(result);
    							JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);

									String state = jsonObject.getString("status");
									if (state.equals("1")){
										//保存手机号码
										UserUtil.setUserPhone(context, ed_reg_num.getText().toString());
										// Runs 60,000 ms in 1,000 ms ticks. The label shows whole
										// seconds left (42,700 ms shows 42) and stays unclickable
										// until onFinish restores the text and clickability.
										countDownTimer = new CountDownTimer(60000, 1000){

											@Override
											public void onFinish() {
												tv_reg_get_verify.setText("获取验证码");
												tv_reg_get_verify.setClickable(true);
											}

											@Override
											public void onTick(long millisUntilFinished) {// 参数是距离结束还有多长的毫秒数

												tv_reg_get_verify.setText(millisUntilFinished / 1000 + "秒后重新获取");// 显示剩余秒数
												tv_reg_get_verify.setClickable(false);
											}
										};
										countDownTimer.start();
									}else{
										// On any status other than "1", the server's msgs text is
										// converted by DataUtil.Unicode2GBK before it is shown.
										Toast.makeText(context,DataUtil.Unicode2GBK(jsonObject
												.getString("msgs")), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// A malformed reply is only logged; the loading view was
									// already hidden above.
									e.printStackTrace();
								}
    						}

    						@Override
    						public void onFailure(VolleyError error) {
    							ViewUtil.hideLoading();
    							Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    						}
    					});

			}else{
				Toast.makeText(context, "请输入正确的手机号",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_reg:
			// Checks run in order and stop at the first failure with a toast: phone format, then a
			// code of at least 4 characters, then a password of 6 to 16 characters.
			boolean flage = StringUtils.isMobile(ed_reg_num.getText().toString());
			if(!flage){
				Toast.makeText(context,  "请输入正确手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if(ed_reg_verify.getText().toString().length() < 4){
				Toast.makeText(context,  "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(ed_reg_pwd.getText().toString().length() < 6 || ed_reg_pwd.getText().toString().length() >16){
				Toast.makeText(context, "6~16个字符，区分大小写", Toast.LENGTH_SHORT).show();
				break;
			}
			ViewUtil.showLoading(this);
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("admins", ed_reg_num.getText().toString());
			// Only the MD5 hash of the password is sent.
			parms.put("psws", StringUtils.MD5(ed_reg_pwd.getText().toString()));
			parms.put("captchas", ed_reg_verify.getText().toString());
			MyApplication.getHttpService().postJsonByStringResult("https://api.service.example/api/jsons/usersregs/","REG",parms,new HttpServiceResultInterface() {
				
				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					ViewUtil.hideLoading();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String state = jsonObject.getString("status");
						if ("1".equals(state)) {
							String uid = jsonObject.optString("uid");
							String img_url = jsonObject.optString("logos");
							// Falls back to the typed number when the reply has no admins field.
							String phone = jsonObject.optString("admins", ed_reg_num.getText().toString());
							String nicke_name = jsonObject.optString("logos");
							// optString returns an empty string for a missing key, so a missing
							// nickname and an empty one both get the fixed default.
							if(!jsonObject.optString("nickenames").equals("")){
								nicke_name = jsonObject.optString("nickenames");
							}else{
								nicke_name = "示例小伙伴";
							}
							//存储用户别名
							UserUtil.setUserAlias(context, nicke_name);
							// All user data is stored before the next screen opens, because
							// RegDetailActivity reads the phone from UserUtil in its initView.
							UserUtil.setLoginStatus(true);
							UserUtil.setUserPhone(context, phone);
							UserUtil.setHeadUrl(img_url);
							UserUtil.setUserId(context, uid);
							Intent intent = new Intent(context, RegDetailActivity.class);
							startActivity(intent);
							RegActivity.this.finish();
						} else {
							Toast.makeText(
									context,
									DataUtil.Unicode2GBK(jsonObject
											.getString("msgs")), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						// Parse errors are only logged, leaving the user on this screen with no
						// message.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(VolleyError error) {
					ViewUtil.hideLoading();
					Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(countDownTimer != null){
			// Stops the countdown so it no longer updates the label of a destroyed activity.
			countDownTimer.cancel();
		}
	}
    
}
