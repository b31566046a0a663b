package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The hotline number in the feedback tips: a tap opens the dialler with it.
 */
class HotlineSpan extends ClickableSpan {

    private final Context context;
    private final CharSequence hotline;

    HotlineSpan(Context context, CharSequence hotline) {
        this.context = context;
        this.hotline = hotline;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline.toString().trim())));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
