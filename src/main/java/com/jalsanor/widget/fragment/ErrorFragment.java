/*
 * Shows an error screen whose refresh button calls back into the host activity. The click casts
 * that activity to RemoteRecordDetailActivity, so the fragment only works inside it. ButterKnife
 * binds the views when the layout is created and releases them when the fragment is destroyed.
 */
package com.jalsanor.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsanor.R;
import com.jalsanor.ui.record.RemoteRecordDetailActivity;

public class ErrorFragment extends Fragment {

  private static final String KEY_PDF_PATH = "pdf_path";
      //下载路径
  private static final String KEY_ERROR_MESSAGE_1 = "error_message_1";
      //第一个文本显示
  private static final String KEY_ERROR_MESSAGE_2 = "error_message_2";
      //第二个文本显示

  private String pdfPath = "";


  /**
   * Set in onCreateView and unbound once in onDestroy; a second unbind would throw.
   */
  Unbinder unbinder;
  @BindView(R.id.btn_fragment_error_refresh)
  Button btn_refresh;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_error, null);
    unbinder = ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers the case where onCreateView never ran, so no binding exists.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  //刷新点击事件
  @OnClick(R.id.btn_fragment_error_refresh)
  public void reload() {
    ((RemoteRecordDetailActivity) getActivity()).h();
  }

}
