/*
 * Covers LoginActivity, RegActivity and RegDetailActivity through their views and what UserUtil
 * stores. It checks each local input check and its toast, the server's refusals, the user saved
 * after a log-in or registration, the sixty-second code countdown, and which activity each button
 * opens.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevel.util.UserUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegTest extends StandIn {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toastAfterClick(Activity activity, int id) {
		// Clearing first keeps a toast from an earlier click from satisfying the wait at once, so
		// the returned text is the one this click raised.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String opened(Activity activity) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
		// next started activity, or null once none is left.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void logInKeepsTheUserAndCloses() {
		final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		type(activity, R.id.ed_login_num, "13800138000");
		type(activity, R.id.ed_login_pwd, "123456");
		activity.findViewById(R.id.bt_login).performClick();
		StandIn.waitFor(activity::isFinishing);
		assertTrue(UserUtil.getLoginStatus());
		assertEquals("13800138000", UserUtil.getUserPhone(activity));
		assertEquals("老影迷", UserUtil.getUserAlias(activity));
		assertFalse(UserUtil.getUserId(activity).isEmpty());
	}

	@Test
	public void logInChecksItsInputAndShowsTheServersRefusal() {
		// A phone saved beforehand must appear in the number field when the activity opens; logOut
		// keeps this value.
		UserUtil.setUserPhone(RuntimeEnvironment.getApplication(), "13900139000");
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13900139000", ((TextView) activity.findViewById(R.id.ed_login_num)).getText().toString());
		// With an eleven-digit phone and an empty password, the password check is the one that
		// fails.
		assertEquals("密码不能为空", toastAfterClick(activity, R.id.bt_login));
		// The phone checks come first: with the password still empty, an empty phone and then the
		// ten-digit 1390013900 each give a phone message.
		type(activity, R.id.ed_login_num, "");
		assertEquals("手机号不能为空", toastAfterClick(activity, R.id.bt_login));
		type(activity, R.id.ed_login_num, "1390013900");
		assertEquals("请输入正确手机号", toastAfterClick(activity, R.id.bt_login));
		type(activity, R.id.ed_login_num, "13900139000");
		type(activity, R.id.ed_login_pwd, "wrong");
		// Having passed every local check, the wrong password reaches the server; its refusal is
		// shown, and the login status stays false.
		assertEquals("手机号或密码错误", toastAfterClick(activity, R.id.bt_login));
		assertFalse(UserUtil.getLoginStatus());

		type(activity, R.id.ed_login_pwd, "654321");
		activity.findViewById(R.id.bt_login).performClick();
		StandIn.waitFor(activity::isFinishing);
		assertEquals("理财小伙伴", UserUtil.getUserAlias(activity));
	}

	@Test
	public void logInOpensRegistrationAndBackCloses() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.tv_login_reg).performClick();
		assertEquals(RegActivity.class.getName(), opened(activity));
		assertTrue(activity.isFinishing());
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		again.findViewById(R.id.rl_login_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void theCodeStartsTheCountdownAndRegistrationSignsInAndShowsThePhone() {
		final RegActivity activity = Robolectric.setupActivity(RegActivity.class);
		final TextView getCode = (TextView) activity.findViewById(R.id.tv_reg_get_verify);
		type(activity, R.id.ed_reg_num, "13700137001");
		// With a valid number, a click starts the countdown and makes the label unclickable.
		getCode.performClick();
		StandIn.waitFor(() -> getCode.getText().toString().endsWith("秒后重新获取"));
		assertFalse(getCode.isClickable());
		// The code issued for this number is read back from StandIn.server(), so the test types
		// the code that was actually sent.
		String code = StandIn.server().lastCode("13700137001");
		type(activity, R.id.ed_reg_verify, code);
		type(activity, R.id.ed_reg_pwd, "secret1");
		activity.findViewById(R.id.bt_reg).performClick();
		StandIn.waitFor(activity::isFinishing);
		assertTrue(UserUtil.getLoginStatus());
		assertEquals("示例小伙伴", UserUtil.getUserAlias(activity));
		// RegDetailActivity is expected next, and its intent must carry the phone, since the
		// screen built from it shows 13700137001 at tv_num.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegDetailActivity.class.getName(), detail.getComponent().getClassName());
		RegDetailActivity shown = Robolectric.buildActivity(RegDetailActivity.class, detail).setup().get();
		assertEquals("13700137001", ((TextView) shown.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void theCountdownEndsAfterSixtySecondsAndABadNumberSendsNothing() {
		RegActivity activity = Robolectric.setupActivity(RegActivity.class);
		final TextView getCode = (TextView) activity.findViewById(R.id.tv_reg_get_verify);
		type(activity, R.id.ed_reg_num, "12345");
		// The code button's message for a bad number has a 的 that the register button's message
		// lacks. Because no countdown starts, the label keeps its first text.
		assertEquals("请输入正确的手机号", toastAfterClick(activity, R.id.tv_reg_get_verify));
		assertEquals("获取验证码", getCode.getText().toString());

		type(activity, R.id.ed_reg_num, "13700137002");
		getCode.performClick();
		StandIn.waitFor(() -> getCode.getText().toString().endsWith("秒后重新获取"));
		// 61 seconds on the main looper clock is one past the sixty-second countdown, after which
		// the label and clickability must be restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		type(activity, R.id.ed_reg_num, "13800138000");
		getCode.performClick();
		// 13800138000 is the account the log-in test signs into. No reset is needed here, because
		// the wait compares the exact refusal text.
		StandIn.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registrationChecksItsInputAndShowsTheServersRefusal() {
		RegActivity activity = Robolectric.setupActivity(RegActivity.class);
		type(activity, R.id.ed_reg_num, "1370013700");
		// Register checks run phone, then code, then password, then the server; each later step
		// fixes only the field that failed before.
		assertEquals("请输入正确手机号", toastAfterClick(activity, R.id.bt_reg));
		type(activity, R.id.ed_reg_num, "13700137003");
		type(activity, R.id.ed_reg_verify, "123");
		// A three-digit code fails while the password is still empty, so the code check comes
		// before the password check.
		assertEquals("请输入正确的验证码", toastAfterClick(activity, R.id.bt_reg));
		type(activity, R.id.ed_reg_verify, "1234");
		type(activity, R.id.ed_reg_pwd, "12345");
		// Length bounds: 5 and 17 characters fail, while 16 passes, as the seven-character
		// password in the registration test did.
		assertEquals("6~16个字符，区分大小写", toastAfterClick(activity, R.id.bt_reg));
		type(activity, R.id.ed_reg_pwd, "12345678901234567");
		assertEquals("6~16个字符，区分大小写", toastAfterClick(activity, R.id.bt_reg));
		type(activity, R.id.ed_reg_pwd, "1234567890123456");
		// Now that the input is valid locally, it reaches the server, which refuses the code 1234.
		assertEquals("验证码错误", toastAfterClick(activity, R.id.bt_reg));
		assertFalse(UserUtil.getLoginStatus());

		activity.findViewById(R.id.rl_reg_back).performClick();
		assertEquals(LoginActivity.class.getName(), opened(activity));
	}

	@Test
	public void theRegistrationDetailOpensTheProfileOrTheUserHall() {
		RegDetailActivity activity = Robolectric.setupActivity(RegDetailActivity.class);
		activity.findViewById(R.id.bt_set_icon).performClick();
		assertEquals(UserSetActivityBak.class.getName(), opened(activity));
		activity = Robolectric.setupActivity(RegDetailActivity.class);
		activity.findViewById(R.id.bt_user_info).performClick();
		assertEquals(UserHallActivity.class.getName(), opened(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
