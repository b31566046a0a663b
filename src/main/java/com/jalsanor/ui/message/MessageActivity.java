/*
 * Message centre with a ViewPager of tabs linked to a TabLayout. The tab at position 1 carries the
 * unread badge, and that tab is selected when the activity is opened through
 * createNewMessageIntent. The badge follows LiveData of unread counts from the view model and
 * shows the first entry's count. onRenderFinish must create the view model before setupTabs,
 * because setupTabs starts observing it.
 */
package com.jalsanor.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.MessageBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.db.entity.UnreadMessageCount;
import com.jalsanor.widget.BadgeTextView;

public class MessageActivity extends BaseActivity<MessageBinding> {

  private static final String EXTRA_NEW_MESSAGE = "NEW_MESSAGE";
  private MessageViewModel viewModel;

  /**
   * Used as the target of the new-message notification, so tapping it lands on the unread tab.
   */
  public static Intent createNewMessageIntent(Context context) {
    return new Intent(context, MessageActivity.class).putExtra(EXTRA_NEW_MESSAGE, true);
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, MessageActivity.class));
  }

  private void setupTabs() {
    MessagePagerAdapter adapter = new MessagePagerAdapter(this, getSupportFragmentManager());
    binding.viewPager.setAdapter(adapter);
    binding.tabLayout.setupWithViewPager(binding.viewPager);

    Intent intent = getIntent();
    if (intent != null && getIntent().getBooleanExtra(EXTRA_NEW_MESSAGE, false)) {
      binding.viewPager.setCurrentItem(1);
    }

    //setup tab views
    for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(adapter.getTabView(i));
      }
    }

    viewModel.unreadCounts().observe(this, unreadMessageCounts -> {
      // A null or empty list leaves the badge as it was.
      if (null == unreadMessageCounts || unreadMessageCounts.isEmpty()) return;
      UnreadMessageCount count = unreadMessageCounts.get(0);
      updateUnreadBadge(count.getCount());
    });
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_message);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.message);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);

    setupTabs();
  }

  private void updateUnreadBadge(int count) {
    TabLayout.Tab tab = binding.tabLayout.getTabAt(1);
    if (tab == null) return;
    View v = tab.getCustomView();
    if (v == null) return;
    // A count of 0 or less clears the badge text instead of showing "0".
    if (count > 0) {
      BadgeTextView badgeTextView = v.findViewById(R.id.badge);
      badgeTextView.setText(String.valueOf(count));
    } else {
      BadgeTextView badgeTextView = v.findViewById(R.id.badge);
      badgeTextView.setText(null);
    }
  }
}
