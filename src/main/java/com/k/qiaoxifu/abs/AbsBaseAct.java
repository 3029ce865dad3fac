/*
 * Base screen that builds itself in a fixed order in onCreate: it sets the layout from
 * getContentView, lets the subclass find views, configures the shared title bar from a FLAG_
 * bitmask, runs the subclass init, and then starts tracking connectivity. A connectivity receiver
 * registered in onCreate and unregistered in onDestroy keeps mIsNetOpen current and calls
 * onNetworkChange only when the state flips. Network results arrive through NetCallBack.onEnd:
 * type 1 goes to onNetSucess with the response body, and any other type goes to onNetError, which
 * shows a toast for types 2 and 3. The lifecycle overrides keep isActVisibile and the shared
 * App.isActive flag in step with what is on screen.
 */
package com.k.qiaoxifu.abs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;
import com.k.qiaoxifu.App;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.tools.ToastManager;
import com.k.qiaoxifu.tools.Utils;

public abstract class AbsBaseAct extends Activity implements NetCallBack {

	/**
	 * activity当前是否显示
	 */
	protected boolean isActVisibile;
	/**
	 * 无任何按钮，无标题
	 */
	public static final int FLAG_NONE = 0;
	/**
	 * 标题
	 */
	public static final int FLAG_TXT = 1;
	/**
	 * 返回按钮
	 */
	public static final int FLAG_BACK = 1 << 1;
	/**
	 * 确定按钮
	 */
	public static final int FLAG_BTN = 1 << 2;
	/**
	 * 都显示
	 */
	public static final int FLAG_ALL = FLAG_TXT | FLAG_BACK | FLAG_BTN;

	/**
	 * 是否已经联网
	 */
	private boolean mIsNetOpen = false;
	/**
	 * 是否正在调整到其它界面
	 */
	private boolean isNexting = false;

	/**
	 * Repeated CONNECTIVITY_ACTION broadcasts that report the same state as mIsNetOpen are
	 * ignored, so subclasses hear about real changes only.
	 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isopen = RestNetCallHelper.isNetWorkOpen(context);
				if (mIsNetOpen != isopen) {
					mIsNetOpen = isopen;
					onNetworkChange(mIsNetOpen);
				}

			}
		}
	};
	/**
	 * 网络改变回调函数
	 * 
	 * @param isNet
	 *            是否已经联网
	 */
	protected void onNetworkChange(boolean isNet) {
	}

	/**
	 * 是否处于联网
	 * 
	 * @return 是否已联网
	 */
	protected boolean isNetOpen() {
		return mIsNetOpen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the layout must exist before initView and setTitleType look up views, and
		// init runs after the title is set, so setTitleText called in init is not overwritten by
		// getTitle(). If any step throws, a generic error toast is shown and the remaining steps
		// are skipped, including receiver registration.
		try {
			setContentView(getContentView());
			initView();
			setTitleType(getTitleBarType());
			init(savedInstanceState);
			initNetWork();
		} catch (Exception e) {
			ToastManager.getInstance(this).showText(R.string.indeterminism_error);
			e.printStackTrace();
		}
	}

	/**
	 * 初始化网络
	 */
	private void initNetWork() {
		// Reads the state and reports it once before registering, so a subclass gets an initial
		// onNetworkChange even if no broadcast ever arrives.
		mIsNetOpen = RestNetCallHelper.isNetWorkOpen(this);
		onNetworkChange(mIsNetOpen);
		IntentFilter netFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, netFilter);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver was never registered, for example when
		// onCreate failed before initNetWork. Catching it lets super.onDestroy still run.
		try {
			unregisterReceiver(netReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 设置标题文字
	 * 
	 * @param t
	 */
	protected void setTitleText(String t) {
		// Does nothing when the layout has no title_text view.
		View txt = findViewById(R.id.title_text);
		if (txt != null)
			((TextView) txt).setText(t);
	}

	/**
	 * 设置右边按钮的图片
	 * 
	 * @param t
	 *            图片背景
	 */
	protected void setTitleBtnImg(Drawable t) {
		View btn = findViewById(R.id.title_btn);
		// The instanceof test also excludes null. It makes the button visible even when
		// getTitleBarType did not include FLAG_BTN.
		if (btn != null && btn instanceof ImageView) {
			((ImageView) btn).setImageDrawable(t);
			btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化标题
	 * 
	 * @param flag
	 *            标题组合，详见FLAG_XX
	 */
	private void setTitleType(int flag) {
		// FLAG_NONE hides the whole bar. Otherwise each set bit shows one part: FLAG_TXT |
		// FLAG_BACK = 3 shows the title and the back button, and leaves title_btn as the layout
		// declares it.
		if (flag == FLAG_NONE) {
			View v = findViewById(R.id.title_bar);
			if (v != null)
				v.setVisibility(View.GONE);
		} else {
			if ((flag & FLAG_TXT) == FLAG_TXT) {
				View v = findViewById(R.id.title_text);
				if (v != null) {
					v.setVisibility(View.VISIBLE);
					// The text comes from the activity's own title.
					if (v instanceof TextView) {
						((TextView) v).setText(getTitle());
					}
				}
			}
			if ((flag & FLAG_BACK) == FLAG_BACK) {
				View v = findViewById(R.id.title_back);
				if (v != null) {
					v.setVisibility(View.VISIBLE);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								onBack();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
			if ((flag & FLAG_BTN) == FLAG_BTN) {
				View v = findViewById(R.id.title_btn);
				if (v != null) {
					v.setVisibility(View.VISIBLE);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// isNexting debounces the button. The first click runs onNext and
								// blocks further clicks until mNextHandler clears the flag 200 ms
								// later or onResume clears it. If onNext throws, the delayed
								// message is never sent, so the flag stays set until the next
								// onResume.
								if (!isNexting) {
									isNexting = true;
									onNext();
									mNextHandler.sendEmptyMessageDelayed(0, 200);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * The handler is created with the activity on its thread's looper, so the reset runs on the UI
	 * thread and touches only isNexting.
	 */
	private Handler mNextHandler = new Handler() {
		public void handleMessage(Message msg) {
			isNexting = false;
			super.handleMessage(msg);
		};
	};

	/**
	 * 页面之间点击事件回调
	 */
	protected void onBack() {
		finish();
	}

	/**
	 * 操作界面之间回调
	 */
	protected void onNext() {
	}

	/**
	 * 返回此界面需要显示的layout的id
	 * 
	 * @return 此界面需要显示的layout的id
	 */
	protected abstract int getContentView();

	/**
	 * 返回此界面标头的操作类型
	 * 
	 * @return 标头的标类型
	 */
	protected abstract int getTitleBarType();

	/**
	 * 初始化数据-本界面标头的相关操作或其他一些额外操作
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void init(Bundle savedInstanceState);

	/**
	 * 初始化界面-findViewById
	 */
	protected abstract void initView();

	@Override
	protected void onStop() {
		// App.isActive is cleared only when the whole app has left the foreground, not each time a
		// single screen stops. onResume sets it again.
		if (!Utils.isAppOnForeground(this)) {
			App.isActive = false;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Clears any pending debounce, so the title button works again when the user returns to
		// this screen.
		isNexting = false;
		isActVisibile = true;
		if (!App.isActive) {
			App.isActive = true;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		isActVisibile = false;
		super.onPause();
	}

	@Override
	public void onStart(String TaskName) {

	}

	@Override
	public void onEnd(String TaskName, int type, NetResponse netResponse) {
		// 1 is the success code. Every other value is handed to onNetError with the full response.
		if (type == 1) {
			onNetSucess(TaskName, netResponse.body);
		} else {
			onNetError(TaskName, type, netResponse);
		}
	}

	/**
	 * 网络请求失败回调(每种错误单独处理)
	 * 
	 * @param TaskName
	 *            此请求的任务id
	 * @param netResponse
	 */
	public void onNetError(String TaskName, int type, NetResponse netResponse) {
		// Type 2 shows a timeout toast. Type 3 shows the server's statusDesc and then calls the
		// two-argument overload for screen-specific handling. Any other type produces no message.
		switch (type) {
		case 2:
			ToastManager.getInstance(this).showText(R.string.net_call_timeout);
			break;
		case 3:
			ToastManager.getInstance(this).showText(netResponse.statusDesc);
			onNetError(TaskName, netResponse);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理具体返回的数据(请求成功的情况下)
	 * 
	 * @param TaskName
	 *            此请求的任务id
	 * @param body
	 */
	public void onNetSucess(String TaskName, Object body) {
	}

	/**
	 * 网络请求失败回调
	 * 
	 * @param TaskName
	 *            此请求的任务id
	 * @param netResponse
	 */
	public void onNetError(String TaskName, NetResponse netResponse) {
	}
}
