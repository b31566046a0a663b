/*
 * Parses a JSON text into an object that maps keys to endpoint address strings, and hands those
 * addresses out through one getter per endpoint. Each getter reads its key from the JSON the first
 * time it is asked and caches the value in its own field, so later calls skip the lookup. A
 * missing key yields an empty string from optString, which counts as unset and is looked up again
 * on the next call. getBanner is the one getter that never reads the JSON and uses a fixed address
 * instead.
 */
package com.jalsanor.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalsanor.network.HttpStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /**
     * Parsed JSON that every getter except getBanner reads from; it must be non-null whenever a
     * getter's field is still empty, or the optString call throws a NullPointerException.
     */
    private JSONObject config;

    /**
     * Each String field below caches the value of one JSON key; the key is named in the matching
     * getter, and field and key names often differ, e.g. verifyCode is read from
     * patient_password_reset.
     */
    private String login; // 登录
    private String canRegister; // 是否能注册
    private String register; // 注册
    private String verifyCode; // 获取验证码
    private String versionUpdate; // 软件版本升级
    private String bindDocor; // 绑定医院
    private String serviceList; // 服务?
    private String addActivity; // 添加活动
    private String activityList; // 活动列表
    private String addRecord; // 添加病历
    private String addRecordVerify; // 添加病历验证
    private String medicalOrderList; // 医嘱列表
    private String uploadFile; // 上传文件
    private String startUpload; // 开始上传
    private String appendUpload; // 上传方式file_append
    private String endUpload; // 结束上传
    private String fileInfo; // 已上传文件
    private String organizationList; // 机构列表
    private String organizationDetail; // 机构详情
    private String packageList; // 套餐列表
    private String payOrder; // 购买套餐
    private String alipayNotifyUrl; // 支付宝回调
    private String paypalCallback;
    private String bill; // 账单
    private String balance; // 获取余额
    private String updateAccountInfo; // 更新账号信息
    private String verifyWallet; // 验证钱包
    private String updateMessage; // 更新信息
    private String applyConsultation; // 申请会诊
    private String modifyPassword;
    private String modifyWalletPassword;
    private String messageList; // 消息列表
    private String myPackageList; // 我的套餐
    private String unbindDotcor; // 解绑定医生
    private String reportDetails; // 学习中心等报告的内容
    private String replyInvite; // 回复邀请
    private String banner; // 广告图
    private String uploadFace; // 详细资料上传头像
    private String bindDevice; // 绑定设备
    private String statisticsList; // 统计数据列表
    private String boundDeviceList; // 已绑定设备列表
    private String recordList; // 病历列表

    /**
     * The argument is parsed as JSON text, not fetched; a malformed string prints its stack trace
     * and then throws whatever HttpStatus.fromThrowable builds from the JSONException, so no
     * Config is returned without a parsed object.
     */
    public Config(String url) {
        try {
            config = new JSONObject(url);
        } catch (JSONException e) {
            e.printStackTrace();
            throw HttpStatus.fromThrowable(e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    /**
     * Replacing the JSON does not clear values the getters have already cached; only fields that
     * are still empty read from the new object.
     */
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Pattern shared by the getters below: TextUtils.isEmpty treats both null and an empty string
     * as unset, so the first call fills the field, while a key absent from the JSON returns an
     * empty string and is looked up again on every call.
     */
    public String getLogin() {
        if (TextUtils.isEmpty(login))
            login = config.optString("patient_login");
        return login;
    }

    public String getCanRegister() {
        if (TextUtils.isEmpty(canRegister))
            canRegister = config.optString("patient_can_register");
        return canRegister;
    }

    public String getRegister() {
        if (TextUtils.isEmpty(register))
            register = config.optString("patient_register");
        return register;
    }

    public String getVerifyCode() {
        if (TextUtils.isEmpty(verifyCode))
            verifyCode = config.optString("patient_password_reset");
        return verifyCode;
    }

    /**
     * Fields and keys are paired by hand in each getter, so if the key text differs from the JSON,
     * the lookup yields an empty string with no error; here the key is system_version2.
     */
    public String getVersionUpdate() {
        if (TextUtils.isEmpty(versionUpdate))
            versionUpdate = config.optString("system_version2");
        return versionUpdate;
    }

    public String getBindDoctor() {
        if (TextUtils.isEmpty(bindDocor))
            bindDocor = config.optString("patient_bindorg");
        return bindDocor;
    }

    public String getServiceList() {
        if (TextUtils.isEmpty(serviceList))
            serviceList = config.optString("patient_service_list");
        return serviceList;
    }

    public String getAddActivity() {
        if (TextUtils.isEmpty(addActivity))
            addActivity = config.optString("patient_activity_add");
        return addActivity;
    }

    public String getActivityList() {
        if (TextUtils.isEmpty(activityList))
            activityList = config.optString("patient_activity");
        return activityList;
    }

    public String getAddRecord() {
        if (TextUtils.isEmpty(addRecord))
            addRecord = config.optString("record_add");
        return addRecord;
    }

    public String getAddRecordVerify() {
        if (TextUtils.isEmpty(addRecordVerify))
            addRecordVerify = config.optString("record_add_verify");
        return addRecordVerify;
    }

    public String getMedicalOrderList() {
        if (TextUtils.isEmpty(medicalOrderList))
            medicalOrderList = config.optString("patient_opinion");
        return medicalOrderList;
    }

    public String getUploadFile() {
        if (TextUtils.isEmpty(uploadFile))
            uploadFile = config.optString("file_upload");
        return uploadFile;
    }

    public String getStartUpload() {
        if (TextUtils.isEmpty(startUpload))
            startUpload = config.optString("file_start");
        return startUpload;
    }

    public String getAppendUpload() {
        if (TextUtils.isEmpty(appendUpload))
            appendUpload = config.optString("file_append");
        return appendUpload;
    }

    public String getEndUpload() {
        if (TextUtils.isEmpty(endUpload))
            endUpload = config.optString("file_end");
        return endUpload;
    }

    public String getFileInfo() {
        if (TextUtils.isEmpty(fileInfo))
            fileInfo = config.optString("file_info");
        return fileInfo;
    }

    /**
     * The key read here is organization_type, not a name that mentions a list.
     */
    public String getOrganizationList() {
        if (TextUtils.isEmpty(organizationList))
            organizationList = config.optString("organization_type");
        return organizationList;
    }

    public String getOrganizationDetail() {
        if (TextUtils.isEmpty(organizationDetail))
            organizationDetail = config.optString("organization_detail");
        return organizationDetail;
    }

    public String getPackageList() {
        if (TextUtils.isEmpty(packageList))
            packageList = config.optString("service_package");
        return packageList;
    }

    public String getPayOrder() {
        if (TextUtils.isEmpty(payOrder))
            payOrder = config.optString("patient_pay_order");
        return payOrder;
    }

    public String getAlipayNotifyUrl() {
        if (TextUtils.isEmpty(alipayNotifyUrl))
            alipayNotifyUrl = config.optString("patient_notify_url");
        return alipayNotifyUrl;
    }

    /**
     * Caches the value of paypal_appreback after the first non-empty read, like the other getters.
     */
    public String getPaypalCallback() {
        if (TextUtils.isEmpty(paypalCallback))
            paypalCallback = config.optString("paypal_appreback");
        return paypalCallback;
    }

    public String getBill() {
        if (TextUtils.isEmpty(bill))
            bill = config.optString("patient_wallet_history");
        return bill;
    }

    public String getBalance() {
        if (TextUtils.isEmpty(balance))
            balance = config.optString("patient_wallet");
        return balance;
    }

    public String getUpdateAccountInfo() {
        if (TextUtils.isEmpty(updateAccountInfo))
            updateAccountInfo = config.optString("patient_modify");
        return updateAccountInfo;
    }

    public String getVerifyWallet() {
        if (TextUtils.isEmpty(verifyWallet))
            verifyWallet = config.optString("patient_wallet_verify");
        return verifyWallet;
    }

    public String getUpdateMessage() {
        if (TextUtils.isEmpty(updateMessage))
            updateMessage = config.optString("patient_message_new");
        return updateMessage;
    }

    public String getApplyConsultation() {
        if (TextUtils.isEmpty(applyConsultation))
            applyConsultation = config.optString("consultation_apply");
        return applyConsultation;
    }

    public String getModifyPassword() {
        if (TextUtils.isEmpty(modifyPassword))
            modifyPassword = config.optString("patient_password_set_verifycode");
        return modifyPassword;
    }

    public String getModifyWalletPassword() {
        if (TextUtils.isEmpty(modifyWalletPassword))
            modifyWalletPassword = config.optString("patient_wallet_password");
        return modifyWalletPassword;
    }

    public String getMessageList() {
        if (TextUtils.isEmpty(messageList))
            messageList = config.optString("patient_message");
        return messageList;
    }

    public String getMyPackageList() {
        if (TextUtils.isEmpty(myPackageList))
            myPackageList = config.optString("service_order");
        return myPackageList;
    }

    public String getUnbindDoctor() {
        if (TextUtils.isEmpty(unbindDotcor))
            unbindDotcor = config.optString("patient_unbind");
        return unbindDotcor;
    }

    public String getReportDetails() {
        if (TextUtils.isEmpty(reportDetails))
            reportDetails = config.optString("report_details");
        return reportDetails;
    }

    public String getReplyInvite() {
        if (TextUtils.isEmpty(replyInvite))
            replyInvite = config.optString("patient_invite_agree");
        return replyInvite;
    }

    /**
     * Never consults the JSON: the first call stores a fixed address in the field, and because
     * that is never empty every later call returns it unchanged, even after setConfig.
     */
    public String getBanner() {
        if (TextUtils.isEmpty(banner))
            banner = "http://api.example:808/device/advertisement";
        return banner;
    }

    public String getUploadFace() {
        if (TextUtils.isEmpty(uploadFace))
            uploadFace = config.optString("patient_face");
        return uploadFace;
    }

    public String getBindDevice() {
        if (TextUtils.isEmpty(bindDevice))
            bindDevice = config.optString("patient_bind_gprs");
        return bindDevice;
    }

    /**
     * 获取统计数据列表
     *
     * @return 地址
     */
    public String getStatisticsList() {
        // Key is patientstatistic, written without an underscore, unlike most keys here.
        if (TextUtils.isEmpty(statisticsList))
            statisticsList = config.optString("patientstatistic"); // 统计
        return statisticsList == null ? "" : statisticsList;
    }

    /**
     * 获取已经绑定的设备列表
     *
     * @return 地址
     */
    public String getBoundDeviceList() {
        if (TextUtils.isEmpty(boundDeviceList))
            boundDeviceList = config.optString("patient_gprs_list");
        return boundDeviceList;
    }

    /**
     * 获取病历列表
     *
     * @return 地址
     */
    public String getRecordList() {
        // Reads record_get2; an empty result means the key was absent and will be looked up again
        // on the next call.
        if (TextUtils.isEmpty(recordList))
            recordList = config.optString("record_get2");
        return recordList;
    }

    /**
     * Delegates to the parsed JSON, so the output shows the raw key-to-address map rather than the
     * cached fields; it throws if config has been set to null.
     */
    @Override
    @NonNull
    public String toString() {
        return config.toString();
    }
}
