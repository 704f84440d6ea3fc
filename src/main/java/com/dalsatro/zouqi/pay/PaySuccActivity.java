/*
 * Payment-success screen. The back icon, btnOnClick and the back key all go through finishPage.
 * finishPage sends two broadcasts, first PAY_SUCC_FINISHI_ACTION and then ACTION_PAY_SUCC, and
 * then closes the screen. That lets other components react to the finished payment whichever way
 * the user leaves.
 */
package com.dalsatro.zouqi.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsatro.zouqi.R;

public class PaySuccActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);


        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    /**
     * Public with a single View argument, which is the form a layout onClick attribute requires.
     */
    public void btnOnClick(View view){
        finishPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking the repeat count handles only the first press event, so holding the key does
        // not send the broadcasts again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishPage();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Broadcasts are sent before finish so receivers hear of the payment even as this screen
     * closes.
     */
    public void finishPage(){
        Intent intentFinish = new Intent();
        intentFinish.setAction("PAY_SUCC_FINISHI_ACTION");
        sendBroadcast(intentFinish);

        Intent intentResult = new Intent();
        intentResult.setAction("ACTION_PAY_SUCC");
        sendBroadcast(intentResult);


        finish();
    }

}
