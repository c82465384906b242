/*
 * Hosts a two-page ViewPager, with messages on page 0 and comments on page 1, kept in step with
 * two radio buttons. The "action" extra picks the starting page: 1, which is also the default,
 * opens messages, and any other value opens comments. Button clicks move the pager, and page
 * changes check and restyle the buttons, so both paths end with the active tab in full white and
 * the other one translucent.
 */
package com.fendevel.finance;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MessageAndCommentActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

	private ImageView iv_message_back;

	private RadioButton rb_user_message,rb_user_comment;
	private ViewPager mPager;
	/**
	 * Starting-page selector read from the intent; it is compared only against 1.
	 */
	private int check;
	private RadioGroup mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_message);

		check = getIntent().getIntExtra("action", 1);

		initView();

	}

	private void initView() {
		iv_message_back = (ImageView) findViewById(R.id.iv_message_back);
		iv_message_back.setOnClickListener(this);
		rb_user_message = (RadioButton) findViewById(R.id.rb_user_message);
		rb_user_comment = (RadioButton) findViewById(R.id.rb_user_comment);
		// The initial colours suit page 0, because setting page 0 while it is already current
		// fires no page-selected callback.
		rb_user_message.setTextColor(Color.parseColor("#ffffffff"));
		rb_user_comment.setTextColor(Color.parseColor("#88ffffff"));
		mPager=(ViewPager) findViewById(R.id.vp_message);
		mGroup=(RadioGroup) findViewById(R.id.rg_message_comment);

		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The listener is registered before setCurrentItem, so jumping to page 1 fires
		// onPageSelected and repaints the tabs.
		mPager.setOnPageChangeListener(this);

		// action 为 1 时显示消息页，否则显示评论页
		if (check==1) {
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(1);
		}

		rb_user_message.setOnClickListener(this);
		rb_user_comment.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_message_back:
				finish();
				break;
			case R.id.rb_user_message:
				rb_user_message.setTextColor(Color.parseColor("#ffffffff"));
				rb_user_comment.setTextColor(Color.parseColor("#88ffffff"));
				mPager.setCurrentItem(0);
				break;

			case R.id.rb_user_comment:
				rb_user_comment.setTextColor(Color.parseColor("#ffffffff"));
				rb_user_message.setTextColor(Color.parseColor("#88ffffff"));
				mPager.setCurrentItem(1);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0:
				rb_user_message.setTextColor(Color.parseColor("#ffffffff"));
				rb_user_comment.setTextColor(Color.parseColor("#88ffffff"));
				// setChecked keeps the radio group in step when the user swipes instead of
				// tapping.
				rb_user_message.setChecked(true);
				break;
			case 1:
				rb_user_comment.setTextColor(Color.parseColor("#ffffffff"));
				rb_user_message.setTextColor(Color.parseColor("#88ffffff"));
				rb_user_comment.setChecked(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * getCount returns 2, so getItem is only asked for positions 0 and 1 and its switch never
	 * leaves the fragment null.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {


		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			switch (position) {
				case 0:
					// Each page fragment receives this activity through its constructor.
					fragment = new MessageFragment(MessageAndCommentActivity.this);
					break;
				case 1:
					fragment = new CommentFragment(MessageAndCommentActivity.this);
					break;

			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
}
