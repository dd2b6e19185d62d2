package com.alimm.tanx.core.utils;

/** Stand-in for the Tanx SDK's splash count-down view component; stopping it has nothing to stop. */
public class CountDownComponent {
    public void stopCountDown() {
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
