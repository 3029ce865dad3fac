/*
 * Shows the price list as five tabs: each tab label loads one of PriceOneAct to PriceFiveAct into
 * tab_content through changeTabView. The selected label is marked with blue text and a visible
 * indicator image. mCheckView holds the selected label; a tap on another label first resets the
 * old one to black with a hidden indicator, then selects the new one. initView selects and loads
 * the first tab, then sets up its own back button and title text.
 */
package com.k.qiaoxifu.ui.more;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseActGroup;

public class PriceAct extends AbsBaseActGroup {

	ImageView title_back;
	TextView title_text;
	
	/**
	 * Currently selected tab label, matched by view id in refreshOld; it starts as tab_text1 and
	 * otherwise only changes in tabClick.
	 */
	private View mCheckView; 

	private ViewGroup tabContent;
	TextView tab_text1;
	TextView tab_text2;
	TextView tab_text3;
	TextView tab_text4;
	TextView tab_text5;

	ImageView tab_image1;
	ImageView tab_image2;
	ImageView tab_image3;
	ImageView tab_image4;
	ImageView tab_image5;

	@Override
	protected int getContentView() {
		return R.layout.activity_price;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		tabContent = (ViewGroup) findViewById(R.id.tab_content);
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tab_text2 = (TextView) findViewById(R.id.tab_text2);
		tab_text3 = (TextView) findViewById(R.id.tab_text3);
		tab_text4 = (TextView) findViewById(R.id.tab_text4);
		tab_text5 = (TextView) findViewById(R.id.tab_text5);

		tab_image1 = (ImageView) findViewById(R.id.tab_image1);
		tab_image2 = (ImageView) findViewById(R.id.tab_image2);
		tab_image3 = (ImageView) findViewById(R.id.tab_image3);
		tab_image4 = (ImageView) findViewById(R.id.tab_image4);
		tab_image5 = (ImageView) findViewById(R.id.tab_image5);

		tab_text1.setOnClickListener(tabClick);
		tab_text2.setOnClickListener(tabClick);
		tab_text3.setOnClickListener(tabClick);
		tab_text4.setOnClickListener(tabClick);
		tab_text5.setOnClickListener(tabClick);

		// The first selection is applied directly: mCheckView must point at tab_text1 so a later
		// tap elsewhere resets tab 1, and changeTabView loads PriceOneAct with the id "1".
		mCheckView = tab_text1;
		tab_text1.setTextColor(getResources().getColor(R.color.blue));
		tab_image1.setVisibility(View.VISIBLE);
		changeTabView("1", PriceOneAct.class, tabContent);

		title_back = (ImageView) findViewById(R.id.title_back);
		title_text = (TextView) findViewById(R.id.title_text);
		title_back.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("洗衣价目表");

		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 切换Tab时更新旧的Tab选中状态 .
	 */
	private void refreshOld() {
		// When mCheckView is null nothing is reset; a view whose id matches none of the five
		// labels is also left alone.
		if (mCheckView != null) {
			if (mCheckView.getId() == R.id.tab_text1) {
				tab_text1.setTextColor(getResources().getColor(R.color.black));
				tab_image1.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text2) {
				tab_text2.setTextColor(getResources().getColor(R.color.black));
				tab_image2.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text3) {
				tab_text3.setTextColor(getResources().getColor(R.color.black));
				tab_image3.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text4) {
				tab_text4.setTextColor(getResources().getColor(R.color.black));
				tab_image4.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text5) {
				tab_text5.setTextColor(getResources().getColor(R.color.black));
				tab_image5.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 切换Tab时更新新的Tab选中状态 .
	 */
	private void refreshNew(View mCheckView) {
		// The parameter shadows the field, but tabClick passes the field's new value, so both are
		// the same view. Each branch gives changeTabView an id from "1" to "5" with its activity
		// class, then highlights the label; a view matching no label loads nothing.
		if (mCheckView.getId() == R.id.tab_text1) {
			changeTabView("1", PriceOneAct.class, tabContent);
			tab_text1.setTextColor(getResources().getColor(R.color.blue));
			tab_image1.setVisibility(View.VISIBLE);
		} else if (mCheckView.getId() == R.id.tab_text2) {
			changeTabView("2", PriceTwoAct.class, tabContent);
			tab_text2.setTextColor(getResources().getColor(R.color.blue));
			tab_image2.setVisibility(View.VISIBLE);
		} else if (mCheckView.getId() == R.id.tab_text3) {
			changeTabView("3", PriceThreeAct.class, tabContent);
			tab_text3.setTextColor(getResources().getColor(R.color.blue));
			tab_image3.setVisibility(View.VISIBLE);
		} else if (mCheckView.getId() == R.id.tab_text4) {
			changeTabView("4", PriceFourAct.class, tabContent);
			tab_text4.setTextColor(getResources().getColor(R.color.blue));
			tab_image4.setVisibility(View.VISIBLE);
		} else if (mCheckView.getId() == R.id.tab_text5) {
			changeTabView("5", PriceFiveAct.class, tabContent);
			tab_text5.setTextColor(getResources().getColor(R.color.blue));
			tab_image5.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on the tab already selected does nothing, so its content is not loaded again.
			// Order matters: refreshOld reads mCheckView, so it must run before mCheckView is
			// replaced.
			if (v != mCheckView) {
				// 更新旧的Tab选中状态
				refreshOld();
				// 赋值为当前选中Tab
				mCheckView = v;
				// 更新新的Tab选中状态
				refreshNew(mCheckView);
			}
		}
	};

}
