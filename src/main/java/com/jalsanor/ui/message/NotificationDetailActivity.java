/*
 * Shows a list of notification messages in a ViewPager and opens it at a chosen position. start
 * packs the list as a parcelable array-list extra together with the index. onRenderFinish reads
 * both back and closes the screen with an error toast when the list is missing. An empty list
 * still opens an empty pager.
 */
package com.jalsanor.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.NotificationDetailBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Message;
import com.jalsanor.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationDetailActivity extends BaseActivity<NotificationDetailBinding> {

  private static final String EXTRA_NOTIFICATIONS = "NOTIFICATIONS";
  private static final String EXTRA_INDEX = "INDEX";

  private List<Message> messages;
  private int index;

  public static void start(Context context, List<Message> messages, int index) {
    Intent intent = new Intent(context, NotificationDetailActivity.class);
    // The cast requires the caller to pass an ArrayList; any other List implementation throws
    // ClassCastException here.
    intent.putParcelableArrayListExtra(EXTRA_NOTIFICATIONS, (ArrayList<Message>) messages);
    intent.putExtra(EXTRA_INDEX, index);
    context.startActivity(intent);
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_notification_detail);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.message_notification_detail);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    if (getIntent() != null) {
      messages = getIntent().getParcelableArrayListExtra(EXTRA_NOTIFICATIONS);
      // A missing index falls back to 0, the first page.
      index = getIntent().getIntExtra(EXTRA_INDEX, 0);
    }
    // This also covers a null intent, since messages then stays unset.
    if (messages == null) {
      ToastUtils.showError(this, R.string.error);
      finish();
      return;
    }
    NotificationPagerAdapter adapter = new NotificationPagerAdapter(getSupportFragmentManager(), messages);
    binding.viewPager.setAdapter(adapter);
    binding.viewPager.setCurrentItem(index);
  }
}
