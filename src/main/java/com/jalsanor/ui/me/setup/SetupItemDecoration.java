package com.jalsanor.ui.me.setup;

import android.content.Context;

import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;

/**
 * The half-dp divider between the rows of the settings list.
 */
class SetupItemDecoration extends DividerItemDecoration {

    SetupItemDecoration(Context context) {
        super(DensityUtils.dp2px(context, 0.5f));
    }
}
