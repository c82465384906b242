/*
 * Shows the user's profile hub, with the avatar, alias and phone number. It also has rows that
 * open messages, comments, a finance web page, the about screen, profile editing and logout. The
 * activity is the single click listener for all eight tappable views and dispatches on view id in
 * onClick, and it reloads the profile data from UserUtil on every resume.
 */
package com.fendevel.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevel.controls.RoundImageView;
import com.fendevel.util.UserUtil;

public class UserHallActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_user_back;
	private ImageView iv_user_editor;
	private RoundImageView iv_user_pic;
	private TextView tv_userhall_username;
	private TextView tv_userhall_phonenum;
	private LinearLayout ll_user_comment;
	private LinearLayout ll_user_message;
	private LinearLayout ll_feedback;
	private LinearLayout ll_about_app;
	private LinearLayout ll_fendevel_finance;
	private RelativeLayout rl_user_quit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_hall);
		initView();
	}

	private void initView() {

		iv_user_back = (ImageView) findViewById(R.id.iv_user_back);
		iv_user_pic = (RoundImageView) findViewById(R.id.iv_user_pic);
		iv_user_editor = (ImageView) findViewById(R.id.iv_user_editor);

		tv_userhall_username = (TextView) findViewById(R.id.tv_userhall_username);
		tv_userhall_phonenum = (TextView) findViewById(R.id.tv_userhall_phonenum);
		ll_user_comment = (LinearLayout) findViewById(R.id.ll_user_comment);
		ll_user_message = (LinearLayout) findViewById(R.id.ll_user_message);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_about_app = (LinearLayout) findViewById(R.id.ll_about_app);
		ll_fendevel_finance = (LinearLayout) findViewById(R.id.ll_fendevel_finance);
		rl_user_quit = (RelativeLayout) findViewById(R.id.rl_user_quit);

		iv_user_back.setOnClickListener(this);
		iv_user_editor.setOnClickListener(this);
		ll_user_comment.setOnClickListener(this);
		ll_user_message.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_about_app.setOnClickListener(this);
		ll_fendevel_finance.setOnClickListener(this);
		rl_user_quit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate lets changes made in the profile editor show when
		// the user comes back.
		initDate();
	}

	private void initDate() {
		if (UserUtil.getLoginStatus()) {
			MyApplication.getHttpService().getNetImage(UserUtil.getHeadUrl(), iv_user_pic);
			tv_userhall_username.setText(UserUtil.getUserAlias(this));
			tv_userhall_phonenum.setText(UserUtil.getUserPhone(this));
		} else {
			MyApplication.getHttpService().getNetImage(UserUtil.getHeadUrl(), iv_user_pic);
			tv_userhall_username.setText(UserUtil.getUserAlias(this));
			tv_userhall_phonenum.setText(UserUtil.getUserPhone(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_back:
			finish();
			break;

		case R.id.iv_user_editor:
			Intent intent = new Intent(this, UserSetActivityBak.class);
			// Tells the editor which screen opened it.
			intent.putExtra("Activity", "UserHallActivity");
			startActivity(intent);
			break;

		case R.id.ll_user_message:
			Intent messagetintent = new Intent(this, MessageAndCommentActivity.class);
			messagetintent.putExtra("userId", UserUtil.getUserId(this));
			// The message and comment rows open the same activity, and the action value, 1 here
			// and 2 below, tells them apart.
			messagetintent.putExtra("action", 1);
			startActivity(messagetintent);
			break;

		case R.id.ll_user_comment:
			Intent commentIntent = new Intent(this, MessageAndCommentActivity.class);
			commentIntent.putExtra("userId", UserUtil.getUserId(this));
			commentIntent.putExtra("action", 2);
			startActivity(commentIntent);
			break;

		case R.id.ll_fendevel_finance:
			Intent fendeVelWebIntent = new Intent(this, FendeVelWebActivity.class);
			fendeVelWebIntent.putExtra("TAG", "金融");
			startActivity(fendeVelWebIntent);
			break;

		case R.id.ll_about_app:
			Intent fendeVelAboutIntent = new Intent(this, AboutActivity.class);
			fendeVelAboutIntent.putExtra("TAG", "关于");
			startActivity(fendeVelAboutIntent);
			break;

		case R.id.rl_user_quit:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("是否退出登录?");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Logs out, opens login and then finishes, so the hall is not left on the back
					// stack beneath the login screen.
					UserUtil.logOut();
					Intent quitIntent = new Intent(UserHallActivity.this, LoginActivity.class);
					startActivity(quitIntent);
					finish();
				}
			});
			// A null listener still closes the dialog, because AlertDialog buttons dismiss it by
			// default.
			dialog.setNegativeButton("取消", null);
			dialog.create().show();
			break;
		}
	}

}
