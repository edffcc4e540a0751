/*
 * Wraps the greenrobot default bus in a lazily created singleton. getDefault is the same as
 * getInstance, and post hands events straight to the wrapped bus.
 */
package com.sohu.focus.home.client.utils;

/**
 * 全局事件总线，所有页面共用同一个 de.greenrobot EventBus 实例。
 * 订阅者在 BaseActivity / BaseFragment 中通过 getBus().register(this) 注册，以 public void onEvent(X) 接收事件。
 */
public class EventBus {

    private static EventBus instance;
    private de.greenrobot.event.EventBus bus;

    private EventBus() {
        // Because this is the library's default instance, code calling de.greenrobot
        // EventBus.getDefault() directly shares subscribers with this wrapper.
        bus = de.greenrobot.event.EventBus.getDefault();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public de.greenrobot.event.EventBus getBus() {
        return bus;
    }

    /**
     * 发送事件，按事件的类分发给已注册的 onEvent 方法
     */
    public void post(Object event) {
        bus.post(event);
    }
}
