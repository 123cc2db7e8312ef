// Stand-in for the andbrickslib CountDownTimer: the platform count-down (onTick/onFinish on the
// thread that started it).
package com.moral.andbrickslib.utils;

public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
