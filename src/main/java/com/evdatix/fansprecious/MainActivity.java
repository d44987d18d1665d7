/*
 * Runs the home screen of an app that logs a user in with a phone number and SMS code, shows their
 * remaining quota of contacts to add, and on request fetches a batch of phone numbers from a
 * server and writes them into the device address book. Server calls go either through asynchronous
 * ApiClientUtil callbacks or through blocking ConnectUtils calls made on background threads.
 * Results return to the UI thread through two Handlers: handler takes login, code, switch and
 * fetch events, and mHandler closes dialogs and charges the quota. User id, phone, coins and
 * switch state live in fields mirrored into DatasUtil storage, and userInfoContral reloads the
 * fields from that storage. The sex-area dialog and its province, city and sex popups fill
 * provinceId, cityId and sexId, which the add button turns into the fetch query.
 */
package com.evdatix.fansprecious;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdatix.bean.City;
import com.evdatix.bean.Province;
import com.evdatix.connects.ServerPort;
import com.evdatix.utils.ApiClientUtil;
import com.evdatix.utils.ConnectUtils;
import com.evdatix.utils.DatasUtil;
import com.evdatix.utils.LogUtils;
import com.evdatix.utils.NetCheckUtil;
import com.evdatix.utils.PhoneCheck;
import com.evdatix.utils.StringUtil;
import com.evdatix.utils.getProvinceData;
import com.evdatix.view.CityPopup;
import com.evdatix.view.LoginDialog;
import com.evdatix.view.MyDialog;
import com.evdatix.view.MyProgressDialog;
import com.evdatix.view.ProvincePopup;
import com.evdatix.view.SexAreaChoiceDialog;
import com.evdatix.view.SexPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	private Context context = this;
	private static final int GET_FANSDATA_SUCCESS = 55555; // 获取到了粉丝，进行加粉操作

	/**
	 * These two codes are matched against msg.arg1, not msg.what, in handler; messages sent with
	 * sendEmptyMessage leave arg1 at 0, so they never hit these branches.
	 */
	private static final int GET_CODE_SUCCESS = 3; // 验证码获取成功
	private static final int GET_CODE_FAILED = -1; // 验证码获取失败

	private static final int LOGIN_SUCCESS = 1000; // 登录成功
	private static final int LOGIN_FAILED = 2000; // 登录失败
	private static final int CHANGE_FANS = 2312; // 用户信息成功获取刷新信息

	private static final int SWITCH_STATE_SUCCESS = 6666; // 加粉开关状态改变

	private ImageButton title_rb; // 刷新
	private ImageButton clearData, help_bt; // 清空手机
																// 帮助
	private TextView sex_area_results, addfans_state; // 地区性别
																// 设置结果
	private TextView user_phone; // 用户手机号
	private TextView fans_num_text; // 可用加粉名额
	private LinearLayout question_one_bt, question_two_bt, question_three_bt,
			question_four_bt; // 四个问题列表

	private ImageButton checkin_bt, add_bt; // 签到、 加粉请求

	private ImageView sex_area_bt, invate_bt; // 性别-地区 设置 、邀请好友

	private RelativeLayout login_layout; // 登录层
	private LinearLayout login_lbt; // 登录按钮
	private LinearLayout user_information_layout; // 用户信息层
	private MyDialog myDialog; // 清空通讯录 确认框
	private MyProgressDialog progressDialog = null; // 加载dialog
	/**视图刷新*/
	private SwipeRefreshLayout myRefresh;

	private LoginDialog loginDialog;
	private SexAreaChoiceDialog saDialog;
	private ProvincePopup provincePop; // 省 份
																	// pop
	private CityPopup cityPopup; // 城 市 pop
	private SexPopup sexPopup; // 性 别 pop
	/**
	 * Name passed to getProvinceData.getJsonObject with the context; the same data source feeds
	 * both the province list and the city list.
	 */
	private String area_url = "area2.json";
	public String province, city, sex; // 省，市，性别
	/**
	 * -1 means not chosen yet; the confirm button requires all three to differ from -1, and the
	 * add button turns any negative sex or city id into 0 before querying.
	 */
	public int provinceId = -1, cityId = -1, sexId = -1; // 省ID，市ID,性别ID

	private List<City> cities; // 根据省获取到的相应的城市列表

	/**
	 * Time of the last back press that showed the exit toast, in milliseconds; 0 means there has
	 * been none yet.
	 */
	private long time = 0;

	private Intent intent;
	/**
	 * These three values are what codes for mHandler, a separate Handler from the one that reads
	 * the static constants, so they cannot collide with those codes.
	 */
	public int DIMISS_DIALOG = 0; // 去除Dialog
	public int DIMISS_DIALOG_UNCOMMON = 1; // 去除Dialog
	public int DIMISS_DIALOG_ADDFENS = 2; // 去除进度遮罩Dialog,加粉成功耗粉，dismiss
											// 进度遮罩层

	private String verifyCode = null; // 验证码
	private int coins = 0; // 用户耗粉免费数
	private String phone = ""; // 用户手机号码
	private boolean isAddfans = false; // 是否开启加粉
	private int userId = 0; // 用户Id

	/**
	 * Cleared and refilled on each successful fetch, then read by the add worker thread and by
	 * mHandler for the quota charge; each map holds Id, NickName (set to the Id) and Phone.
	 */
	private ArrayList<Map<String, String>> fansList = new ArrayList<Map<String, String>>(); // 接收到的粉丝列表，网络请求得到的粉丝数据，存放
																															// 加粉成功之后的本地存储

	private Handler handler = new Handler() { // 主线程消息 handler

		@Override
		public void handleMessage(Message msg) {
			// arg1 is tested before what, so the code-result branches win if both fields are set.
			if (msg.arg1 == GET_CODE_SUCCESS) {
				// 开始倒计时
				loginDialog.startTime(MainActivity.this);
			} else if (msg.arg1 == GET_CODE_FAILED) {
				String message = (String) msg.obj;
				LogUtils.showCenterToast(context, message);
			} else if (msg.what == LOGIN_SUCCESS) {
				Log.e("test", "--------------------------------------------");
				LogUtils.showCenterToast(context, "登录成功");
				loginDialog.dismiss();
				userInfoContral();// 登录成功之后，存储用户信息成功，因此将用户信息界面显示
			} else if (msg.what == LOGIN_FAILED) {
				LogUtils.showCenterToast(context, "登陆失败，请重试");
			} else if (msg.what == CHANGE_FANS) {
				coinsContral();
			} else if (msg.what == GET_FANSDATA_SUCCESS) {
				if (fansList != null) {
					Log.d("ADDFans", "fanslist 不为null");
					// addFens blocks on the network, so it runs off the UI thread; the order is
					// server add first, local contacts only if the server returns Code 0, then
					// mHandler charges the quota.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							try {
								// getFensCanAdd joins the ids of fansList with commas, e.g. ids 12
								// and 34 give "12,34".
								JSONObject jsonObject = addFens(getFensCanAdd());
								Log.d("加粉", "11加粉结果：" + jsonObject.toString());
								int code = jsonObject.getInt("Code");// 加粉返回结果，0成功，其他失败
								String message = jsonObject
										.getString("Message");
								Log.d("加粉", "加粉结果：" + "code = " + code
										+ ",message = " + message);
								if (code == 0) {
									// Writes one contact per fetched entry, named with the
									// app-name prefix, so clear_Data can find them again.
									insertMuch(fansList); // 本地加粉
									Log.d("加粉", "加粉成功，开始本地加粉");
									// The same Message is reused; its obj carries the server text
									// that mHandler shows as a toast.
									msg.what = DIMISS_DIALOG_ADDFENS;
									msg.obj = jsonObject
											.getString("Message");
									mHandler.sendMessage(msg);
								} else {
									Log.i("Fens", "加粉失败" + jsonObject);
									// 服务器加粉不成功，去除加载遮罩层
									msg.what = DIMISS_DIALOG_UNCOMMON;
									msg.obj = jsonObject
											.getString("Message");
									mHandler.sendMessage(msg);
								}
							} catch (IOException e) {
								e.printStackTrace();
								// Sent without obj; the DIMISS_DIALOG_UNCOMMON branch only closes
								// dialogs and does not read obj.
								mHandler.sendEmptyMessage(DIMISS_DIALOG_UNCOMMON);
							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(DIMISS_DIALOG_UNCOMMON);
							}
						}
					});
					thread.start();

				}
			}else if(msg.what == SWITCH_STATE_SUCCESS){
				//加粉开关状态变化成功
				if(isAddfans){ //如果加粉状态开启
					isAddfans = false;
					addfans_state.setText("暂停中");
				}else{
					isAddfans = true;
					addfans_state.setText("加粉中");
				}
				// Persists the new switch state together with the stored coin count rather than
				// the coins field.
				DatasUtil.stortUserData(context, userId, phone, DatasUtil.getCoins(context), isAddfans);
			}
		};
	};
	
	
	
	/**
	 * Receives messages from the worker threads started for adding and clearing contacts, and runs
	 * their UI follow-up on the main thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DIMISS_DIALOG) {
				dismissDialog(myDialog);
				stopProgressDialog();
			} else if (msg.what == DIMISS_DIALOG_UNCOMMON) {
				dismissDialog(myDialog);
				stopProgressDialog();
			} else if (msg.what == DIMISS_DIALOG_ADDFENS) {
				// Worked example: stored coins 50 and 20 fetched entries leave 30, which is saved
				// under "Coins" and then shown by coinsContral.
				int size = fansList.size();
				coins = DatasUtil.getCoins(context) - size; // 加粉成功扣除相应的积分
				DatasUtil.changeUserInfoInt(context, "Coins", coins);
				coinsContral(); // 更新显示的粉丝耗粉量
				String message = (String) msg.obj;
				LogUtils.showCenterToast(context, message);
				stopProgressDialog(); // 关闭加粉遮罩层
			}
		}
	};
	
	/**
	 * The first call creates the popup and later calls dismiss the existing one; callers then call
	 * showSpPop on the same instance, so each popup is built once and the province list is loaded
	 * only at creation.
	 */
	private void getPopup(int position){

		switch (position) {
		case 0:  //省份pop初始化或关闭

			if(provincePop != null){
				provincePop.dismiss();
			} else {
				provincePop = new ProvincePopup(context, getProvinces(), provinceItemClickListener);

			}

			break;
		case 1: 
			if(sexPopup != null){
				sexPopup.dismiss();
			} else {
				sexPopup = new SexPopup(context, new SexClickListener());

			}

			break;

		}
	}

	private AdapterView.OnItemClickListener provinceItemClickListener = 
			new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes the adapter's list; a province code that is not numeric makes
			// parseInt throw, and nothing in this method catches it.
			province = provincePop.myAdapter.list.get(position).getProvince();
			provinceId = Integer.parseInt(provincePop.myAdapter.list.get(position).getProvince_code());
			Log.i("Province", "--点击的省份 ： " + province + "--省份Id："+ provinceId);
			saDialog.setProvince(province);
			// A new province makes the chosen city invalid, so its id returns to -1 and the city
			// label is cleared, which forces a new city pick before confirming.
			cityId = -1; // 换了省份，原来的城市作废
			saDialog.setCity("");
			provincePop.myAdapter.setSelectedPosition(position);
			provincePop.myAdapter.notifyDataSetInvalidated();
			
			try {
				// Cities are looked up by the clicked position, so the province list and this
				// lookup must keep the same order; if parsing throws, cities keeps its previous
				// value.
				cities = getProvinceData.getCityList( getProvinceData.getData(getProvinceData.getJsonObject(area_url, context)), position);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A fresh city popup is built for each province pick; until one exists, the city
			// button only shows a "choose a province first" toast.
			cityPopup = new CityPopup(context, cities, cityItemClickListener);
			provincePop.dismiss();
			
		}
	};
	
	private AdapterView.OnItemClickListener cityItemClickListener = 
			new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			city = cityPopup.list.get(position).getCity();
			saDialog.setCity(city);
			// The city code is parsed as an int; this id is the one sent as cityId in the fans
			// query.
			cityId = Integer.parseInt(cityPopup.list.get(position).getCity_code());
			
			cityPopup.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Views must be bound before userInfoContral, which writes into them.
		initView();
		userInfoContral();
	}

	/**
	 * Binds every view and listener; onRefresh calls it again, which looks up the same views and
	 * sets their listeners once more.
	 */
	@SuppressLint("InlinedApi")
	private void initView() {
		//视图刷新
		myRefresh = (SwipeRefreshLayout) findViewById(R.id.my_refresh_layout);
		//刷新动画的颜色
		myRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				 android.R.color.holo_orange_light,  android.R.color.holo_red_light);
		 //设置下拉刷新监听
		myRefresh.setOnRefreshListener(this);

		login_lbt = (LinearLayout) findViewById(R.id.login_lbt); // 登录按钮层
		login_layout = (RelativeLayout) findViewById(R.id.login_layout); // 登录层
		user_information_layout = (LinearLayout) findViewById(R.id.user_information_layout); // 用户信息层
		user_phone = (TextView) findViewById(R.id.user_phone); // 用户手机 view
		fans_num_text = (TextView) findViewById(R.id.fans_num_text); // 可用名额

		addfans_state = (TextView) findViewById(R.id.addfans_state); // 加粉状态
		sex_area_bt = (ImageView) findViewById(R.id.sex_area_bt); // 性别-地区
																															// 设置
		sex_area_bt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// DOWN darkens the image and returns true so the view keeps getting the gesture;
				// UP falls through into CANCEL on purpose, so the dialog opens and the tint is
				// cleared in one pass.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sex_area_bt.setColorFilter(0x55000000);
					result = true;
					break;
				case MotionEvent.ACTION_UP:
					showSexAreaDialog();
				case MotionEvent.ACTION_CANCEL:
					sex_area_bt.setColorFilter(null);
				default:
					break;
				}
				return result;
			}
		});
		title_rb = (ImageButton) findViewById(R.id.title_rb); // 刷新按钮
		invate_bt = (ImageView) findViewById(R.id.invate_bt); // 邀请好友按钮
		// Same press-feedback pattern as the sex-area image, but releasing opens the share sheet.
		invate_bt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					invate_bt.setColorFilter(0x55000000);
					result = true;
					break;
				case MotionEvent.ACTION_UP:
					// Opens the share sheet with empty link, title and image values.
					showShare("", "", "");
				case MotionEvent.ACTION_CANCEL:
					invate_bt.setColorFilter(null);
				default:
					break;

				}
				return result;
			}
		});
		help_bt = (ImageButton) findViewById(R.id.help_bt); // 帮助

		add_bt = (ImageButton) findViewById(R.id.add_bt); // 加粉请求
		checkin_bt = (ImageButton) findViewById(R.id.checkin_bt); // 签到
		clearData = (ImageButton) findViewById(R.id.clear_Data); // 清空手机
		sex_area_results = (TextView) findViewById(R.id.sex_area_results); // 性别、地区
																			// 设置的结果
		question_one_bt = (LinearLayout) findViewById(R.id.question_one_bt); 
		question_two_bt = (LinearLayout) findViewById(R.id.question_two_bt);
		question_three_bt = (LinearLayout) findViewById(R.id.question_three_bt);
		question_four_bt = (LinearLayout) findViewById(R.id.question_four_bt);

		title_rb.setOnClickListener(this); // 刷新按钮
		login_lbt.setOnClickListener(this); // 登录按钮
		// Tapping the state text asks the server to flip the switch; see addStateData.
		addfans_state.setOnClickListener(this);
		help_bt.setOnClickListener(this); // 帮助
		add_bt.setOnClickListener(this); // 加粉
		clearData.setOnClickListener(this); // 清空通讯录
		checkin_bt.setOnClickListener(this); // 签到
		question_one_bt.setOnClickListener(this); // 问题1
		question_two_bt.setOnClickListener(this); // 问题2
		question_three_bt.setOnClickListener(this); // 问题3
		question_four_bt.setOnClickListener(this); // 问题4
	}
	@Override
	public void onRefresh() {
		Log.v("Video","刷新");

		//延时刷新
		myRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				initView();
				refreshData();
				myRefresh.setRefreshing(false);
			}
		},1500);


	}
	//自动刷新
	private  void autoRefresh(){

		// The Thread is only used as a Runnable posted to the UI queue, never started, so
		// refreshData runs on the main thread and then the spinner is shown.
		myRefresh.post(new Thread(new Runnable() {
			@Override
			public void run() {

				refreshData(); //向服务器请求数据

				myRefresh.setRefreshing(true);  //设置数据正在刷新
			}
		}));

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh button: autoRefresh reloads at once and shows the spinner, and onRefresh reloads
		// again after 1500 ms and hides it, so refreshData runs twice per tap.
		case R.id.title_rb:
			//自动刷新
			autoRefresh();
			//刷新布局
			onRefresh();
			break;
		case R.id.login_lbt: // 登录按钮
			loginDialog = new LoginDialog(context, R.style.Mydialog,
					new LoginDialog.LoginClickListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.login_close_bt: // 取消登录
								loginDialog.dismiss();
								break;
							case R.id.login_get_check_num: // 获取验证码
								// Requesting a code needs an open network and a phone number that
								// passes checkPhone.
								if (NetCheckUtil.isOpenNetwork(context)) { // 网络链接判断

									String phone_num = loginDialog.getPhone();
									// 判断电话格式是否正确
									if (checkPhone(phone_num)) {
										getRegisterCode(phone_num);
									}
								} else {
									LogUtils.showCenterToast(context, "网络链接失败，请检查网络设置");
								}
								break;
							case R.id.login_bt: // 确定登录
								// The phone field is overwritten with the dialog input before it
								// is checked.
								phone = loginDialog.getPhone();
								String code = loginDialog.getPwd();
								if (!TextUtils.isEmpty(phone)) {
									if (PhoneCheck.checkMobile(phone)) {
										// verifyCode is the code stored from the server's Data
										// field in getRegisterCode; the typed code is compared
										// with it locally before any login request is made.
										if (!TextUtils.isEmpty(verifyCode)) {
											if (verifyCode.equals(code)) {
												new Thread() {
													@Override
													public void run() {
														try {
															// Login blocks on the network, hence the background
															// thread; results go back through handler.
															JSONObject jsonObject = Login(
																	phone,
																	verifyCode);
															String code = jsonObject
																	.getString("Code"); // 登陆成功返回0，其他为失败
															// getJSONObject throws if Data is missing, and the
															// catch below then reports LOGIN_FAILED even when
															// Code is 0.
															JSONObject data = jsonObject.getJSONObject("Data");
															
															// The fields are overwritten from Data before Code
															// is checked, so a failed login can still change
															// them in memory.
															if(data != null && data.length()>0){
																userId = data.getInt("Id");
																phone = data.getString("Phone");
																coins = data.getInt("Coins");
																//加粉开关 true：开启  false:关闭
																isAddfans = data.getBoolean("AddFansSwitch");
																
															} 

															if (code
																	.equals("0")) {
																// Stores the login flag and the user record;
																// LOGIN_SUCCESS then makes handler call
																// userInfoContral, which reloads the fields from
																// storage and switches the layout.
																DatasUtil
																		.changeUserInfo(
																				context,
																				"LoginState",
																				"true");
																// 储存用户信息
																DatasUtil
																		.stortUserData(
																				context,
																				userId,
																				phone,
																				coins,
																				isAddfans);
																handler.sendEmptyMessage(LOGIN_SUCCESS);
															} else {
																handler.sendEmptyMessage(LOGIN_FAILED);

															}
														} catch (Exception e) {
															e.printStackTrace();
															handler.sendEmptyMessage(LOGIN_FAILED);
														}
													}
												}.start();

											} else {
												LogUtils.showCenterToast(
														context, "验证码错误");
											}
										} else { // 验证码为空
											LogUtils.showCenterToast(context,
													"请输入验证码");
										}
									} else { // 手机号格式错误
										LogUtils.showCenterToast(context,
												"手机号码格式不正确");
									}
								} else { // 手机号为空
									Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
								}
								break;
							}
						}
					});
			loginDialog.show();

			break;

		case R.id.addfans_state: // 加粉状态 
			//加粉状态更新--true 加粉中  false 暂停中,status 0:关闭 1：开启
			if(isAddfans){
				
				// Status 0 turns adding off and 1 turns it on, always the opposite of the current
				// state; the label changes only after the server confirms.
				addStateData(userId,0);
			}
			else{
				addStateData(userId,1);
			} 
			
			break;

		case R.id.checkin_bt: // 签到记录

			intent = new Intent(MainActivity.this, CheckInRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.add_bt: // 加粉请求
			if (DatasUtil.isLogin(context)) {
				// The id is taken from storage, not from the field, so it matches the stored
				// login.
				userId = DatasUtil.getUserInfoInt(context, "Id");

				// Unset filters are sent as 0; the province id is not part of the query and
				// industryId is always 0.
				if (sexId < 0)
					sexId = 0;
				if (cityId < 0)
					cityId = 0;

				// The overlay stays up until getFansData fails, finds no data, or the add thread
				// reports back through mHandler.
				startProgressDialog(); // 启动遮罩层，等待数据返回填充
				getFansData(userId, sexId, 0, cityId);

			} else {
				LogUtils.showCenterToast(context, "您还没登陆，请登录后再使用");
			}
			break;
		case R.id.clear_Data: // 清空通讯录
			myDialog = new MyDialog(
					context,
					getResources().getString(R.string.make_sure_cleanup),
					R.style.Mydialog, new MyDialog.MyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialog_button1:

								startProgressDialog();
								Thread thread = new Thread(
										new Runnable() {
											@Override
											public void run() {
												// The LIKE pattern "%app name%" matches any display
												// name containing the app name, which covers the
												// prefix insertMuch adds.
												deleteAllFans("%"
														+ getResources()
																.getString(
																		R.string.app_name)
														+ "%");
												Message message = new Message();
												// DIMISS_DIALOG closes both the confirm dialog and
												// the progress overlay once deletion ends.
												message.what = DIMISS_DIALOG;
												mHandler.sendMessage(message);
											}
										});
								thread.start();
								break;

							case R.id.dialog_button2:
								dismissDialog(myDialog);
								break;
							}
						}
					});
			myDialog.show();
			break;
		case R.id.help_bt: // 帮助
			intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			intent.putExtra("Url", ServerPort.HELP);
			intent.putExtra("Point", "");
			startActivity(intent);
			break;
		case R.id.sex_area_bt: // 性别-地区 设置
			showSexAreaDialog(); // 展示性别-地区设置弹窗
			break;
		case R.id.invate_bt:
			showShare("", "", "");
			break;
		case R.id.question_one_bt: // 问题一
			intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			intent.putExtra("Url", ServerPort.HELP);
			intent.putExtra("Point", "oneScroll"); // 帮助页滚动定位
			startActivity(intent);
			break;
		case R.id.question_two_bt: // 问题二
			intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			intent.putExtra("Url", ServerPort.HELP);
			intent.putExtra("Point", "twoScroll");
			startActivity(intent);
			break;
		case R.id.question_three_bt: // 问题三
			intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			intent.putExtra("Url", ServerPort.HELP);
			intent.putExtra("Point", "threeScroll");
			startActivity(intent);
			break;
		case R.id.question_four_bt: // 问题四
			intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			intent.putExtra("Url", ServerPort.HELP);
			intent.putExtra("Point", "fourScroll");
			startActivity(intent);
			break;
		}

	}

	// 用户信息控制
	private void userInfoContral() {
		// Reads the cached user record, starts an asynchronous quota fetch, shows the user layout,
		// and posts CHANGE_FANS so the cached quota shows until the fetch returns and calls
		// coinsContral again.
		if (DatasUtil.isLogin(context)) { // 如果用户已登录
			Log.d("userInfoContral", "用户已登录");
			//加粉开关状态获取
			isAddfans = DatasUtil.getUserInfoBoolean(context, "isAddfans");
			
			phone = DatasUtil.getUserInfo(context, "Phone");
			userId = DatasUtil.getUserInfoInt(context, "Id");
			// Asynchronous; its success callback saves the new quota and redraws the text.
			getUseableFens(userId); // 获取最新积分并更新
			user_phone.setText(phone);
			user_information_layout.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.GONE);
			//根据加粉开关状态来设置
			//true 加粉中  false 暂停中
			if(!isAddfans){
				addfans_state.setText("暂停中");
				isAddfans = false;
			}
			else{
				addfans_state.setText("加粉中");
				isAddfans = true;
			}
			
			
			handler.sendEmptyMessage(CHANGE_FANS);
		} else {
			Log.d("userInfoContral", "用户未登录");
			user_information_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			fans_num_text.setText("您还未登录，请登录！");
		}
	}

	private void coinsContral() {
		// Worked example: coins 12 gives "您还有12个加粉名额"; "有" is at index 2 and "个" at index 5, so
		// the range 3 to 5 colours exactly "12" red.
		coins = DatasUtil.getUserInfoInt(context, "Coins"); // 首页显示的耗粉名额
		// 改变文本显示颜色
		String text = "您还有" + coins + "个加粉名额";
		fans_num_text.setText(text);
		StringUtil.changePartTextColor(fans_num_text, text.indexOf("有") + 1,
				text.indexOf("个"), Color.RED);
	}

	// 性别-地区设置归零
	private void setConditionZero() {
		// Only the ids are reset; the province, city and sex strings keep their old values until
		// the next choice.
		sex_area_results.setVisibility(View.GONE);
		provinceId = -1;
		cityId = -1;
		sexId = -1;
	}

	// 刷新数据
	private void refreshData() {
		setConditionZero(); // 性别-地区设置清零
		userInfoContral(); // 用户信息更新控制显示
	}

	// 获取省份数据
	private List<Province> getProvinces() {
		// Returns an empty list if reading or parsing the area data throws.
		List<Province> list = new ArrayList<Province>();

		try {
			list = getProvinceData.getProvincesList(getProvinceData.getData(getProvinceData.getJsonObject(area_url, context)));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}    
		Log.i("ProvincceList", "--获取的provinceList ： " + list.toString());

		return list;
	}

	// 设置展示
	private void showSexAreaDialog() {
		// A new dialog replaces saDialog each time; the popups and listeners always write into
		// whichever dialog saDialog currently points to.
		saDialog = new SexAreaChoiceDialog(this, R.style.Mydialog,
				new SexAreaChoiceDialog.SexAreaChoiceListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.sex_area_close_bt: // 取消
							saDialog.dismiss();
							break;

						case R.id.sex_area_province_bt: // 选择省份

							getPopup(0);
							provincePop.showSpPop(saDialog.province_layout);
							break;
						case R.id.sex_area_city_bt: // 选择城市
							if (cityPopup != null) {
								cityPopup.showSpPop(saDialog.city_layout);

							} else {
								LogUtils.showCenterToast(context, "请先选择省份！");
							}
							break;
						case R.id.sex_selecte_bt: // 选择性别
							getPopup(1);
							sexPopup.showSpPop(saDialog.sex_layout);
							break;
						case R.id.sex_area_make_sure:
							// Confirming requires all three choices; the first one missing,
							// checked in the order province, city, sex, is named in the toast.
							if (provinceId != -1) {
								if (cityId != -1) {
									if (sexId != -1) {

										saDialog.dismiss();

										sex_area_results.setText(sexAreaResults());
										sex_area_results
												.setVisibility(View.VISIBLE);
									} else {
										LogUtils.showCenterToast(context,
												"请设置性别信息！");
									}
								} else {
									LogUtils.showCenterToast(context,
											"请设置城市信息！");
								}
							} else {
								LogUtils.showCenterToast(context,
										"请设置省份信息！");
							}
							break;
						}

					}
				});
		saDialog.show();
	}

	private class SexClickListener implements com.evdatix.interfaces.SexClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.sex_all_bt: // 所有
				// sexId 0 means all, 1 male and 2 female; the add button sends this value as the
				// sex parameter.
				sexId = 0;
				sex = "所有";
				saDialog.setSex(sex);

				break;
			case R.id.sex_man_bt: // 男
				sexId = 1;
				sex = "男";
				saDialog.setSex(sex);

				break;
			case R.id.sex_woman_bt: // 女
				sexId = 2;
				sex = "女";
				saDialog.setSex(sex);
				break;
			}
			sexPopup.dismiss();
		}
	}

	// 分享
	public void showShare(String shareLink, String title, String cover) {
		// Builds a share sheet with the OnekeyShare helper from ShareSDK, setting title, image URL
		// and link, then shows it over this activity.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 设置 分享标题
		oks.setTitle(title);

		// 设置 分享图片的Url
		oks.setImageUrl(cover);
		// 设置分享链接的Url
		oks.setUrl(shareLink);

		// 启动分享GUI
		oks.show(this);
	}

	// 性别、地区 设置结果
	private String sexAreaResults() {
		String results = "设置条件(地区:" + province + city + "，性别:" + sex + ")";
		return results;
	}

	/*************************************************** 加粉功能 ************************************************************/

	/**
	 * 删除显示名匹配name的联系人，其中ID为raw_contacts表中的ID
	 */

	public void deleteAllFans(String name) {
		// Finds raw contacts whose display name matches the LIKE pattern and deletes each matched
		// row by its _id; it runs on a worker thread started by the clear button.
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = getApplication().getContentResolver();

		Cursor cursor = getContentResolver().query(uri, new String[] { "_id" },
				"display_name like ?", new String[] { name }, null);

		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			resolver.delete(uri, "display_name=?", new String[] { name });
			// The id is passed as a string because selection arguments are strings.
			resolver.delete(uri, "_id=?", new String[] { id + "" });
		}
		cursor.close();
	}

	/**
	 * 新建联系人，写入名字和电话
	 */

	public void insertContacts(String name, String phone) {
		// The empty insert into RawContacts exists only to get a new raw contact id; both Data
		// rows below must carry that id, or they would not attach to the contact.
		ContentValues values = new ContentValues();
		// 首先向RawContacts.CONTENT_URI执行一个空值插入
		// 目的是获取系统返回的rawContactId
		Uri rawContactUri = getContentResolver().insert(          
				ContactsContract.RawContacts.CONTENT_URI, values);

		long rawContactId = ContentUris.parseId(rawContactUri);
		values.clear();

		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		// 内容类型
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		// 联系人名字
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
		// 向联系人URI添加联系人名字
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI,values);
		values.clear();

		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		// 内容类型
		values.put(
				ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		// 联系人的电话号码
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
				phone);
		// 电话类型
		values.put(
				ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

		// 向联系人电话号码URI添加电话号码
		getContentResolver().insert(
				ContactsContract.Data.CONTENT_URI,
				values);
		// Two Data rows result: a structured name with the given name and a mobile phone number.
		values.clear();
	}

	/**
	 * 批量新建联系人，名字加应用名前缀
	 */

	public void insertMuch(ArrayList<Map<String, String>> contacts) {

		Map<String, String> map = new HashMap<String, String>();

		if (contacts != null && contacts.size() > 0) {
			Log.i("insertMuch", "插入" + contacts.size() + "个联系人");
			for (int i = 0; i < contacts.size(); i++) {
				map = contacts.get(i);
				String name = map.get("NickName");
				String phone = map.get("Phone");
				Log.i("insertMuch", "正在插入：" + name + " : " + phone
						+ "--- ");
				// NickName holds the fan's Id, so a fan with Id 57 is saved as the app name, "_"
				// and 57.
				insertContacts(getResources().getString(R.string.app_name)
						+ "_" + name, phone);
				// Counts down including the current row: with 3 contacts it logs 3, 2, 1.
				Log.i("insertMuch", "还有--" + (contacts.size() - i) + "--条！");

			}
			Log.i("insertMuch", "数据插入完毕");
		} else {
			LogUtils.showCenterToast(context, "暂无数据可插入");
			Log.i("insertMuch", "暂无数据可插入");
		}

	}

	/**
	 * 检查手机号码是否正确合法
	 */
	private boolean checkPhone(String phone) {
		// Shows a toast and returns false for an empty or badly formed number; true only when
		// PhoneCheck.checkMobile accepts it.
		if (!TextUtils.isEmpty(phone)) {
			if (PhoneCheck.checkMobile(phone)) {

				return true;
			} else {
				LogUtils.showCenterToast(context, "手机号码格式不正确");
			}
		} else {
			LogUtils.showCenterToast(context, "手机号不能为空");
		} // 手机号为空
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press counts; a second press within 2000 ms finishes the
		// activity. Example: press at 0 s shows the toast, at 1.5 s exits; at 2.5 s instead it
		// shows the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (time == 0) {
				time = System.currentTimeMillis();
				LogUtils.showCenterToast(this, "再按一次退出程序");
			} else {
				if (System.currentTimeMillis() - time > 2000) {
					LogUtils.showCenterToast(this, "再按一次退出程序");
					time = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			// Returning true consumes the back key, so the default back handling never runs for
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void getRegisterCode(String phoneNumber){
		// The phone number is appended directly to the endpoint path.
		String url = ServerPort.GET_REGISTER_CODE+phoneNumber;
		ApiClientUtil api = new ApiClientUtil();

		api.Post(context,url,new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtils.showCenterToast(context, "请求失败，错误码："+errorNo+",错误信息："+strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Reginster", "验证码获取---完成");
				try {
					// The reply is parsed in the callback; the thread below only posts the result
					// to handler.
					final JSONObject jsonObject = new JSONObject(t.toString());
					final String code = jsonObject.getString("Code");

					new Thread(){
						@Override
						public void run() {

							Message msg = new Message();
							// On Code "0" the Data value is saved as verifyCode before the
							// countdown starts; any other code shows the server Message; an empty
							// code posts nothing.
							if (code != null && !code.equals("")) {
								if (code.equals("0")) {
									try {
										verifyCode = jsonObject
												.getString("Data");
										msg.arg1 = GET_CODE_SUCCESS;
										msg.obj =jsonObject;
										handler.sendMessage(msg);
									} catch (JSONException e) { 
										e.printStackTrace();
									}

								}
								else{
									try {
										msg.arg1 = GET_CODE_FAILED;
										msg.obj = jsonObject.getString("Message");
										handler.sendMessage(msg);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							}
						};
					}.start();

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});

	}
	/**
	 * 获取用户可加粉的名额
	 */
	private void getUseableFens(int userId){
		// An id of 0 means no stored user, so no request is made and a reload hint is shown.
		if(userId > 0){
			String url = ServerPort.GET_ACCOUNT_POINTS+userId;
			ApiClientUtil api = new ApiClientUtil();

			api.Get(context, url, new AjaxCallBack<Object>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

				}
				@Override
				public void onSuccess(Object t) {
					Log.i("Coins", "用户积分："+t.toString());
					try {
						JSONObject jsonObject = new JSONObject(t.toString());
						if (jsonObject != null && jsonObject.length() > 0) {
							int code = jsonObject.getInt("Code");

							if (code == 0) {
								// Data holds the quota as an integer; it is cached under "Coins"
								// before being shown.
								coins = jsonObject.getInt("Data");
								DatasUtil.changeUserInfoInt(context, "Coins", coins);
								coinsContral();
							}
							else{
								LogUtils.showCenterToast(context, jsonObject.getString("Message"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}else{
			LogUtils.showCenterToast(context, "数据加载失败，请重新登录后加载");
		}

	}
	/** 登陆 **/
	private JSONObject Login(String username, String verifyCode) throws IOException, JSONException {
		// The JSON body is built by string concatenation, so both values must not contain quote
		// characters.
		String url = ServerPort.REGISTER;
		String json = "{\"LoginId\":\"" + username + "\",\"CodeData\":\""
				+ verifyCode + "\"}";
		Log.i("Register", "注册请求：" + username);
		// A blocking request; the only caller runs it on a background thread.
		String responce = ConnectUtils.getResponceString(this, url, "POST", json);
		Log.i("Register", responce); 
		JSONObject jsonObject = new JSONObject(responce);
		return jsonObject;
	}
	/**
	 * 根据条件向服务器获取粉丝数据
	 * @param userId 用户Id
	 * @param sex 性别
	 * @param industryId 职业Id
	 * @param cityId 城市Id
	 */
	private void getFansData(int userId,int sex,int industryId,int cityId){
		// Query parameters are appended in order userId, sex, industryId, cityId, with no
		// encoding.
		String url = ServerPort.GET_FANS+"userId="+userId+"&sex="+sex+"&industryId="+industryId+"&cityId="+cityId;
		ApiClientUtil api = new ApiClientUtil();
		
		api.Get(context, url, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				stopProgressDialog();
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String resp = t.toString();
				Log.d("FansData", "---粉丝请求返回结果："+resp);
				// Rejects empty bodies and the literal text "null" before parsing.
				if(resp!= null && !resp.equals("") && !resp.equals("null") && resp.length() >0){
					try {
						JSONObject object =  new JSONObject(resp);
						int code = object.getInt("Code");
						String message = object.getString("Message");
						if(code == 0){ //成功
							JSONObject data = object.getJSONObject("Data");
							if(data != null && data.length()>0){
								JSONArray items=  data.getJSONArray("Items"); //成功之后的数据
								// Count arrives as a string; a positive Count with an empty Items
								// array skips the add and falls through to close the overlay.
								int count = Integer.parseInt(data.getString("Count"));
								if(count > 0){
									if (items != null && items.length()>0) {
										// Clearing first means the add request and the quota
										// charge cover only this batch.
										fansList.clear(); // 只保留本次获取的粉丝
										for(int i = 0;i<items.length();i++){
											JSONObject item = items.getJSONObject(i);
											if(item != null && item.length()>0){
												Map<String, String> map = new HashMap<String,String>();
												String id = item.getString("Id");
												String phone = item.getString("Phone");
												map.put("Id",id);
												map.put("NickName",id); //先将昵称存放ID
												map.put("Phone", phone);

												fansList.add(map);
											}
										}		//粉丝可加列表拉取成功，开始加粉操作
										// The return skips stopProgressDialog so the overlay stays
										// up while the add thread runs; every other path closes it
										// below.
										handler.sendEmptyMessage(GET_FANSDATA_SUCCESS);										
										return;
									}									
								}else{
									LogUtils.showCenterToast(context, "暂无粉丝数据，请稍后操作！");
								}
							}else{
								Log.e("FansData", "data解析为null");
							}
						}else{		//失败操作
							LogUtils.showCenterToast(context, message+"，错误码："+code);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					LogUtils.showCenterToast(context, "粉丝数据导入失败，请稍后再试！");
				}
				stopProgressDialog();
			}
		});
	}

	/**
	 * Sends the ids as one comma-separated string value, e.g. {"UserId":"7","FansList":"12,34"};
	 * it also refreshes the userId field from storage.
	 */
	public JSONObject addFens(String fansList) throws IOException, JSONException {
		userId = DatasUtil.getUserInfoInt(context, "Id");
		String url = ServerPort.FANS;
		String json = "{\"UserId\":\"" + userId + "\",\"FansList\":\""
				+ fansList + "\"}";
		Log.i("加粉", "加粉json" + json);
		String responce = ConnectUtils.getResponceString(context, url, "POST", json);
		Log.i("加粉", responce);
		JSONObject jsonObject = new JSONObject(responce);
		return jsonObject;
	}
	
	/**
	 * Worked example: ids 12 and 34 build "12,34," and the trailing comma is cut to give "12,34";
	 * an empty list returns "".
	 */
	private String getFensCanAdd() {
		String listString = "";
		StringBuffer buf = new StringBuffer();
		if (fansList.size() > 0) {
			for (int i = 0; i < fansList.size(); i++) { // 拼接粉丝Id
				String idString = fansList.get(i).get("Id") + ",";
				buf.append(idString);
			}
			// 数据后面多一个','去除
			listString = buf.subSequence(0, buf.length() - 1).toString();
			Log.i("Fens", "转换的list是：" + listString);
			return listString;

		} else {

			return listString;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the cached quota whenever the screen returns, without a network call.
		coinsContral(); // 按本地缓存刷新显示的加粉名额
	}
	/**
	 * 开启加载框
	 */
	private void startProgressDialog() {
		Log.i("Fens", "----启动进程----");
		// Created lazily; stopProgressDialog sets it back to null, so each start after a stop
		// builds a new dialog.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.creatDialog(context);
			progressDialog.setMessage("正在处理，请稍后....");
		}

		// Closes the clear-contacts confirm dialog so only the progress overlay remains visible.
		dismissDialog(myDialog);
		progressDialog.show();

	}

	/**
	 * 停止加载框
	 */
	private void stopProgressDialog() {
		Log.i("Fens", "----停止进程----");
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		dismissDialog(myDialog);
	}

	/**
	 * Accepts null and then does nothing, which lets callers pass myDialog before it has ever been
	 * created.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (null != dialog) {
			dialog.dismiss();
			Log.i("Fens", "正在调用dismissDialog方法来关闭dialog");
		}
	}
	
	//加粉开关--true 加粉中  false 暂停中,status 0:关闭 1：开启
	private void addStateData(int userId,int isOpen) {
		// Posts the switch change with both values in the URL; the reply is checked in onSuccess.
		String url = ServerPort.POST_SWITCH_STATE+"userId="+userId+"&switchState="+isOpen;
		ApiClientUtil api = new ApiClientUtil();

		api.Post(context, url, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("加粉开关", "网络请求失败，错误码："+errorNo+"，错误信息："+strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
				String resp = t.toString();
				Log.d("加粉开关", "数据返回信息："+resp);
				if(resp != null && !resp.equals("") && !resp.equals("null") && resp.length() > 0){
					try {
						JSONObject object = new JSONObject(resp);
						if(object !=null && object.length()>0){
							int code = object.getInt("Code");
							String message = object.getString("Message");
							if(code == 0){
								// Code 0 makes handler flip the local flag and label; any other
								// code leaves them unchanged and shows a toast.
								handler.sendEmptyMessage(SWITCH_STATE_SUCCESS);
								Log.d("加粉开关", message);
							}else{
								Log.d("加粉开关", code+",异常信息："+message);
								LogUtils.showCenterToast(context, "状态修改失败，请稍后再试！");
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
					// An empty or "null" reply leaves the switch unchanged and shows an error
					// toast.
					LogUtils.showCenterToast(context, "数据异常，请稍后再试！");
				}
			}
		});
	}
	
}
