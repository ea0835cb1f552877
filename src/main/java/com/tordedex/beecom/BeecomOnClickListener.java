/*
 * Click listener that does nothing on click; its private login check returns false.
 */
package com.tordedex.beecom;

import android.view.View;

public class BeecomOnClickListener implements View.OnClickListener {

    public BeecomOnClickListener(){

    }

    private boolean isLogin(){
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
