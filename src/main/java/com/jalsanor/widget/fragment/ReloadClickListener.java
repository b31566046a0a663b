package com.jalsanor.widget.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The refresh button's click handler bound by ErrorFragment_ViewBinding: calls the fragment's reload(). */
class ReloadClickListener extends DebouncingOnClickListener {

    private final ErrorFragment target;

    ReloadClickListener(ErrorFragment_ViewBinding binding, ErrorFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.reload();
    }
}
