/*
 * Keeps one process-wide stack of activities so screens can be finished one at a time or all at
 * once; activities push themselves on start or resume and pull themselves out when destroyed.
 */
package seldevex.aiya.com.raltatra.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityController {
    private Stack<Activity> mStack;
    public static ActivityController instance;
    public static ActivityController getInstance() {
        if (instance == null) {
            synchronized (ActivityController.class) {
                instance = new ActivityController();
            }
        }
        return instance;
    }
    private ActivityController() {
        mStack = new Stack<>();
    }
    /**
     * Pops and finishes the most recently added activity; on an empty stack, pop throws
     * EmptyStackException.
     */
    public void remove() {
        Activity activity = mStack.pop();
        activity.finish();
    }
    public void remove(Object obj) {
        mStack.remove(obj);
    }
    public void add(Activity activity) {
        mStack.push(activity);
    }
    public void removeAll() {
        while (!mStack.isEmpty()) {
            mStack.pop().finish();
        }
    }

}
