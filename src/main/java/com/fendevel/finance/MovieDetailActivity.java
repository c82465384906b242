/*
 * Shows one movie's details and its paged comments in a pull-to-refresh list, and lets the user
 * post comments, praise a comment, mark the movie as wanted and share it. onCreate reads the movie
 * id and builds per-movie cache paths. It then wires the views in initListener and calls initData,
 * which fetches the detail and, on success, the first comment page through getCommentList. Both
 * raw responses are written to files on external storage, so with no network initData rebuilds the
 * list from them. curIndex and isFirstLoad are shared by the loaders: the first is the offset for
 * the next page, the second decides whether the adapter is attached or only notified. The comment
 * panel is built lazily in showInput and hidden through closeInput, and both toggle the soft
 * keyboard.
 */
package com.fendevel.finance;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.VolleyError;
import com.fendevel.adapter.CommentAdapter;
import com.fendevel.bean.CommentBean;
import com.fendevel.bean.MovieDetailBean;
import com.fendevel.controls.KeyboardLayout;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.util.DataUtil;
import com.fendevel.util.UserUtil;
import com.dev.controls.PullToRefreshListView;
import com.dev.myinterface.HttpServiceResultInterface;
import com.dev.util.SystemConfigUtil;
import com.dev.util.ViewUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailActivity extends BaseActivity{
	/**
	 * Default cache paths; the fields are static, so every instance shares them and onCreate
	 * overwrites both.
	 */
	private static String detailCacheFile = Environment.getExternalStorageDirectory().getAbsolutePath()+
			"/cache/detail_cache_info.log";
	private static String commentCacheFile = Environment.getExternalStorageDirectory().getAbsolutePath()+
			"/cache/comment_cache_info.log";
	
	CommentAdapter commentAdapter;
	MyPullToRefreshListView refreshListView;
	/**
	 * Title and type from the launching intent; initListener shows them in the title bar until a
	 * parsed detail response replaces them.
	 */
	String movie_name = "";
	int movie_type = 0;
	String movieId = "";
	/**
	 * True until the adapter is first attached to the list; getCommentList uses it to choose
	 * between setAdapter and notifyDataSetChanged.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Share fields start empty and are filled from the "shares" object of the detail response,
	 * live or cached; the share button passes whatever they hold at click time.
	 */
	private String shareTip = "";
	private String shareContent = "";
	private String shareUrl = "";
	private String shareImg = "";
	
	private boolean isShowMore = false;
	/**
	 * Offset sent as rows_mins for the next comment page: reset to 0 for a first-page load and
	 * increased by each page's size.
	 */
	private int curIndex = 0;
	
	TextView tx_movie_content;
	TextView tx_showMore;
	
	private int refresh_bottom = 0;
	private int refresh_buf = 0;
	private Boolean isShowKeyBoard = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_movie_detail);
		Intent intent = getIntent();
		movieId = intent.getStringExtra("movieId");
		// Per-movie cache names, e.g. movie id 42 gives /cache/detail_cache_info42.log under the
		// external storage root; the static paths keep the id of the most recently created
		// instance.
		detailCacheFile = Environment.getExternalStorageDirectory().getAbsolutePath()
				+"/cache/detail_cache_info"+movieId+".log";
		commentCacheFile = Environment.getExternalStorageDirectory().getAbsolutePath()+
				"/cache/comment_cache_info"+movieId+".log";
		movie_name = intent.getStringExtra("movieName");
		movie_type = intent.getIntExtra("movieType", 1);
		// initListener must run first, since it creates commentAdapter and refreshListView, which
		// initData and its callbacks use.
		initListener();
		initData();
	}
	/**
	 * Loads up to 10 comments starting at offset index. Index 0 clears the adapter and resets
	 * curIndex, so the response is handled as the first page; any other index appends.
	 */
	private void getCommentList(final int index) {
		if(index == 0){
			curIndex = 0;
			if (commentAdapter != null) 
				commentAdapter.clear();
		}
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("rows_mins", index+"");
		parms.put("rows_maxs", "10");
		parms.put("prods_movies_id", movieId);
		parms.put("uid",UserUtil.getUserId(MovieDetailActivity.this));
		
		ViewUtil.showLoading(MovieDetailActivity.this);
		MyApplication.getHttpService().postJsonByStringResult("http://api.filmapp.example/api/jsons/movieslistscomments",
				"url_movie_comment_list", parms, new HttpServiceResultInterface() {
					public void onSuccess(String result) {
						try {
							// An empty adapter means this is the first page, whose raw response
							// becomes the comment cache that initData reads offline; later pages
							// are not cached.
							if (commentAdapter.getCount() == 0) {
								if (FileUtils.isFileExist(commentCacheFile)) {
									FileUtils.deleteFile(commentCacheFile);
								}
								FileUtils.writeFile(commentCacheFile, result, false);
							}
							JSONObject jsonObject = new JSONObject(result);
							String commentCount = jsonObject.optString("counts");
							commentAdapter.updateCommentNumbers(commentCount);
							JSONArray jsonArray = jsonObject.getJSONArray("lists");
							// Example: a first page of 10 comments takes curIndex from 0 to 10, so
							// the next pull-up requests rows_mins=10.
							curIndex += jsonArray.length();
							boolean flag = false;
							// Checked before adding, so only the first page gets a blank
							// CommentBean inserted at position 0 ahead of the comments.
							if(commentAdapter.getCount() == 0)	flag = true;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = (JSONObject) jsonArray.get(i);
								CommentBean bean = new CommentBean();
								bean.setComment(item.getString("comments"));
								bean.setCommentId(item.getString("id"));
								bean.setDate(item.getString("times"));
								bean.setClickedPraise((item.getInt("status_praises") != 0));
								bean.setPraiseCount(item.getString("nums_praises"));
								bean.setUserAlias(item.getString("users_nickenames"));
								bean.setUserHead(item.getString("logos"));
								commentAdapter.add(bean);
							}
							if(flag){
								commentAdapter.insert(0, new CommentBean());
							}
							// A count of 1 means only the blank row at position 0, so the
							// adapter's tip is shown; any real comment hides it.
							if (commentAdapter.getCount() > 1)
								commentAdapter.setShowTip(false);
							else
								commentAdapter.setShowTip(true);
						} catch (Exception e) {
							ToastUtils.show(MovieDetailActivity.this, "加载失败，请稍后重试");
						}
						ViewUtil.hideLoading();
						// The first load, or its failure, attaches the adapter. Later loads only
						// notify it of changes.
						if (isFirstLoad) {
							refreshListView.setAdapter(commentAdapter);
							isFirstLoad = false;
						} else {
							commentAdapter.notifyDataSetChanged();
						}
						refreshListView.onRefreshFinish();
					}
	
					public void onFailure(VolleyError error) {
						ViewUtil.hideLoading();
						if (isFirstLoad) {
							refreshListView.setAdapter(commentAdapter);
							isFirstLoad = false;
						}
						refreshListView.onRefreshFinish();
						// The toast is skipped only when the message is an empty string.
						String msg = error.getMessage();
						if (!"".equals(msg))
							ToastUtils.show(MovieDetailActivity.this, msg);
					}
				});
	}
	/**
	 * Loads the movie detail and then the first comment page. With no connection and a detail
	 * cache present, both are rebuilt from the cache files and the method returns; with no
	 * connection and no cache, it goes on to the network request.
	 */
	private void initData() {
		if (SystemConfigUtil.getConnectedType(this) == -1) {// no net
			ToastUtils.show(MovieDetailActivity.this, "您的网络不太给力，请稍后再试哦");
			if (FileUtils.isFileExist(detailCacheFile)) {
				// Clears the list first, since a pull-down reload also lands here.
				commentAdapter.clear();
				String result = FileUtils.readFile(detailCacheFile, "utf-8").toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					MovieDetailBean mBean = new MovieDetailBean();
					// A non-zero status_thinksees marks the movie as already wanted.
					mBean.setClicked((jsonObject.getInt("status_thinksees") != 0));
					// "shares" must be read before jsonObject is rebound to the "showones" object,
					// which holds the movie fields.
					JSONObject shareObj = jsonObject.getJSONObject("shares");
					jsonObject = jsonObject.getJSONObject("showones");
					mBean.setMovieImg(jsonObject.getString("imgs"));
					mBean.setMovieType(jsonObject.getString("types_mains"));
					mBean.setMovieArea(jsonObject.getString("zones"));
					mBean.setMovieTime(jsonObject.getString("times_playlongs"));
					mBean.setMoviePublic(jsonObject.getString("times_ups"));
					// optDouble gives a score of 0 when nums_grades is absent or not a number,
					// while the getString and getInt calls throw JSONException for a missing key.
					mBean.setMovieScore((float) jsonObject.optDouble("nums_grades", 0));
					mBean.setMovieCount("非常想看(" + jsonObject.getString("nums_thinksees") + ")");
					mBean.setIntrodction(jsonObject.getString("bewrites"));
					mBean.setCommentCount(jsonObject.getString("comments_counts"));
					
					TextView tx_movie_name = (TextView) findViewById(R.id.top_movie_name);
					tx_movie_name.setText(jsonObject.getString("tits"));
					ImageView movieType = (ImageView) findViewById(R.id.top_movie_type);
					movieType.setBackgroundResource(DataUtil.getMovieType(jsonObject
							.getInt("types_plays")));
					
					commentAdapter.setMovieBean(mBean);
					shareTip = shareObj.optString("tits");
					shareContent = shareObj.optString("bewrites");
					shareUrl = shareObj.optString("urls");
					shareImg = shareObj.optString("imgs");
					
					// The comment cache layout is the same raw response that getCommentList
					// writes. Without one (no first page came yet) the detail shows alone.
					if (FileUtils.isFileExist(commentCacheFile)) {
						result = FileUtils.readFile(commentCacheFile, "utf-8").toString();
						jsonObject = new JSONObject(result);
						String commentCount = jsonObject.optString("counts");
						commentAdapter.updateCommentNumbers(commentCount);
						// The cache holds the same raw response that getCommentList parses, so the
						// same keys apply.
						JSONArray jsonArray = jsonObject.getJSONArray("lists");
						// The cached page replaces the list and is curIndex, so a later pull-up
						// continues after it.
						curIndex = jsonArray.length();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = (JSONObject) jsonArray.get(i);
							CommentBean bean = new CommentBean();
							bean.setComment(item.getString("comments"));
							bean.setCommentId(item.getString("id"));
							bean.setDate(item.getString("times"));
							bean.setClickedPraise((item.getInt("status_praises") != 0));
							bean.setPraiseCount(item.getString("nums_praises"));
							bean.setUserAlias(item.getString("users_nickenames"));
							bean.setUserHead(item.getString("logos"));
							commentAdapter.add(bean);
						}
					}
					// Unlike getCommentList, this inserts the blank row without a check, because
					// the adapter was cleared above.
					commentAdapter.insert(0, new CommentBean());
					// Attached directly, leaving isFirstLoad true, so a later online load calls
					// setAdapter again.
					refreshListView.setAdapter(commentAdapter);
					if (commentAdapter.getCount() > 1)
						commentAdapter.setShowTip(false);
					else
						commentAdapter.setShowTip(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshListView.onRefreshFinish();
				return;
			}
		}
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("id", movieId);
		parms.put("comments_rows_mans", "5");
		// Sent empty here, while the comment, praise and favourite requests pass UserUtil's id.
		parms.put("uid", "");
		
		ViewUtil.showLoading(MovieDetailActivity.this);
		MyApplication.getHttpService().postJsonByStringResult("http://api.filmapp.example/api/jsons/moviesshowones",
				"Movie detai", parms, new HttpServiceResultInterface() {
					public void onSuccess(String result) {
						try {
							// Each successful response replaces the detail cache, even one that
							// then fails to parse below.
							if (FileUtils.isFileExist(detailCacheFile)) {
								FileUtils.deleteFile(detailCacheFile);
							}
							FileUtils.writeFile(detailCacheFile, result, false);
							
							JSONObject jsonObject = new JSONObject(result);
							MovieDetailBean mBean = new MovieDetailBean();
							mBean.setClicked((jsonObject.getInt("status_thinksees") != 0));
							JSONObject shareObj = jsonObject.getJSONObject("shares");
							jsonObject = jsonObject.getJSONObject("showones");
							mBean.setMovieImg(jsonObject.getString("imgs"));
							mBean.setMovieType(jsonObject.getString("types_mains"));
							mBean.setMovieArea(jsonObject.getString("zones"));
							mBean.setMovieTime(jsonObject.getString("times_playlongs"));
							mBean.setMoviePublic(jsonObject.getString("times_ups"));
							mBean.setMovieScore((float) jsonObject.optDouble("nums_grades", 0));
							mBean.setMovieCount("非常想看(" + jsonObject.getString("nums_thinksees") + ")");
							mBean.setIntrodction(jsonObject.getString("bewrites"));
							mBean.setCommentCount(jsonObject.getString("comments_counts"));
							
							TextView tx_movie_name = (TextView) findViewById(R.id.top_movie_name);
							tx_movie_name.setText(jsonObject.getString("tits"));
							ImageView movieType = (ImageView) findViewById(R.id.top_movie_type);
							movieType.setBackgroundResource(DataUtil.getMovieType(jsonObject
									.getInt("types_plays")));
							
							commentAdapter.setMovieBean(mBean);
							shareTip = shareObj.optString("tits");
							shareContent = shareObj.optString("bewrites");
							shareUrl = shareObj.optString("urls");
							shareImg = shareObj.optString("imgs");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The comment page is requested even after a detail parse error; the
						// loading view is hidden first because getCommentList shows its own.
						ViewUtil.hideLoading();
						getCommentList(0);
					}
					// A failed request ends the refresh without falling back to the cache, which
					// is read only when getConnectedType reports no connection.
					public void onFailure(VolleyError error) {
						ViewUtil.hideLoading();
						refreshListView.onRefreshFinish();
						String msg = error.getMessage();
						ToastUtils.show(MovieDetailActivity.this, msg);
					}
				});
	}
	private void initListener() {
		// Built before any data arrives; both loaders fill this same instance.
		commentAdapter = new CommentAdapter(this);
		// A praise click on a comment row arrives here with that row's CommentBean.
		commentAdapter.setOnClickEventListener(new CommentAdapter.OnItemClickEventListener() {
			public void click(Object obj) {
				clickPraise((CommentBean)obj);
			}
		});
		
		commentAdapter.setOnButtonEventListener(new CommentAdapter.OnButtonEventListener() {
			
			@Override
			public void wantWatch() {
				beFavourite();
			}
			
			@Override
			public void scroll(int height) {
			}
		});
		LinearLayout bg_bt_back = (LinearLayout) findViewById(R.id.bg_bt_back);
		bg_bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		refreshListView = (MyPullToRefreshListView) findViewById(R.id.refreshlist);
		refreshListView.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {
			// Pull-up loads the next page from curIndex; pull-down reruns initData, which reloads
			// the detail and then the first comment page.
			public void onPullUpToRefresh() {
				getCommentList(curIndex);
			}
			public void onPullDownToRefresh() {
				initData();
			}
			
		});
		// Posted so that getBottom is read after the list has been laid out, when it holds the
		// list's real position.
		refreshListView.post(new Runnable() {
			@Override
			public void run() {
				refresh_bottom = refreshListView.getBottom();
			}
		});
		Button bt_comment = (Button) findViewById(R.id.bt_comment);
		bt_comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInput();
			}
		});
		TextView tx_movie_name = (TextView) findViewById(R.id.top_movie_name);
		tx_movie_name.setText(movie_name);
		ImageView movieType = (ImageView) findViewById(R.id.top_movie_type);
		movieType.setBackgroundResource(DataUtil.getMovieType(movie_type));
		// The send button inside the comment panel has the same id as the outer comment button, so
		// it is looked up within view_comment.
		Button bt_send_comment = (Button) findViewById(R.id.view_comment).findViewById(R.id.bt_comment);
		bt_send_comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitComment();
			}
		});
		
		ImageButton bt_share = (ImageButton) findViewById(R.id.bt_share);
		bt_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The share fields are empty strings until a detail response has been parsed.
				MyApplication.getInastance().socialShare.showSocialShare(MovieDetailActivity.this,shareImg,shareContent,shareTip,shareUrl);
			}
		});
	}
	
	/**
	 * Comment panel and its text field, set on the first showInput call; closeInput reads
	 * mainView, so it relies on showInput having run.
	 */
	KeyboardLayout mainView;
	EditText input;

	/**
	 * Hides the input panel. showKeyBoard toggles the soft keyboard, so here it hides the keyboard
	 * that showInput opened; a panel already closed is left, or the toggle would show it again.
	 */
	public void closeInput(){
		if (mainView.getVisibility() != View.VISIBLE)
			return;
		mainView.setVisibility(View.INVISIBLE);
		showKeyBoard();
	}
	
	private void showInput(){
		// Setup runs once; later calls only show the panel and toggle the keyboard.
		if(mainView == null){
			mainView = (KeyboardLayout)findViewById(R.id.view_comment);
			mainView.findViewById(R.id.click_area).setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the area outside the field closes the panel; returning false leaves
					// the touch unconsumed.
					closeInput();
					return false;
				}
			});
			
			mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

				@Override
				public void onKeyBoardStateChange(int state) {
					// On show, the outer comment button is hidden and the list is scrolled by the
					// panel's reported space. On hide, the panel is made invisible too, so
					// dismissing the keyboard by other means also closes the panel.
					switch (state) {
					case KeyboardLayout.KEYBOARD_STATE_SHOW:
						((Button) findViewById(R.id.bt_comment)).setVisibility(View.GONE);
						refreshListView.setStatus(View.GONE);
						refreshListView.scrollBy(0,mainView.getSpace());
						break;
					case KeyboardLayout.KEYBOARD_STATE_HIDE:
						refreshListView.setStatus(View.VISIBLE);
						mainView.setVisibility(View.INVISIBLE);
						((Button) findViewById(R.id.bt_comment)).setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}

				@Override
				public void onSoftKeyboardShown(boolean isShowing,
						int softKeyboardHeight) {
				}
			});
		
			input = (EditText) mainView.findViewById(R.id.edit);
			input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only IME_ACTION_SEND posts the comment, while NULL and DONE just log;
					// returning true consumes every action, so the editor never applies its own
					// default.
					switch (actionId) {
					case EditorInfo.IME_NULL:
						System.out.println("null for default_content: " + v.getText());
						break;
					case EditorInfo.IME_ACTION_DONE:
						System.out.println("action done for number_content: " + v.getText());
						break;
					case EditorInfo.IME_ACTION_SEND:
						sendComment();
						break;
					}
					return true;
				}
			});
			
		
			mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
				}
				
			});
		}
		// The panel is made visible and the field focused before the posted toggle runs, so the
		// keyboard opens for the focused field.
		mainView.setVisibility(View.VISIBLE);
		input.requestFocus();
		input.post(new Runnable() {    
	           public void run() {    
	        	   showKeyBoard();
	          }
		});
	}
		
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void inputTitleDialog()
    {
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Server").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) 
        	{
        		String serverName = inputServer.getText().toString();
        	}
        });
        builder.show();
    }
	
	/**
	 * Posts the panel's text, trimmed, as a comment. The alias is sent only for a logged-in user
	 * and is empty otherwise; the user id comes from UserUtil in both cases.
	 */
	private void sendComment(){
		HashMap<String, String> parms = new HashMap<String, String>();
		String userAlias = "";
		String comment = input.getText().toString();
		if(UserUtil.getLoginStatus()) {
			userAlias = UserUtil.getUserAlias(MovieDetailActivity.this);
		}
		String userId = UserUtil.getUserId(MovieDetailActivity.this);
		parms.put("uid", userId);
		parms.put("nickenames", userAlias);
		parms.put("prods_movies_id", movieId);
		
		parms.put("contents", comment.trim());
		
		ViewUtil.showLoading(MovieDetailActivity.this);
		MyApplication.getHttpService().postJsonByStringResult("http://api.filmapp.example/api/jsons/userscommentsadd",
				"url_movie_comment", parms, new HttpServiceResultInterface() {
					public void onSuccess(String result) {
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							// msgs goes through DataUtil.Unicode2GBK before display, as in the
							// praise and favourite replies.
							String mess = DataUtil.Unicode2GBK(jsonObject.getString("msgs"));
							ToastUtils.show(MovieDetailActivity.this, mess);
							if(input != null)
								input.setText("");
							// When submitComment has already hidden the panel, closeInput returns
							// early here, so the keyboard is not toggled back on.
							closeInput();
							ViewUtil.hideLoading();
							// The list reloads from the first page 2000 ms later;
							// getCommentList(0) clears the adapter and rewrites the comment cache.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getCommentList(0);
								}
							}, 2000);
						} catch(Exception e){
							closeInput();
							ViewUtil.hideLoading();
							ToastUtils.show(MovieDetailActivity.this, "评论失败，请稍后重试");
						}
					}
	
					public void onFailure(VolleyError error) {
						closeInput();
						String msg = error.getMessage();
						ToastUtils.show(MovieDetailActivity.this, msg);
						ViewUtil.hideLoading();
					}
				});
	}
	
	/*
	 * 提交评论
	 */
	private void submitComment(){
		// Hides the panel first and sends 800 ms later; the text is still in the field then,
		// because closeInput does not clear it. The keyboard's send action calls sendComment
		// directly, without this delay.
		closeInput();
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				sendComment();
			}
		}, 800);
	}
	
	/*
	 * 评论点赞
	 */
	private void clickPraise(final CommentBean bean){
		// Sends a praise for one comment without a loading view; on success the given bean gets
		// the returned count and its clicked flag, and the adapter is told to redraw.
		String commentId = bean.getCommentId();
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("prods_movies_comments_id", commentId);
		String userId = UserUtil.getUserId(MovieDetailActivity.this);
		parms.put("uid", userId);
		MyApplication.getHttpService().postJsonByStringResult("http://api.filmapp.example/api/jsons/userspraisesadd",
				"url_comment_praise", parms, new HttpServiceResultInterface() {
					public void onSuccess(String result) {
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							String praiseCount = jsonObject.optString("counts");
							String mess = jsonObject.optString("msgs");
							mess = DataUtil.Unicode2GBK(mess);
							bean.setPraiseCount(praiseCount);
							bean.setClickedPraise(true);
							commentAdapter.notifyDataSetChanged();
							ToastUtils.show(MovieDetailActivity.this, mess);
						} catch(JSONException e){
							e.printStackTrace();
						}
					}
	
					public void onFailure(VolleyError error) {
						String msg = error.getMessage();
						ToastUtils.show(MovieDetailActivity.this, msg);
					}
				});
	}
	
	/*
	 * 唯一表示电影，加入收藏
	 */
	private void beFavourite() {
		// Marks the movie as wanted for the current user. The reply's counts is read with
		// getString, so a missing key throws and skips refresh.
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("prods_movies_id", movieId);
		String userId = UserUtil.getUserId(MovieDetailActivity.this);
		parms.put("uid", userId);
		MyApplication.getHttpService().postJsonByStringResult("http://api.filmapp.example/api/jsons/usersthinkseesadd",
				"url_favourite_movie", parms, new HttpServiceResultInterface() {
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String mess = jsonObject.optString("msgs");
							mess = DataUtil.Unicode2GBK(mess);
							ToastUtils.show(MovieDetailActivity.this, mess);
							String count = jsonObject.getString("counts");
							refresh(count);
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
					
					public void onFailure(VolleyError error) {
						String msg = error.getMessage();
						ToastUtils.show(MovieDetailActivity.this, msg);
					}
				});
	}
	
	public void refresh(String num) {
		// Restyles the want-watch button in the adapter's detail view, e.g. counts "12" gives the
		// label 非常想看(12), and sets the detail bean's clicked flag.
		View view = commentAdapter.getMovieDetailView();
		((Button) view.findViewById(R.id.want_watch)).setText("非常想看(" + num + ")");
		((Button) view.findViewById(R.id.want_watch)).setBackgroundResource(R.drawable.bt_change_selector);
		((Button) view.findViewById(R.id.want_watch)).setTextColor(Color.WHITE);
		commentAdapter.getMovieBean().setClicked(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of the share SDK's SSO login come back here; the handler registered for
		// requestCode, if there is one, completes the authorization.
		UMSsoHandler ssoHandler = MyApplication.getInastance().socialShare.getmController().getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}
