/*
 * A bare screen that only shows the fortestsonly layout inside the base class's title-less window.
 */
package com.cyvotia.app367194.activity;

import android.os.Bundle;

import com.cyvotia.app367194.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}

}
