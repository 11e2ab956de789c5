/*
 * Holds a sender sign, an action name and any payload in public mutable fields; the tests read
 * only action.
 */
package com.zenbefen.android.library.bean;

/**
 * 事件总线上传递的事件：发送方标识、动作和附带的数据。
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
