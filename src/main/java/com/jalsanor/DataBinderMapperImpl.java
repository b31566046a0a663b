package com.jalsanor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.jalsanor.databinding.LayoutToolbarBindingImpl;
import com.jalsanor.databinding.EmptyViewBindingImpl;
import com.jalsanor.databinding.ActivityBillBindingImpl;
import com.jalsanor.databinding.ActivityBillRvItemBindingImpl;
import com.jalsanor.databinding.ActivityBoughtServicePackageBindingImpl;
import com.jalsanor.databinding.ActivityMyWalletBindingImpl;
import com.jalsanor.databinding.ActivityMyWalletRvItemHeadBindingImpl;
import com.jalsanor.databinding.MedicalOrderDetailBindingImpl;
import com.jalsanor.databinding.MessageBindingImpl;
import com.jalsanor.databinding.NotificationDetailBindingImpl;
import com.jalsanor.databinding.TopUpBindingImpl;
import com.jalsanor.databinding.ModifyPaymentPasswordBindingImpl;
import com.jalsanor.databinding.AboutUsBindingImpl;
import com.jalsanor.databinding.ActivityServicePackageBindingImpl;
import com.jalsanor.databinding.ConsultationRecordDetailBindingImpl;
import com.jalsanor.databinding.FeedbackBindingImpl;
import com.jalsanor.databinding.LocalRecordDetailBindingImpl;
import com.jalsanor.databinding.PasswordSettingBindingImpl;
import com.jalsanor.databinding.RecordSetupBindingImpl;
import com.jalsanor.databinding.SetupBindingImpl;
import com.jalsanor.databinding.SetupListDetailsBindingImpl;
import com.jalsanor.databinding.ActivityPdfViewBindingImpl;
import com.jalsanor.databinding.SplashBindingImpl;
import com.jalsanor.databinding.Activate3gBindingImpl;
import com.jalsanor.databinding.BoundDeviceBindingImpl;
import com.jalsanor.databinding.MyPackageBindingImpl;
import com.jalsanor.databinding.ActivityCheckPrepareBindingImpl;
import com.jalsanor.databinding.ActivityOrganizationDetailBindingImpl;
import com.jalsanor.databinding.OrganizationRvItemBindingImpl;
import com.jalsanor.databinding.ActivityOffLineEcgRvItemBindingImpl;
import com.jalsanor.databinding.AlreadyBoundDeviceHeadBindingImpl;
import com.jalsanor.databinding.ApplyConsultationDialogBindingImpl;
import com.jalsanor.databinding.MedicalOrderItemBindingImpl;
import com.jalsanor.databinding.NotificationItemBindingImpl;
import com.jalsanor.databinding.ActivityDoctorBindingImpl;
import com.jalsanor.databinding.ActivityReservationBindingImpl;
import com.jalsanor.databinding.ActivityServicePackageDetailBindingImpl;
import com.jalsanor.databinding.ActivityServicePackageDetailRvItemBindingImpl;
import com.jalsanor.databinding.ActivityServicePackageRvItemBindingImpl;
import com.jalsanor.databinding.DialogPayRvItemBindingImpl;
import com.jalsanor.databinding.IntroductionRecordBindingImpl;
import com.jalsanor.databinding.ReportDetailRvItemBindingImpl;
import com.jalsanor.databinding.ReportDetailTvItemSubBindingImpl;
import com.jalsanor.databinding.SetupRvItemBindingImpl;
import com.jalsanor.databinding.ActivityBoughtServicePackageDetailBindingImpl;
import com.jalsanor.databinding.ActivityBoughtServicePackageDetailRvItemBindingImpl;
import com.jalsanor.databinding.ActivityBoughtServicePackageRvItemBindingImpl;
import com.jalsanor.databinding.DeviceSelectRvItemBindingImpl;
import com.jalsanor.databinding.ModifyAccountInfoBindingImpl;
import com.jalsanor.databinding.RegisterBindingImpl;
import com.jalsanor.databinding.Activate3gItemBindingImpl;
import com.jalsanor.databinding.AlreadyBoundDeviceItemBindingImpl;
import com.jalsanor.databinding.BoundDeviceHeadBindingImpl;
import com.jalsanor.databinding.MyPackageItemBindingImpl;
import com.jalsanor.databinding.ActivityCheckPrepareRvItemHeadBindingImpl;
import com.jalsanor.databinding.ActivityOffLineEcgBindingImpl;
import com.jalsanor.databinding.LocalRecordGroupBindingImpl;
import com.jalsanor.databinding.LocalRecordChildBindingImpl;
import com.jalsanor.databinding.RemoteRecordGroupBindingImpl;
import com.jalsanor.databinding.RemoteRecordChildBindingImpl;
import com.jalsanor.databinding.ActivityCheckingBindingImpl;
import com.jalsanor.databinding.ActivityCheckingNleadBindingImpl;
import com.jalsanor.databinding.ActivityCheckingHolterBindingImpl;
import com.jalsanor.databinding.ActivityCheckingIschemiaBindingImpl;
import com.jalsanor.databinding.ActivityCheckingSeatCoverBindingImpl;
import com.jalsanor.databinding.ActivityLocalRecordNativeDetailBindingImpl;
import com.jalsanor.databinding.DialogPayBindingImpl;
import com.jalsanor.databinding.CheckFinishBindingImpl;
import com.jalsanor.databinding.CheckDeviceResultBindingImpl;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUT_TOOLBAR = 1;
  private static final int LAYOUT_EMPTY_VIEW = 2;
  private static final int LAYOUT_ACTIVITY_BILL = 3;
  private static final int LAYOUT_ACTIVITY_BILL_RV_ITEM = 4;
  private static final int LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE = 5;
  private static final int LAYOUT_ACTIVITY_MY_WALLET = 6;
  private static final int LAYOUT_ACTIVITY_MY_WALLET_RV_ITEM_HEAD = 7;
  private static final int LAYOUT_ACTIVITY_MEDICAL_ORDER_DETAIL = 8;
  private static final int LAYOUT_ACTIVITY_MESSAGE = 9;
  private static final int LAYOUT_ACTIVITY_NOTIFICATION_DETAIL = 10;
  private static final int LAYOUT_ACTIVITY_TOPUP = 11;
  private static final int LAYOUT_ACTIVITY_MODIFY_PAYMENT_PASSWORD = 12;
  private static final int LAYOUT_ACTIVITY_ABOUT_US = 13;
  private static final int LAYOUT_ACTIVITY_SERVICE_PACKAGE = 14;
  private static final int LAYOUT_ACTIVITY_CONSULTATION_RECORD_DETAIL = 15;
  private static final int LAYOUT_ACTIVITY_FEEDBACK = 16;
  private static final int LAYOUT_ACTIVITY_LOCAL_RECORD_DETAIL = 17;
  private static final int LAYOUT_ACTIVITY_PASSWORD_SETTING = 18;
  private static final int LAYOUT_ACTIVITY_SETUP_RECORD = 19;
  private static final int LAYOUT_ACTIVITY_SETUP = 20;
  private static final int LAYOUT_ACTIVITY_SETUP_LIST_DETAILS = 21;
  private static final int LAYOUT_ACTIVITY_PDF_VIEW = 22;
  private static final int LAYOUT_ACTIVITY_SPLASH = 23;
  private static final int LAYOUT_ACTIVITY_ACTIVATE_3G = 24;
  private static final int LAYOUT_ACTIVITY_BOUND_DEVICE = 25;
  private static final int LAYOUT_ACTIVITY_MY_PACKAGE = 26;
  private static final int LAYOUT_ACTIVITY_CHECK_PREPARE = 27;
  private static final int LAYOUT_ACTIVITY_ORGANIZATION_DETAIL = 28;
  private static final int LAYOUT_ACTIVITY_ORGANIZATION_RV_ITEM = 29;
  private static final int LAYOUT_ACTIVITY_OFFLINE_ECG_RV_ITEM = 30;
  private static final int LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM_HEAD = 31;
  private static final int LAYOUT_ACTIVITY_APPLY_CONSULTATION_DIALOG = 32;
  private static final int LAYOUT_FRAGMENT_MEDICAL_ORDER_RV_ITEM = 33;
  private static final int LAYOUT_FRAGMENT_NOTIFICATION_RV_ITEM = 34;
  private static final int LAYOUT_ACTIVITY_DOCTOR = 35;
  private static final int LAYOUT_ACTIVITY_RESERVATION = 36;
  private static final int LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL = 37;
  private static final int LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL_RV_ITEM = 38;
  private static final int LAYOUT_ACTIVITY_SERVICE_PACKAGE_RV_ITEM = 39;
  private static final int LAYOUT_DIALOG_PAY_RV_ITEM = 40;
  private static final int LAYOUT_ACTIVITY_RECORD_INTRODUCTION = 41;
  private static final int LAYOUT_REPORT_DETAIL_RV_ITEM = 42;
  private static final int LAYOUT_REPORT_DETAIL_TV_ITEM_SUB = 43;
  private static final int LAYOUT_ACTIVITY_SETUP_RV_ITEM = 44;
  private static final int LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL = 45;
  private static final int LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL_RV_ITEM = 46;
  private static final int LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_RV_ITEM = 47;
  private static final int LAYOUT_DEVICE_SELECT_RV_ITEM = 48;
  private static final int LAYOUT_ACTIVITY_MODIFY_ACCOUNT_INFO = 49;
  private static final int LAYOUT_ACTIVITY_REGISTER = 50;
  private static final int LAYOUT_ACTIVITY_ACTIVATE_3G_RV_ITEM = 51;
  private static final int LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM = 52;
  private static final int LAYOUT_ACTIVITY_BOUND_DEVICE_RV_ITEM_HEAD = 53;
  private static final int LAYOUT_ACTIVITY_MY_PACKAGE_RV_ITEM = 54;
  private static final int LAYOUT_ACTIVITY_CHECK_PREPARE_RV_ITEM_HEAD = 55;
  private static final int LAYOUT_ACTIVITY_OFFLINE_ECG = 56;
  private static final int LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM = 57;
  private static final int LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM_SUB = 58;
  private static final int LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM = 59;
  private static final int LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM_SUB = 60;
  private static final int LAYOUT_ACTIVITY_CHECKING = 61;
  private static final int LAYOUT_ACTIVITY_CHECKING_NLEAD = 62;
  private static final int LAYOUT_ACTIVITY_CHECKING_HOLTER = 63;
  private static final int LAYOUT_ACTIVITY_CHECKING_ISCHEMIA = 64;
  private static final int LAYOUT_ACTIVITY_CHECKING_SEAT_COVER = 65;
  private static final int LAYOUT_ACTIVITY_LOCAL_RECORD_NATIVE_DETAIL = 66;
  private static final int LAYOUT_DIALOG_PAY = 67;
  private static final int LAYOUT_ACTIVITY_CHECK_FINISH = 68;
  private static final int LAYOUT_ACTIVITY_CHECK_DEVICE_RESULT = 69;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(69);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.layout_toolbar, LAYOUT_LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.empty_view, LAYOUT_EMPTY_VIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bill, LAYOUT_ACTIVITY_BILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bill_rv_item, LAYOUT_ACTIVITY_BILL_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bought_service_package, LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_my_wallet, LAYOUT_ACTIVITY_MY_WALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_my_wallet_rv_item_head, LAYOUT_ACTIVITY_MY_WALLET_RV_ITEM_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_medical_order_detail, LAYOUT_ACTIVITY_MEDICAL_ORDER_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_message, LAYOUT_ACTIVITY_MESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_notification_detail, LAYOUT_ACTIVITY_NOTIFICATION_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_topup, LAYOUT_ACTIVITY_TOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_modify_payment_password, LAYOUT_ACTIVITY_MODIFY_PAYMENT_PASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_about_us, LAYOUT_ACTIVITY_ABOUT_US);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_service_package, LAYOUT_ACTIVITY_SERVICE_PACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_consultation_record_detail, LAYOUT_ACTIVITY_CONSULTATION_RECORD_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_feedback, LAYOUT_ACTIVITY_FEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_local_record_detail, LAYOUT_ACTIVITY_LOCAL_RECORD_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_password_setting, LAYOUT_ACTIVITY_PASSWORD_SETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_setup_record, LAYOUT_ACTIVITY_SETUP_RECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_setup, LAYOUT_ACTIVITY_SETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_setup_list_details, LAYOUT_ACTIVITY_SETUP_LIST_DETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_pdf_view, LAYOUT_ACTIVITY_PDF_VIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_splash, LAYOUT_ACTIVITY_SPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_activate_3g, LAYOUT_ACTIVITY_ACTIVATE_3G);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bound_device, LAYOUT_ACTIVITY_BOUND_DEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_my_package, LAYOUT_ACTIVITY_MY_PACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_check_prepare, LAYOUT_ACTIVITY_CHECK_PREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_organization_detail, LAYOUT_ACTIVITY_ORGANIZATION_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_organization_rv_item, LAYOUT_ACTIVITY_ORGANIZATION_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_offline_ecg_rv_item, LAYOUT_ACTIVITY_OFFLINE_ECG_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.alreay_bound_device_rv_item_head, LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_apply_consultation_dialog, LAYOUT_ACTIVITY_APPLY_CONSULTATION_DIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_medical_order_rv_item, LAYOUT_FRAGMENT_MEDICAL_ORDER_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_notification_rv_item, LAYOUT_FRAGMENT_NOTIFICATION_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_doctor, LAYOUT_ACTIVITY_DOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_reservation, LAYOUT_ACTIVITY_RESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_service_package_detail, LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_service_package_detail_rv_item, LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_service_package_rv_item, LAYOUT_ACTIVITY_SERVICE_PACKAGE_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.dialog_pay_rv_item, LAYOUT_DIALOG_PAY_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_record_introduction, LAYOUT_ACTIVITY_RECORD_INTRODUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.report_detail_rv_item, LAYOUT_REPORT_DETAIL_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.report_detail_tv_item_sub, LAYOUT_REPORT_DETAIL_TV_ITEM_SUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_setup_rv_item, LAYOUT_ACTIVITY_SETUP_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bought_service_package_detail, LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bought_service_package_detail_rv_item, LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bought_service_package_rv_item, LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.device_select_rv_item, LAYOUT_DEVICE_SELECT_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_modify_account_info, LAYOUT_ACTIVITY_MODIFY_ACCOUNT_INFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_register, LAYOUT_ACTIVITY_REGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_activate_3g_rv_item, LAYOUT_ACTIVITY_ACTIVATE_3G_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.alreay_bound_device_rv_item, LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_bound_device_rv_item_head, LAYOUT_ACTIVITY_BOUND_DEVICE_RV_ITEM_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_my_package_rv_item, LAYOUT_ACTIVITY_MY_PACKAGE_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_check_prepare_rv_item_head, LAYOUT_ACTIVITY_CHECK_PREPARE_RV_ITEM_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_offline_ecg, LAYOUT_ACTIVITY_OFFLINE_ECG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_local_record_rv_item, LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_local_record_rv_item_sub, LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM_SUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_remote_record_rv_item, LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.fragment_remote_record_rv_item_sub, LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM_SUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_checking, LAYOUT_ACTIVITY_CHECKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_checking_nlead, LAYOUT_ACTIVITY_CHECKING_NLEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_checking_holter, LAYOUT_ACTIVITY_CHECKING_HOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_checking_ischemia, LAYOUT_ACTIVITY_CHECKING_ISCHEMIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_checking_seat_cover, LAYOUT_ACTIVITY_CHECKING_SEAT_COVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_local_record_native_detail, LAYOUT_ACTIVITY_LOCAL_RECORD_NATIVE_DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.dialog_pay, LAYOUT_DIALOG_PAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_check_finish, LAYOUT_ACTIVITY_CHECK_FINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsanor.R.layout.activity_check_device_result, LAYOUT_ACTIVITY_CHECK_DEVICE_RESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUT_TOOLBAR: {
          if ("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTY_VIEW: {
          if ("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BILL: {
          if ("layout/activity_bill_0".equals(tag)) {
            return new ActivityBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BILL_RV_ITEM: {
          if ("layout/activity_bill_rv_item_0".equals(tag)) {
            return new ActivityBillRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bill_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE: {
          if ("layout/activity_bought_service_package_0".equals(tag)) {
            return new ActivityBoughtServicePackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bought_service_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MY_WALLET: {
          if ("layout/activity_my_wallet_0".equals(tag)) {
            return new ActivityMyWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MY_WALLET_RV_ITEM_HEAD: {
          if ("layout/activity_my_wallet_rv_item_head_0".equals(tag)) {
            return new ActivityMyWalletRvItemHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_wallet_rv_item_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MEDICAL_ORDER_DETAIL: {
          if ("layout/activity_medical_order_detail_0".equals(tag)) {
            return new MedicalOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_medical_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new MessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_NOTIFICATION_DETAIL: {
          if ("layout/activity_notification_detail_0".equals(tag)) {
            return new NotificationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_TOPUP: {
          if ("layout/activity_topup_0".equals(tag)) {
            return new TopUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MODIFY_PAYMENT_PASSWORD: {
          if ("layout/activity_modify_payment_password_0".equals(tag)) {
            return new ModifyPaymentPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_payment_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ABOUT_US: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new AboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SERVICE_PACKAGE: {
          if ("layout/activity_service_package_0".equals(tag)) {
            return new ActivityServicePackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CONSULTATION_RECORD_DETAIL: {
          if ("layout/activity_consultation_record_detail_0".equals(tag)) {
            return new ConsultationRecordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_consultation_record_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_FEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_LOCAL_RECORD_DETAIL: {
          if ("layout/activity_local_record_detail_0".equals(tag)) {
            return new LocalRecordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_record_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PASSWORD_SETTING: {
          if ("layout/activity_password_setting_0".equals(tag)) {
            return new PasswordSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SETUP_RECORD: {
          if ("layout/activity_setup_record_0".equals(tag)) {
            return new RecordSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SETUP: {
          if ("layout/activity_setup_0".equals(tag)) {
            return new SetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SETUP_LIST_DETAILS: {
          if ("layout/activity_setup_list_details_0".equals(tag)) {
            return new SetupListDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_list_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PDF_VIEW: {
          if ("layout/activity_pdf_view_0".equals(tag)) {
            return new ActivityPdfViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ACTIVATE_3G: {
          if ("layout/activity_activate_3g_0".equals(tag)) {
            return new Activate3gBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activate_3g is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUND_DEVICE: {
          if ("layout/activity_bound_device_0".equals(tag)) {
            return new BoundDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bound_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MY_PACKAGE: {
          if ("layout/activity_my_package_0".equals(tag)) {
            return new MyPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECK_PREPARE: {
          if ("layout/activity_check_prepare_0".equals(tag)) {
            return new ActivityCheckPrepareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_prepare is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ORGANIZATION_DETAIL: {
          if ("layout/activity_organization_detail_0".equals(tag)) {
            return new ActivityOrganizationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_organization_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ORGANIZATION_RV_ITEM: {
          if ("layout/activity_organization_rv_item_0".equals(tag)) {
            return new OrganizationRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_organization_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_OFFLINE_ECG_RV_ITEM: {
          if ("layout/activity_offline_ecg_rv_item_0".equals(tag)) {
            return new ActivityOffLineEcgRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_ecg_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM_HEAD: {
          if ("layout/alreay_bound_device_rv_item_head_0".equals(tag)) {
            return new AlreadyBoundDeviceHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alreay_bound_device_rv_item_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_APPLY_CONSULTATION_DIALOG: {
          if ("layout/activity_apply_consultation_dialog_0".equals(tag)) {
            return new ApplyConsultationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_consultation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_MEDICAL_ORDER_RV_ITEM: {
          if ("layout/fragment_medical_order_rv_item_0".equals(tag)) {
            return new MedicalOrderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_medical_order_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_NOTIFICATION_RV_ITEM: {
          if ("layout/fragment_notification_rv_item_0".equals(tag)) {
            return new NotificationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_DOCTOR: {
          if ("layout/activity_doctor_0".equals(tag)) {
            return new ActivityDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_RESERVATION: {
          if ("layout/activity_reservation_0".equals(tag)) {
            return new ActivityReservationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL: {
          if ("layout/activity_service_package_detail_0".equals(tag)) {
            return new ActivityServicePackageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_package_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SERVICE_PACKAGE_DETAIL_RV_ITEM: {
          if ("layout/activity_service_package_detail_rv_item_0".equals(tag)) {
            return new ActivityServicePackageDetailRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_package_detail_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SERVICE_PACKAGE_RV_ITEM: {
          if ("layout/activity_service_package_rv_item_0".equals(tag)) {
            return new ActivityServicePackageRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_package_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_PAY_RV_ITEM: {
          if ("layout/dialog_pay_rv_item_0".equals(tag)) {
            return new DialogPayRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_RECORD_INTRODUCTION: {
          if ("layout/activity_record_introduction_0".equals(tag)) {
            return new IntroductionRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record_introduction is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORT_DETAIL_RV_ITEM: {
          if ("layout/report_detail_rv_item_0".equals(tag)) {
            return new ReportDetailRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_detail_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORT_DETAIL_TV_ITEM_SUB: {
          if ("layout/report_detail_tv_item_sub_0".equals(tag)) {
            return new ReportDetailTvItemSubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_detail_tv_item_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SETUP_RV_ITEM: {
          if ("layout/activity_setup_rv_item_0".equals(tag)) {
            return new SetupRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL: {
          if ("layout/activity_bought_service_package_detail_0".equals(tag)) {
            return new ActivityBoughtServicePackageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bought_service_package_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_DETAIL_RV_ITEM: {
          if ("layout/activity_bought_service_package_detail_rv_item_0".equals(tag)) {
            return new ActivityBoughtServicePackageDetailRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bought_service_package_detail_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUGHT_SERVICE_PACKAGE_RV_ITEM: {
          if ("layout/activity_bought_service_package_rv_item_0".equals(tag)) {
            return new ActivityBoughtServicePackageRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bought_service_package_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICE_SELECT_RV_ITEM: {
          if ("layout/device_select_rv_item_0".equals(tag)) {
            return new DeviceSelectRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_select_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MODIFY_ACCOUNT_INFO: {
          if ("layout/activity_modify_account_info_0".equals(tag)) {
            return new ModifyAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_REGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new RegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ACTIVATE_3G_RV_ITEM: {
          if ("layout/activity_activate_3g_rv_item_0".equals(tag)) {
            return new Activate3gItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activate_3g_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALREAY_BOUND_DEVICE_RV_ITEM: {
          if ("layout/alreay_bound_device_rv_item_0".equals(tag)) {
            return new AlreadyBoundDeviceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alreay_bound_device_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_BOUND_DEVICE_RV_ITEM_HEAD: {
          if ("layout/activity_bound_device_rv_item_head_0".equals(tag)) {
            return new BoundDeviceHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bound_device_rv_item_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MY_PACKAGE_RV_ITEM: {
          if ("layout/activity_my_package_rv_item_0".equals(tag)) {
            return new MyPackageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_package_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECK_PREPARE_RV_ITEM_HEAD: {
          if ("layout/activity_check_prepare_rv_item_head_0".equals(tag)) {
            return new ActivityCheckPrepareRvItemHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_prepare_rv_item_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_OFFLINE_ECG: {
          if ("layout/activity_offline_ecg_0".equals(tag)) {
            return new ActivityOffLineEcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_ecg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM: {
          if ("layout/fragment_local_record_rv_item_0".equals(tag)) {
            return new LocalRecordGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_record_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_LOCAL_RECORD_RV_ITEM_SUB: {
          if ("layout/fragment_local_record_rv_item_sub_0".equals(tag)) {
            return new LocalRecordChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_record_rv_item_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM: {
          if ("layout/fragment_remote_record_rv_item_0".equals(tag)) {
            return new RemoteRecordGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_record_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_REMOTE_RECORD_RV_ITEM_SUB: {
          if ("layout/fragment_remote_record_rv_item_sub_0".equals(tag)) {
            return new RemoteRecordChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_record_rv_item_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECKING: {
          if ("layout/activity_checking_0".equals(tag)) {
            return new ActivityCheckingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECKING_NLEAD: {
          if ("layout/activity_checking_nlead_0".equals(tag)) {
            return new ActivityCheckingNleadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_nlead is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECKING_HOLTER: {
          if ("layout/activity_checking_holter_0".equals(tag)) {
            return new ActivityCheckingHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECKING_ISCHEMIA: {
          if ("layout/activity_checking_ischemia_0".equals(tag)) {
            return new ActivityCheckingIschemiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_ischemia is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECKING_SEAT_COVER: {
          if ("layout/activity_checking_seat_cover_0".equals(tag)) {
            return new ActivityCheckingSeatCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_seat_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_LOCAL_RECORD_NATIVE_DETAIL: {
          if ("layout/activity_local_record_native_detail_0".equals(tag)) {
            return new ActivityLocalRecordNativeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_record_native_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_PAY: {
          if ("layout/dialog_pay_0".equals(tag)) {
            return new DialogPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECK_FINISH: {
          if ("layout/activity_check_finish_0".equals(tag)) {
            return new CheckFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHECK_DEVICE_RESULT: {
          if ("layout/activity_check_device_result_0".equals(tag)) {
            return new CheckDeviceResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_device_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "bill");
      sKeys.put(3, "device");
      sKeys.put(4, "entity");
      sKeys.put(5, "group");
      sKeys.put(6, "header");
      sKeys.put(7, "item");
      sKeys.put(8, "message");
      sKeys.put(9, "order");
      sKeys.put(10, "organization");
      sKeys.put(11, "packageBean");
      sKeys.put(12, "record");
      sKeys.put(13, "service");
      sKeys.put(14, "type");
      sKeys.put(15, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(69);

    static {
      sKeys.put("layout/layout_toolbar_0", com.jalsanor.R.layout.layout_toolbar);
      sKeys.put("layout/empty_view_0", com.jalsanor.R.layout.empty_view);
      sKeys.put("layout/activity_bill_0", com.jalsanor.R.layout.activity_bill);
      sKeys.put("layout/activity_bill_rv_item_0", com.jalsanor.R.layout.activity_bill_rv_item);
      sKeys.put("layout/activity_bought_service_package_0", com.jalsanor.R.layout.activity_bought_service_package);
      sKeys.put("layout/activity_my_wallet_0", com.jalsanor.R.layout.activity_my_wallet);
      sKeys.put("layout/activity_my_wallet_rv_item_head_0", com.jalsanor.R.layout.activity_my_wallet_rv_item_head);
      sKeys.put("layout/activity_medical_order_detail_0", com.jalsanor.R.layout.activity_medical_order_detail);
      sKeys.put("layout/activity_message_0", com.jalsanor.R.layout.activity_message);
      sKeys.put("layout/activity_notification_detail_0", com.jalsanor.R.layout.activity_notification_detail);
      sKeys.put("layout/activity_topup_0", com.jalsanor.R.layout.activity_topup);
      sKeys.put("layout/activity_modify_payment_password_0", com.jalsanor.R.layout.activity_modify_payment_password);
      sKeys.put("layout/activity_about_us_0", com.jalsanor.R.layout.activity_about_us);
      sKeys.put("layout/activity_service_package_0", com.jalsanor.R.layout.activity_service_package);
      sKeys.put("layout/activity_consultation_record_detail_0", com.jalsanor.R.layout.activity_consultation_record_detail);
      sKeys.put("layout/activity_feedback_0", com.jalsanor.R.layout.activity_feedback);
      sKeys.put("layout/activity_local_record_detail_0", com.jalsanor.R.layout.activity_local_record_detail);
      sKeys.put("layout/activity_password_setting_0", com.jalsanor.R.layout.activity_password_setting);
      sKeys.put("layout/activity_setup_record_0", com.jalsanor.R.layout.activity_setup_record);
      sKeys.put("layout/activity_setup_0", com.jalsanor.R.layout.activity_setup);
      sKeys.put("layout/activity_setup_list_details_0", com.jalsanor.R.layout.activity_setup_list_details);
      sKeys.put("layout/activity_pdf_view_0", com.jalsanor.R.layout.activity_pdf_view);
      sKeys.put("layout/activity_splash_0", com.jalsanor.R.layout.activity_splash);
      sKeys.put("layout/activity_activate_3g_0", com.jalsanor.R.layout.activity_activate_3g);
      sKeys.put("layout/activity_bound_device_0", com.jalsanor.R.layout.activity_bound_device);
      sKeys.put("layout/activity_my_package_0", com.jalsanor.R.layout.activity_my_package);
      sKeys.put("layout/activity_check_prepare_0", com.jalsanor.R.layout.activity_check_prepare);
      sKeys.put("layout/activity_organization_detail_0", com.jalsanor.R.layout.activity_organization_detail);
      sKeys.put("layout/activity_organization_rv_item_0", com.jalsanor.R.layout.activity_organization_rv_item);
      sKeys.put("layout/activity_offline_ecg_rv_item_0", com.jalsanor.R.layout.activity_offline_ecg_rv_item);
      sKeys.put("layout/alreay_bound_device_rv_item_head_0", com.jalsanor.R.layout.alreay_bound_device_rv_item_head);
      sKeys.put("layout/activity_apply_consultation_dialog_0", com.jalsanor.R.layout.activity_apply_consultation_dialog);
      sKeys.put("layout/fragment_medical_order_rv_item_0", com.jalsanor.R.layout.fragment_medical_order_rv_item);
      sKeys.put("layout/fragment_notification_rv_item_0", com.jalsanor.R.layout.fragment_notification_rv_item);
      sKeys.put("layout/activity_doctor_0", com.jalsanor.R.layout.activity_doctor);
      sKeys.put("layout/activity_reservation_0", com.jalsanor.R.layout.activity_reservation);
      sKeys.put("layout/activity_service_package_detail_0", com.jalsanor.R.layout.activity_service_package_detail);
      sKeys.put("layout/activity_service_package_detail_rv_item_0", com.jalsanor.R.layout.activity_service_package_detail_rv_item);
      sKeys.put("layout/activity_service_package_rv_item_0", com.jalsanor.R.layout.activity_service_package_rv_item);
      sKeys.put("layout/dialog_pay_rv_item_0", com.jalsanor.R.layout.dialog_pay_rv_item);
      sKeys.put("layout/activity_record_introduction_0", com.jalsanor.R.layout.activity_record_introduction);
      sKeys.put("layout/report_detail_rv_item_0", com.jalsanor.R.layout.report_detail_rv_item);
      sKeys.put("layout/report_detail_tv_item_sub_0", com.jalsanor.R.layout.report_detail_tv_item_sub);
      sKeys.put("layout/activity_setup_rv_item_0", com.jalsanor.R.layout.activity_setup_rv_item);
      sKeys.put("layout/activity_bought_service_package_detail_0", com.jalsanor.R.layout.activity_bought_service_package_detail);
      sKeys.put("layout/activity_bought_service_package_detail_rv_item_0", com.jalsanor.R.layout.activity_bought_service_package_detail_rv_item);
      sKeys.put("layout/activity_bought_service_package_rv_item_0", com.jalsanor.R.layout.activity_bought_service_package_rv_item);
      sKeys.put("layout/device_select_rv_item_0", com.jalsanor.R.layout.device_select_rv_item);
      sKeys.put("layout/activity_modify_account_info_0", com.jalsanor.R.layout.activity_modify_account_info);
      sKeys.put("layout/activity_register_0", com.jalsanor.R.layout.activity_register);
      sKeys.put("layout/activity_activate_3g_rv_item_0", com.jalsanor.R.layout.activity_activate_3g_rv_item);
      sKeys.put("layout/alreay_bound_device_rv_item_0", com.jalsanor.R.layout.alreay_bound_device_rv_item);
      sKeys.put("layout/activity_bound_device_rv_item_head_0", com.jalsanor.R.layout.activity_bound_device_rv_item_head);
      sKeys.put("layout/activity_my_package_rv_item_0", com.jalsanor.R.layout.activity_my_package_rv_item);
      sKeys.put("layout/activity_check_prepare_rv_item_head_0", com.jalsanor.R.layout.activity_check_prepare_rv_item_head);
      sKeys.put("layout/activity_offline_ecg_0", com.jalsanor.R.layout.activity_offline_ecg);
      sKeys.put("layout/fragment_local_record_rv_item_0", com.jalsanor.R.layout.fragment_local_record_rv_item);
      sKeys.put("layout/fragment_local_record_rv_item_sub_0", com.jalsanor.R.layout.fragment_local_record_rv_item_sub);
      sKeys.put("layout/fragment_remote_record_rv_item_0", com.jalsanor.R.layout.fragment_remote_record_rv_item);
      sKeys.put("layout/fragment_remote_record_rv_item_sub_0", com.jalsanor.R.layout.fragment_remote_record_rv_item_sub);
      sKeys.put("layout/activity_checking_0", com.jalsanor.R.layout.activity_checking);
      sKeys.put("layout/activity_checking_nlead_0", com.jalsanor.R.layout.activity_checking_nlead);
      sKeys.put("layout/activity_checking_holter_0", com.jalsanor.R.layout.activity_checking_holter);
      sKeys.put("layout/activity_checking_ischemia_0", com.jalsanor.R.layout.activity_checking_ischemia);
      sKeys.put("layout/activity_checking_seat_cover_0", com.jalsanor.R.layout.activity_checking_seat_cover);
      sKeys.put("layout/activity_local_record_native_detail_0", com.jalsanor.R.layout.activity_local_record_native_detail);
      sKeys.put("layout/dialog_pay_0", com.jalsanor.R.layout.dialog_pay);
      sKeys.put("layout/activity_check_finish_0", com.jalsanor.R.layout.activity_check_finish);
      sKeys.put("layout/activity_check_device_result_0", com.jalsanor.R.layout.activity_check_device_result);
    }
  }
}
