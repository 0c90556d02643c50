/*
 * Tracks a fixed number of completion flags, all false at first, and reports true only once every
 * flag has been set.
 */
package com.raltatra.baselibrary.util.other;

/**
 * 用于设置进度。只要步骤标志赋值全为true，则返回结果为true
 */
public class StepUtil {
    private Boolean[] mForm;

    /**
     * @param signCount 完成标志总数
     */
    public StepUtil(int signCount) {
        mForm = new Boolean[signCount];
        for (int x = 0; x < signCount; x++) {
            mForm[x] = false;
        }
    }

    /**
     * 返回true为成功
     */
    public synchronized boolean ok(int step) {
        // Steps count from 1, so step 1 sets mForm[0]; a step above signCount returns false. With
        // 3 flags, ok(1) and ok(3) return false, then ok(2) returns true.
        step--;
        if (step >= mForm.length) return false;
        mForm[step] = true;
        return isOk();
    }

    public synchronized boolean isOk() {
        boolean isOK = false;
        for (boolean ok : mForm) {
            // Stops at the first false flag; with zero flags the loop never runs and the result is
            // true.
            if (!(isOK = ok)) return isOK;
        }
        return true;
    }
}
