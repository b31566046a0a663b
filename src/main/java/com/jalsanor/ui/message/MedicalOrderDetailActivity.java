/*
 * Shows a list of medical orders in a ViewPager and opens it at a chosen position. start packs the
 * list as a parcelable array-list extra together with the index. onRenderFinish reads both back
 * and closes the screen with an error toast when the list is missing. An empty list still opens an
 * empty pager.
 */
package com.jalsanor.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.MedicalOrderDetailBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.MedicalOrder;
import com.jalsanor.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicalOrderDetailActivity extends BaseActivity<MedicalOrderDetailBinding> {

  private static final String EXTRA_MEDICAL_ORDERS = "MEDICAL_ORDERS";
  private static final String EXTRA_INDEX = "INDEX";

  private List<MedicalOrder> orders;
  private int index;

  public static void start(Context context, List<MedicalOrder> orders, int index) {
    Intent intent = new Intent(context, MedicalOrderDetailActivity.class);
    // The cast requires the caller to pass an ArrayList; any other List implementation throws
    // ClassCastException here.
    intent.putParcelableArrayListExtra(EXTRA_MEDICAL_ORDERS, (ArrayList<MedicalOrder>) orders);
    intent.putExtra(EXTRA_INDEX, index);
    context.startActivity(intent);
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_medical_order_detail);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.message_medical_order_detail);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    if (getIntent() != null) {
      orders = getIntent().getParcelableArrayListExtra(EXTRA_MEDICAL_ORDERS);
      // A missing index falls back to 0, the first page.
      index = getIntent().getIntExtra(EXTRA_INDEX, 0);
    }
    // This also covers a null intent, since orders then stays unset.
    if (orders == null) {
      ToastUtils.showError(this, R.string.error);
      finish();
      return;
    }
    MedicalOrderPagerAdapter adapter = new MedicalOrderPagerAdapter(getSupportFragmentManager(), orders);
    binding.viewPager.setAdapter(adapter);
    binding.viewPager.setCurrentItem(index);
  }
}
