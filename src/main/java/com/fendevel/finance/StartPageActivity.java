/*
 * Shows the home list of movies in a pull-to-refresh list, fetched from the movie list endpoint
 * ten rows at a time and handed to HomePageAdapter. Two static fields are shared with the static
 * preInit. beanList is a staging buffer that preInit or the offline cache fills and initData
 * drains into the adapter. curIndex is the row offset of the next page to request. On start it
 * also asks the version endpoint for the latest release and may offer an update dialog. Tapping
 * the avatar opens the user hall or the login screen, and list items open a detail screen or a
 * share sheet.
 */
package com.fendevel.finance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.VolleyError;
import com.fendevel.adapter.HomePageAdapter;
import com.fendevel.bean.HomePageBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.controls.RoundImageView;
import com.fendevel.update.UpdateService;
import com.fendevel.util.UserUtil;
import com.dev.controls.PullToRefreshListView;
import com.dev.myinterface.HttpServiceResultInterface;
import com.dev.util.SystemConfigUtil;
import com.dev.util.ViewUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartPageActivity extends BaseActivity {
	/**
	 * Row offset of the next page. It grows by the number of items each parse reads and is reset
	 * to 0 on pull-down or when a first page arrives. It is static, so preInit can change it
	 * without an instance and its value outlives the activity.
	 */
	private static int curIndex = 0;
	HomePageAdapter homePageAdapter;
	MyPullToRefreshListView myPullToRefreshListView;
	/**
	 * Raw JSON of the last first page that preInit received. It is read back only when there is no
	 * connection, that is, when getConnectedType returns -1.
	 */
	private static String cacheFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/"
			+ "cache.log";
	/**
	 * Items waiting to be shown. While it is non-empty, initData shows these items and clears the
	 * list instead of sending a request.
	 */
	private static ArrayList<HomePageBean> beanList = new ArrayList<HomePageBean>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		}
	};

	/**
	 * True only while a pull gesture's request is in flight, so only those requests call
	 * onRefreshFinish when they end. The first load from onCreate leaves it false.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage);
		initEvent();
		initData(0);
		getSysAppVersion();
		ImageView img = new ImageView(this);
		// View.post never runs its task inline, so initCongfig runs after onCreate has returned
		// rather than during it.
		img.post(new Runnable() {

			@Override
			public void run() {
				initCongfig();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty head URL means there is no avatar, so the bundled picture is shown instead.
		// This runs on every resume, so a login or logout made on another screen is reflected
		// here.
		if (!"".equals(UserUtil.getHeadUrl())) {
			MyApplication.getHttpService().getNetImage(UserUtil.getHeadUrl(), (ImageView) findViewById(R.id.bt_login));
		} else {
			((ImageView) findViewById(R.id.bt_login)).setImageResource(R.drawable.user_pic);
		}
	}

	private void initCongfig() {
		SystemConfigUtil.initParamas(this);
	}

	/**
	 * Sends the installed version with types=1. On success it stores the server's version and
	 * download URL in MyApplication fields and then calls checkVersion. Parse errors are only
	 * printed and a failed request is ignored, so in either case no dialog appears.
	 */
	private void getSysAppVersion() {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("types", "1");
		parms.put("versions", SystemConfigUtil.getAppVersion(this));
		MyApplication.getHttpService().postJsonByStringResult("http://api.movie.example/api/jsons/moviesappversions",
				"url_app_version", parms,
				new HttpServiceResultInterface() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optString yields an empty string for a missing key, so apk_version
							// and downLoadUrl are never set to null here.
							String version = jsonObject.optString("versions");
							String appUrl = jsonObject.optString("files_downloads");
							MyApplication.apk_version = version;
							MyApplication.downLoadUrl = appUrl;
							checkVersion();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}

	/**
	 * The dialog appears only when compareAppVersion returns true for the installed version
	 * against apk_version. Choosing update starts UpdateService with an intent that carries only
	 * the app name.
	 */
	public void checkVersion() {
		String currentVer = SystemConfigUtil.getAppVersion(this);
		boolean ver = MyApplication.compareAppVersion(currentVer, MyApplication.apk_version);
		if (ver) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent updateIntent = new Intent(StartPageActivity.this, // 主界面
									UpdateService.class);

							// 传递参数给Service
							updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));

							startService(updateIntent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}
	}

	public void initEvent() {
		homePageAdapter = new HomePageAdapter(this);
		myPullToRefreshListView = (MyPullToRefreshListView) findViewById(R.id.refreshlist);
		myPullToRefreshListView.setAdapter(homePageAdapter);
		homePageAdapter.setListView(myPullToRefreshListView.getListView());
		RoundImageView loginBt = (RoundImageView) findViewById(R.id.bt_login);
		loginBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users go to their hall, and everyone else goes to the login screen.
				if (UserUtil.getLoginStatus()) {
					Intent intent = new Intent(StartPageActivity.this, UserHallActivity.class);
					startActivity(intent);
				} else {
					
					Intent intent = new Intent(StartPageActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		myPullToRefreshListView.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {

			@Override
			public void onPullUpToRefresh() {
				isLoading = true;
				// Loads the page that starts at the current offset, as worked through in onSuccess
				// below.
				initData(curIndex);
			}

			@Override
			public void onPullDownToRefresh() {
				isLoading = true;
				// The adapter is emptied first because onSuccess only appends items with
				// insertItem, and the offset restarts at 0.
				curIndex = 0;
				homePageAdapter.clear();
				initData(curIndex);
			}
		});
		homePageAdapter.setOnItemClickEventListener(new HomePageAdapter.OnItemClickEventListener() {

			@Override
			public void click(Object bean) {
				Intent intent = new Intent(StartPageActivity.this, MovieDetailActivity.class);
				// Passes the tapped item's id, name and play type as extras.
				intent.putExtra("movieId", ((HomePageBean) bean).getMovieId());
				intent.putExtra("movieName", ((HomePageBean) bean).getMovieName());
				intent.putExtra("movieType", ((HomePageBean) bean).getPlayType());
				startActivity(intent);
			}

			@Override
			public void share(Object bean) {
				MyApplication.getInastance().socialShare.showSocialShare(StartPageActivity.this, ((HomePageBean)bean).getShareImg(), ((HomePageBean)bean).getShareContent(), ((HomePageBean)bean).getShareTips(), ((HomePageBean)bean).getShareUrl());
			}

		});
	}

	@Override
	public void closeActivity() {

	}

	private void bindData() {
		homePageAdapter.notifyDataSetChanged();
	}

	private void initData(int index) {
		// With no connection, the cache is parsed into beanList only if nothing is staged yet.
		// Execution then falls through either way, so if beanList is still empty a request is sent
		// anyway.
		if (SystemConfigUtil.getConnectedType(this) == -1) {
			ToastUtils.show(this, "您的网络不太给力，请稍后再试哦");
			if (beanList.isEmpty() && FileUtils.isFileExist(cacheFile)) {
				String result = FileUtils.readFile(cacheFile, "utf-8").toString();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("lists");
					curIndex = jsonArray.length();// the cached page replaces the list
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = (JSONObject) jsonArray.get(i);
						HomePageBean bean = new HomePageBean();
						bean.setMovieName(item.getString("tits"));
						bean.setMovieId(item.getString("id"));
						bean.setMovieUrl(item.getString("imgs"));
						bean.setViewcount(item.getString("onclicks"));
						bean.setMovieIntroduction(item.getString("bewrites"));
						bean.setPlayType(item.getInt("types_plays"));
						// Comments are optional: a missing lists_comments throws, the exception is
						// swallowed, and the item is still kept. Each comment overwrites the one
						// before, so the bean ends up holding the last comment.
						try {
							JSONArray commentList = item.getJSONArray("lists_comments");
							if (commentList != null) {
								for (int j = 0; j < commentList.length(); j++) {
									JSONObject commentItem = (JSONObject) commentList.get(j);
									bean.setMemberHead(commentItem.getString("logos"));
									bean.setMemberName(commentItem.getString("users_nickenames"));
									bean.setComment(commentItem.getString("comments"));
								}
							}
						} catch (Exception e) {
						}
						// getJSONObject throws when shares is missing. The outer catch then ends
						// the loop, and the items added before it are kept.
						JSONObject shareObj = item.getJSONObject("shares");
						bean.setShareImg(shareObj.optString("imgs"));
						bean.setShareTips(shareObj.optString("tits"));
						bean.setShareContent(shareObj.optString("bewrites"));
						bean.setShareUrl(shareObj.optString("urls"));
						beanList.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (beanList.size() > 0) {
			// The adapter gets a copy because beanList is cleared right after this and is reused
			// by later loads.
			homePageAdapter.setData((ArrayList<HomePageBean>) beanList.clone());
			bindData();
			myPullToRefreshListView.onRefreshFinish();
			beanList.clear();
		} else {
			// Nothing is staged, so this requests the page at offset index with rows_maxs=10 and
			// comments_rows_mans=1 while a loading indicator is shown.
			ViewUtil.showLoading(this);
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("rows_mins", index + "");
			parms.put("rows_maxs", "10");
			parms.put("zonescodes", "");
			parms.put("fields", "");
			parms.put("comments_rows_mans", "1");
			MyApplication.getHttpService().postJsonByStringResult("http://api.movie.example/api/jsons/movieslists/",
					"url_home_page", parms,
					new HttpServiceResultInterface() {

						@Override
						public void onSuccess(String result) {
							if (index == 0) {// this first page replaces what preInit loaded meanwhile
								curIndex = 0;
								beanList.clear();
							}
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								JSONArray jsonArray = jsonObject.getJSONArray("lists");
								// Example: the first page returns 10 items, so curIndex goes from
								// 0 to 10 and the next pull-up sends rows_mins=10.
								curIndex += jsonArray.length();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = (JSONObject) jsonArray.get(i);
									HomePageBean bean = new HomePageBean();
									bean.setMovieName(item.getString("tits"));
									bean.setMovieId(item.getString("id"));
									bean.setMovieUrl(item.getString("imgs"));
									bean.setViewcount(item.getString("onclicks"));
									bean.setMovieIntroduction(item.getString("bewrites"));
									bean.setPlayType(item.getInt("types_plays"));
									try {
										JSONArray commentList = item.getJSONArray("lists_comments");
										if (commentList != null) {
											for (int j = 0; j < commentList.length(); j++) {
												JSONObject commentItem = (JSONObject) commentList.get(j);
												bean.setMemberHead(commentItem.getString("logos"));
												bean.setMemberName(commentItem.getString("users_nickenames"));
												bean.setComment(commentItem.getString("comments"));
											}
										}
									} catch (Exception e) {
									}
									JSONObject shareObj = item.getJSONObject("shares");
									bean.setShareImg(shareObj.optString("imgs"));
									bean.setShareTips(shareObj.optString("tits"));
									bean.setShareContent(shareObj.optString("bewrites"));
									bean.setShareUrl(shareObj.optString("urls"));
									// Items are appended one by one, so a fresh list needs the
									// adapter cleared beforehand, as pull-down does.
									homePageAdapter.insertItem(bean);
								}
								bindData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isLoading) {
								myPullToRefreshListView.onRefreshFinish();
								isLoading = false;
							}
							ViewUtil.hideLoading();
						}

						@Override
						public void onFailure(VolleyError error) {
							// A failed request also ends the pull animation and hides the loader,
							// then shows Volley's error message.
							if (isLoading) {
								myPullToRefreshListView.onRefreshFinish();
								isLoading = false;
							}
							ToastUtils.show(StartPageActivity.this, error.getMessage());
							ViewUtil.hideLoading();
						}
					});
		}
	}

	/**
	 * Stages the first page without needing an activity instance. Offline with a cache file, it
	 * parses the cache and adds the item count to curIndex. Otherwise it requests offset 0 and
	 * rewrites the cache with any response that parses as JSON. It stages those items only while
	 * curIndex is still 0.
	 */
	public static void preInit(Context context) {
		if (SystemConfigUtil.getConnectedType(context) == -1 && FileUtils.isFileExist(cacheFile)) {
			String result = FileUtils.readFile(cacheFile, "utf-8").toString();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("lists");
				// This adds to curIndex rather than setting it, so a ten-item cache moves it from
				// 0 to 10.
				curIndex += jsonArray.length();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					HomePageBean bean = new HomePageBean();
					bean.setMovieName(item.getString("tits"));
					bean.setMovieId(item.getString("id"));
					bean.setMovieUrl(item.getString("imgs"));
					bean.setViewcount(item.getString("onclicks"));
					bean.setMovieIntroduction(item.getString("bewrites"));
					bean.setPlayType(item.getInt("types_plays"));
					try {
						JSONArray commentList = item.getJSONArray("lists_comments");
						if (commentList != null) {
							for (int j = 0; j < commentList.length(); j++) {
								JSONObject commentItem = (JSONObject) commentList.get(j);
								bean.setMemberHead(commentItem.getString("logos"));
								bean.setMemberName(commentItem.getString("users_nickenames"));
								bean.setComment(commentItem.getString("comments"));
							}
						}
					} catch (Exception e) {
					}
					JSONObject shareObj = item.getJSONObject("shares");
					bean.setShareImg(shareObj.optString("imgs"));
					bean.setShareTips(shareObj.optString("tits"));
					bean.setShareContent(shareObj.optString("bewrites"));
					bean.setShareUrl(shareObj.optString("urls"));
					beanList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("rows_mins", 0 + "");
			parms.put("rows_maxs", "10");
			parms.put("zonescodes", "");
			parms.put("fields", "");
			parms.put("comments_rows_mans", "1");
			MyApplication.getHttpService().postJsonByStringResult("http://api.movie.example/api/jsons/movieslists/",
					"url_home_page", parms,
					new HttpServiceResultInterface() {

						@Override
						public void onSuccess(String result) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								// The cache is replaced before the curIndex check, so it is
								// refreshed even when its items are not staged.
								if (FileUtils.isFileExist(cacheFile)) {
									FileUtils.deleteFile(cacheFile);
								}
								FileUtils.writeFile(cacheFile, result, false);
								if (curIndex > 0) {// the start page has shown its own first page already
									return;
								}
								JSONArray jsonArray = jsonObject.getJSONArray("lists");
								curIndex += jsonArray.length();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = (JSONObject) jsonArray.get(i);
									HomePageBean bean = new HomePageBean();
									bean.setMovieName(item.getString("tits"));
									bean.setMovieId(item.getString("id"));
									bean.setMovieUrl(item.getString("imgs"));
									bean.setViewcount(item.getString("onclicks"));
									bean.setMovieIntroduction(item.getString("bewrites"));
									bean.setPlayType(item.getInt("types_plays"));
									try {
										JSONArray commentList = item.getJSONArray("lists_comments");
										if (commentList != null) {
											for (int j = 0; j < commentList.length(); j++) {
												JSONObject commentItem = (JSONObject) commentList.get(j);
												bean.setMemberHead(commentItem.getString("logos"));
												bean.setMemberName(commentItem.getString("users_nickenames"));
												bean.setComment(commentItem.getString("comments"));
											}
										}
									} catch (Exception e) {
									}
									JSONObject shareObj = item.getJSONObject("shares");
									bean.setShareImg(shareObj.optString("imgs"));
									bean.setShareTips(shareObj.optString("tits"));
									bean.setShareContent(shareObj.optString("bewrites"));
									bean.setShareUrl(shareObj.optString("urls"));
									beanList.add(bean);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(VolleyError error) {

						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key. The method returns without
		// calling super, so the default back handling in onKeyDown is skipped for this press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ToQuitTheApp();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isExit = false;

	/**
	 * Clears isExit when the delayed message arrives, which closes the three-second window for a
	 * second press.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	/**
	 * The first press sets isExit and schedules its reset after 3000 ms, and a second press before
	 * then calls exitApp. For example, presses at 0 s and 2 s exit the app, while presses at 0 s
	 * and 4 s show the toast twice.
	 */
	private void ToQuitTheApp() {
		if (isExit) {
			exitApp();
		} else {
			isExit = true;
			ToastUtils.show(this, "再按一次退出APP");
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	private void exitApp() {
		// Kills the app's own process at once, so no further lifecycle callbacks run.
		int nPid = android.os.Process.myPid();
		android.os.Process.killProcess(nPid);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Umeng SSO handler that matches requestCode, if one is
		// configured. Other codes get null and are ignored.
		UMSsoHandler ssoHandler = MyApplication.getInastance().socialShare.getmController().getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
