/*
 * Picker that lets the user choose a count from 1 to 20 on a wheel and returns it to the caller.
 * The caller passes title, num and id extras. The wheel starts at num, and each change updates
 * nowNum. Tapping finish sends id back with nowNum as count.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseNumAct extends AbsBaseAct implements OnClickListener{
	TextView cancel;
	TextView finish;
	TextView title;
	String nowNum;

	@Override
	protected int getContentView() {
		// requestWindowFeature only takes effect if called before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_choose_num;
	}
	
	@Override
	protected void initView() {
		cancel = (TextView) findViewById(R.id.cancel);
		title = (TextView) findViewById(R.id.title);
		finish = (TextView) findViewById(R.id.finish);
		title.setText(getIntent().getStringExtra("title"));
		cancel.setOnClickListener(this);
		finish.setOnClickListener(this);
		// If the wheel is never moved, this initial value is what finish returns.
		nowNum =  getIntent().getStringExtra("num");
		
		final WheelView numWheel = (WheelView) findViewById(R.id.num);
		numWheel.setVisibleItems(6);
		final String[] nums = new String[] {
				"1","2","3","4","5","6","7","8","9","10",
				"11","12","13","14","15","16","17","18","19","20" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, nums);
		adapter.setTextSize(18);
		numWheel.setViewAdapter(adapter);
		// Wheel indexes start at zero, so num "5" selects index 4. num must parse as an integer,
		// and only 1 to 20 match an entry.
		numWheel.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("num")) - 1);
		numWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The count is returned as text taken from the nums array.
				nowNum = nums[newValue];
			}
			
		});
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_NONE;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.finish) {
			Intent data = new Intent();
			data.putExtra("id", getIntent().getStringExtra("id"));
			data.putExtra("count", nowNum);
			// Result code 20 carries the id extra unchanged and the count as a string; cancel
			// finishes without setting a result.
			setResult(20, data);
			finish();
		}else if (v.getId() == R.id.cancel) {
			finish();
		}
	}

	
}
