/*
 * Shows the user's check-in screen: the sign-in state and streak, the base points rule, and a list
 * of daily records. Tapping the header checks the user in. Every server call is asynchronous
 * through ApiClientUtil. GET responses count as successful when Code is -1, and the check-in POST
 * when Code is 0 and the message is 签到成功. Check-in and record results reach handler as messages
 * tagged by arg1, so list and adapter changes happen on the main thread. Record results append to
 * a shared list that is cleared before each re-fetch, and the adapter exists only after records
 * arrive.
 */
package com.evdatix.fansprecious;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatix.adapter.CheckInRecordAdapter;
import com.evdatix.bean.CheckInRecord;
import com.evdatix.connects.ServerPort;
import com.evdatix.utils.ApiClientUtil;
import com.evdatix.utils.DatasUtil;
import com.evdatix.utils.ImageUtil;
import com.evdatix.utils.LogUtils;
import com.evdatix.utils.Util;
import com.evdatix.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRecordActivity extends Activity implements View.OnClickListener {

	private ImageButton checkIn_record_lb;

	private CheckInRecordAdapter checkInAdapter;

	private TextView checkIn_Allreward, top_basePoints;

	private List<CheckInRecord> list = new ArrayList<CheckInRecord>();

	/**
	 * Tags for msg.arg1. handleMessage picks its branch by comparing against these, so the two
	 * values must stay distinct.
	 */
	private int CHECKIN_SUCCESS = 1;

	private int GET_RECORD_SUCCESS = 3;
	/**
	 * Sign-in state from the last status response. It stays false until that response arrives, and
	 * changeBg reads it.
	 */
	private boolean isCheck;
	/**
	 * Streak length from the last status response, which changeBg prints. Until that response
	 * arrives, it shows "0".
	 */
	private String severalDays = "0";
	private RelativeLayout checkIn_record_title_bg;
	private String TAG = "checkInRecord";
	private Context context = this;
	/**
	 * Stays 0 until onCreate reads the stored Id. Every request builds its URL from this value as
	 * text.
	 */
	private int userId = 0;
	/**
	 * basePoints and checkInPoints come from the rule response, and severalPointsSum from the
	 * status response. Each is null until its response arrives.
	 */
	private String checkInPoints, basePoints,severalPointsSum;
	private ListViewForScrollView checkIn_listView;

	private ImageView checkIn_record_imageview1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_record);
		// Views must be bound before any request is sent, because the callbacks and changeBg write
		// to them.
		initView();
		userId = DatasUtil.getUserInfoInt(this, "Id");
		// Starts three independent requests. Their responses can arrive in any order, and each one
		// updates only its own views.
		isCheckIn(userId + "");
		contralCheckInRule();
		getCheckInRecordData(userId + "", Util.getCurrentTime(), false);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// 本月签到背景
		checkIn_record_title_bg = (RelativeLayout) findViewById(R.id.checkIn_record_title_bg);
		checkIn_record_title_bg.getLayoutParams().width = ImageUtil
				.setImageWidth(this);
		checkIn_record_title_bg.getLayoutParams().height = ImageUtil
				.setImageHeight(this);
		// 签到及积分福利获取区域背景
		checkIn_record_imageview1 = (ImageView) findViewById(R.id.checkIn_record_imageview1);
		checkIn_record_imageview1.getLayoutParams().width = ImageUtil
				.setImageWidth(this);
		checkIn_record_imageview1.getLayoutParams().height = ImageUtil
				.setImageHeight2(context, 4);

		// 已额手签到
		checkIn_Allreward = (TextView) findViewById(R.id.checkIn_Allreward);
		// 返回
		checkIn_record_lb = (ImageButton) findViewById(R.id.checkIn_record_lb);
		// 基础积分
		top_basePoints = (TextView) findViewById(R.id.top_basePoints);
		// 签到记录列表
		checkIn_listView = (ListViewForScrollView) findViewById(R.id.checkIn_listView);
		//隐藏listview默认的白色分割线
		checkIn_listView.setDivider(null);
		
		// Tapping the header starts a check-in. Once the user is signed in, changeBg makes the
		// header unclickable.
		checkIn_record_title_bg.setOnClickListener(this);
		checkIn_record_lb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkIn_record_title_bg:
			// 点击签到
			checkInByRecord(userId + "");
			break;
		case R.id.checkIn_record_lb:
			this.finish();
			break;
		}
	}

	// 根据用户ID进行签到
	private void checkInByRecord(String userId) {
		// For userId "42", the URL ends in CheckIn?userId=42. isCheckIn sends a GET to the same
		// URL to read the state instead.
		String url = ServerPort.CHECK_IN + userId;
		ApiClientUtil api = new ApiClientUtil();
		api.Post(CheckInRecordActivity.this, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "111返回的信息：" + t.toString());
				try {
					JSONObject object = new JSONObject(t.toString());
					int code = object.getInt("Code");
					String message = object.getString("Message");
					// Success needs both Code 0 and this exact message. Any other pair, including
					// Code 0 with a different message, goes to the else branch and toasts the
					// server's message.
					if (code == 0 && message.equals("签到成功")) {
						final JSONObject data = object.getJSONObject("Data");
						// Data is passed to handler from a worker thread, so the view update in
						// handleMessage runs on the main thread.
						if (data != null && data.length() > 0) {
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.arg1 = CHECKIN_SUCCESS;
									msg.obj = data;
									handler.sendMessage(msg);
								};
							}.start();
							LogUtils.showCenterToast(
									CheckInRecordActivity.this, message);
						} else {
							LogUtils.showCenterToast(
									CheckInRecordActivity.this, "数据加载异常，请稍后重试");
						}
					} else {
						Log.i(TAG, "-11-获取签到记录失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this,
								message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 
	 * 获取签到记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param month
	 *            当前时间日期
	 * 
	 */
	private void getCheckInRecordData(String userId, String month,
			boolean isFresh) {
		// For userId "42", the query becomes userId=42&month= followed by the month argument,
		// which callers take from Util.getCurrentTime().
		String url = ServerPort.GET_CHECKIN_RECORD + "userId=" + userId
				+ "&month=" + month;

		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "222返回的信息：" + t.toString());
				try {
					JSONObject object = new JSONObject(t.toString());
					int code = object.getInt("Code");
					// An empty Data or an empty Items array leaves the list unchanged and sends no
					// message.
					if (code == -1) {
						JSONObject data = object.getJSONObject("Data");
						if (data != null && data.length() > 0) {
							final JSONArray items = data.getJSONArray("Items");
							if (items != null && items.length() > 0) {
								new Thread() {
									public void run() {
										Message msg = new Message();
										msg.arg1 = GET_RECORD_SUCCESS;
										msg.obj = items;
										handler.sendMessage(msg);
									};
								}.start();
							}
						}
					} else {
						Log.i(TAG, "-22-获取签到记录失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this,
								object.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 查看签到状态
	private boolean isCheckIn(String id) {
		String url = ServerPort.CHECK_IN + id;
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "33返回的信息：" +t.toString());
				try {
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("Code") == -1) {
						JSONObject data = object.getJSONObject("Data");
						boolean checkInState = data.getBoolean("State");
						Log.i(TAG, "33获取的json数据是：data:" + data);

						// Both fields are stored before changeBg runs, because changeBg builds its
						// text from them.
						severalDays = data.getString("SeveralDays");
                        severalPointsSum = data.getString("SeveralPointsSum");
						isCheck = checkInState;
						changeBg();
						Log.i(TAG, "33获取的签到状态是：1111--isCheck:" + isCheck
								+ "serveralDays:" + severalDays +"SeveralPointsSum:"+severalPointsSum);
					} else {
						Log.i(TAG, "33获取签到状态失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this,
								object.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Returns before the response arrives, so the value is the one left by an earlier
		// response. The callers here ignore it and rely on changeBg, which the callback calls.
		return isCheck;
	}

	// 若已签到，签到按钮设置为不可点击状态
	private void changeBg() {
		// Without a login, only a toast is shown, and the header keeps its current background and
		// clickability.
		if (DatasUtil.isLogin(this)) {
			Log.i(TAG, "获取的签到状态是：2222---" + isCheck);
			if (isCheck) {
				
				checkIn_Allreward.setText("已连续签到" + severalDays + "天,已领取"+severalPointsSum+"积分");
				checkIn_record_title_bg
						.setBackgroundResource(R.drawable.yiqiandao_checkin_recrod);
				// Blocking clicks once signed in stops the header from sending another check-in.
				checkIn_record_title_bg.setClickable(false);
			} else {
				checkIn_record_title_bg
						.setBackgroundResource(R.drawable.weiqiandao_checkin_record);
				checkIn_Allreward
						.setText(R.string.chekIn_record_all_reward1);
			}
		} else {
			LogUtils.showCenterToast(this, "数据异常， 请退出后重新登录后");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so opening the screen sends the status request
		// twice. changeBg here applies the state already held, and the callback later applies the
		// fresh one.
		isCheckIn(userId + "");
		changeBg();
	}

	private void getCheckInRule() {
		String url = ServerPort.CHECKIN_RULE;
		ApiClientUtil apiClientUtil = new ApiClientUtil();
		apiClientUtil.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i(TAG, "--444---网络访问失败--");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "---444--加载网络数据--" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					if (jsonObject != null && jsonObject.length() > 0) {
						if (jsonObject.getInt("Code") == -1) {
							JSONObject data = jsonObject.getJSONObject("Data");
							if (data.length() > 0 && data != null
									&& !data.equals("") && !data.equals(null)) {
								// checkInPoints is stored but only logged. Only basePoints reaches
								// the screen.
								basePoints = data.getString("BasePoints");
								checkInPoints = data.getString("CheckInPoints");
								Log.i(TAG, "--444-签到奖励+" + checkInPoints
										+ "基础奖励：" + basePoints);
								top_basePoints.setText(basePoints);
							}
						} else {
							LogUtils.showCenterToast(CheckInRecordActivity.this,
									"数据加载异常，异常码：" + jsonObject.getString("Message"));
						}
					} else {
						LogUtils.showCenterToast(CheckInRecordActivity.this,
								"数据请求异常，请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void contralCheckInRule() {
		getCheckInRule();
		// getCheckInRule is asynchronous, so this line writes the basePoints value already held,
		// which is null on the first call. The callback writes the fetched value when it arrives.
		top_basePoints.setText(basePoints);
	}

	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main thread's looper. Worker threads post here, so every view and list change
	 * happens on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == CHECKIN_SUCCESS) {
				JSONObject data = (JSONObject) msg.obj;
				// 签到成功后更新界面
				try {
					// CurrentPoints later replaces the stored Coins value instead of adding to it.
					String checkInPoint = data.getString("CheckInPoints");
					// This local variable shadows the field, so the field keeps the value from the
					// last status response.
					String severalDays = data.getString("SeveralDays");
					String coins = data.getString("CurrentPoints");
					checkIn_Allreward.setText("已连续签到" + severalDays + "天,已领取"
							+ checkInPoint + "积分");
					checkIn_record_title_bg
							.setBackgroundResource(R.drawable.yiqiandao_checkin_recrod);
					checkIn_record_title_bg.setClickable(false);
					// 签到成功后更新用户积分
					DatasUtil.changeUserInfoInt(context, "Coins",
							Integer.parseInt(coins));
					// 签到成功状态改变后,重新进读取签到数据，填充到签到列表
					if (list != null) {
						// The list is emptied before the re-fetch because GET_RECORD_SUCCESS
						// appends to it. Without clearing, every check-in would duplicate each
						// existing row.
						if (list.size() > 0) {
							list.clear();
						}
					}

					// The re-fetch is asynchronous. Until it returns, the adapter shows the
					// now-empty list, and the rows come back when the new records arrive and a
					// fresh adapter is built.
					getCheckInRecordData(userId + "", Util.getCurrentTime(),
							false);
					// checkInAdapter is null until a GET_RECORD_SUCCESS has created it.
					if (checkInAdapter != null) {
						checkInAdapter.setItemList(list);
						checkInAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == GET_RECORD_SUCCESS) {
				JSONArray data = (JSONArray) msg.obj;
				// 获取签到记录成功后填充到签到列表
				try {
					// Each item becomes one record, appended in server order. A JSONException
					// stops the loop but keeps the items already parsed, and the adapter is still
					// built below.
					for (int i = 0; i < data.length(); i++) {
						JSONObject recordObject = data.getJSONObject(i);
						CheckInRecord record = new CheckInRecord();
						record.setCheckIn_time(recordObject.getString("Date"));
						record.setCheckIn_state(recordObject
								.getString("SeveralDays"));
						record.setCheckIn_reward(recordObject
								.getString("Points"));
						list.add(record);
						Log.i(TAG, "数据封装到list："+String.valueOf(list));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter wraps the shared list on every record result. Until the first
				// result arrives, checkInAdapter is null.
				checkInAdapter = new CheckInRecordAdapter(
						CheckInRecordActivity.this, list);
				checkIn_listView.setAdapter(checkInAdapter);
			}
		}
	};
}
