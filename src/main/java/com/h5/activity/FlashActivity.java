/*
 * Shows a full-screen start screen, passes its create, new-intent, pause and resume events to
 * Sjyx, and after one second opens MainActivity and closes itself.
 */
package com.h5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.sijiu7.common.Sjyx;

import java.util.Timer;
import java.util.TimerTask;

public class FlashActivity extends Activity {
    /**
     * A one-shot Timer runs the task on its own background thread after 1000 ms; the task starts
     * MainActivity, finishes this activity and then cancels the timer so that thread ends.
     */
    void goMain(){
        final Timer tt = new Timer();
        tt.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(FlashActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                tt.cancel();
            }
        },1000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sjyx.onCreate runs before startWelcomanie, and goMain comes last, so the one-second wait
        // begins only after both calls return.
        Sjyx.onCreate(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Sjyx.startWelcomanie(this);
        goMain();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sjyx.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sjyx.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sjyx.onResume(this);
    }
}
