/*
 * Hosts the web-content activity inside this group. It passes its own launch extras on unchanged
 * and shows the child's window as its own content, started under a fixed id with CLEAR_TOP.
 */
package com.cyvotia.app367194.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup
{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(this.getIntent().getExtras());
        setContentView(getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }

}
