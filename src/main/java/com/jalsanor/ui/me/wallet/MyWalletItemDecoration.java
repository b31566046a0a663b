package com.jalsanor.ui.me.wallet;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.utils.DensityUtils;

/**
 * A thin gap below each row of the wallet's list.
 */
public class MyWalletItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public MyWalletItemDecoration(Context context) {
        gap = DensityUtils.dp2px(context, 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.bottom = gap;
    }
}
