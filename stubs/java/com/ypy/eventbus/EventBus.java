// Stand-in for the repackaged EventBus com.ypy.eventbus: hands on to greenrobot EventBus 2.4.0.
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
