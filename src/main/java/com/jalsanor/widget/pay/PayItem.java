package com.jalsanor.widget.pay;

import androidx.annotation.StringRes;

/**
 * One way to pay in PayDialog's list: its channel, its name, and whether it is the chosen one.
 */
public class PayItem {

    public static final int WALLET = 0;
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;

    private final int channel;
    @StringRes
    private final int name;
    private boolean checked;

    public PayItem(int channel, @StringRes int name) {
        this.channel = channel;
        this.name = name;
    }

    public int getChannel() { return channel; }
    public int getName() { return name; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
