/*
 * Wraps each patient-side server endpoint in one blocking method: statistics, payment passwords
 * and orders, comments, activity and message lists, device binding, collections, service packages,
 * the wallet, consultations, vital-sign records and chunked file upload. Every method follows the
 * same sequence of inherited helpers. It calls newAction to start a fresh request and setAskUrl
 * with an address, mostly read from JalsaNorData.gConfigModel's data and in a few cases built from
 * baseUrl plus a fixed path. It then calls addParamter once per request value, and finally
 * getResult with the HTTP mode and the class the reply's data is parsed into. Any network or parse
 * failure propagates as the declared Exception.
 */
package com.torvovik.jalsanor.webserviceproxy;

import android.util.Log;

import com.torvovik.jalsanor.webserviceproxy.models.ConsultationPatientListResult;
import com.torvovik.jalsanor.webserviceproxy.models.FileModel;
import com.torvovik.jalsanor.webserviceproxy.models.RecordAddResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordListResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordStatisticsResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.AliModel;
import com.data.QSTModel;
import com.data.JalsaNorData;
import com.data.WxModel;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 患者接口调用
 *
 */
public class PatientServiceProxy extends CommonServiceProxy {
    //趋势统计
    public ResultModel<QSTModel> getstatistic5(int start_time, int end_time) throws Exception {
        // Sends the same request as getstatistic with a type other than 1 or 3: start and end go
        // out unchanged, and keyword carries the same fixed value.
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_statistic_type5());
        addParamter("start", start_time);
        addParamter("end", end_time);
        addParamter("keyword", "rrs");
        return getResult(HttpMethod.GET, QSTModel.class);
    }
    public ResultModel<QSTModel> getstatistic(int start_time, int end_time, int type) throws Exception {
        newAction();
        // The type only picks the address. 1 and 3 each have their own, and every other value,
        // such as 5, 0 or 2, falls through to the type-5 address. The parameters are identical for
        // all types.
        if (type == 1) {
            setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_statistic_type1());
        } else if (type == 3) {
            setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_statistic_type3());
        } else {
            setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_statistic_type5());
        }
        addParamter("start", start_time);
        addParamter("end", end_time);
        // The keyword here is the same fixed value as in getstatistic5.
        addParamter("keyword", "rrs");
        return getResult(HttpMethod.GET, QSTModel.class);
    }
    //设置支付密码
    public ResultModel<AliModel> setPassword(String password) throws Exception {
        newAction();
        // The reply data is read as AliModel, the same model the payment calls below use.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_password_set());
        addParamter("password", password);
        return getResult(HttpMethod.POST, AliModel.class);
    }
    //提交评论
    public ResultModel<AliModel> setCommentAdd(int cid, float score, String content)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_comment_add());
        // The score is a float, so it is boxed to Float, and a value such as 4.5f travels in
        // Java's float text form, 4.5.
        addParamter("cid", cid);
        addParamter("score", score);
        addParamter("content", content);
        return getResult(HttpMethod.POST, AliModel.class);
    }
    //提交用户行为数据
    public ResultModel<AliModel> getActHistory(int start_time, String type)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_activity_add());
        // Posts to the activity-add address. The second argument is sent under the key content,
        // not type.
        addParamter("start_time", start_time);
        addParamter("content", type);
        return getResult(HttpMethod.POST, AliModel.class);
    }
    //历史记录
    public ResultModel<AliModel> getAliPayHistory(int id, int size)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_wallet_history());
        // The first argument goes out under the key style, and size is passed through unchanged.
        addParamter("style", id);
        addParamter("size", size);
        return getResult(HttpMethod.GET, AliModel.class);
    }
    //支付宝支付订单
    public ResultModel<AliModel> getAliPay(float fee)throws Exception {
        newAction();
        // getAliPay and getAliPayWx post to the same order address. This one sends only the fee.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_pay_order());
        addParamter("fee", fee);
        return getResult(HttpMethod.GET, AliModel.class);
    }
    //微信支付订单
    public ResultModel<WxModel> getAliPayWx(float fee,int id, int size)throws Exception {
        newAction();
        // Unlike getAliPay, this sends id as pay_type and size as type, and parses the data as
        // WxModel instead of AliModel.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_pay_order());
        addParamter("fee", fee);
        addParamter("pay_type", id);
        addParamter("type", size);
        return getResult(HttpMethod.GET, WxModel.class);
    }
    //支付宝支付
    public ResultModel<AliModel> getAliNotify()throws Exception {
        newAction();
        // Adds no request-specific parameters, so only the common fields attached when the request
        // is built are sent.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_notify_url());
        return getResult(HttpMethod.GET, AliModel.class);
    }

// Services

    //服务活动列表
    public ResultModel<ServicePatientListResult> getActivities(int index, int size,int type)throws Exception {
        newAction();
        // The index is sent under id and the third argument under style. getOpinion and
        // getConsultation send these same three keys to their own addresses.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_activity());
        addParamter("id", index);
        addParamter("size", size);
        addParamter("style", type);
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    //服务意见列表
    public ResultModel<ServicePatientListResult> getOpinion(int index, int size,int type)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_opinion());
        addParamter("id", index);
        addParamter("size", size);
        addParamter("style", type);
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }
    //服务会诊列表
    public ResultModel<ServicePatientListResult> getConsultation(int index, int size,int type)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_consultation());
        addParamter("id", index);
        addParamter("size", size);
        addParamter("style", type);
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    //关联信息处理
    public ResultModel<ServicePatientListResult> setMessage(int id,long mid)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_invite_agree());
        // The first argument goes out as agree. mid is a long, so ids beyond int range pass
        // through unchanged.
        addParamter("agree", id);
        addParamter("mid", mid);
        return getResult(HttpMethod.POST, ServicePatientListResult.class);
    }

    //消息列表
    public ResultModel<ServicePatientListResult> getMessage(int index, int size,int type)throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_message());
        // Unlike the three lists above, the third argument is sent under type rather than style.
        addParamter("id", index);
        addParamter("size", size);
        addParamter("type", type);
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    //获取gprs 列表
    public ResultModel<ServicePatientListResult> getImei()throws Exception {
        newAction();
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_gprs_list());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }
    //绑定gprs
    public ResultModel<ServicePatientListResult> setImei(String key)throws Exception {
        newAction();
        // Binding sends the key under code, while setXImei and deviceBind send their value under
        // ime. Here addParamter comes before setAskUrl, which is fine as long as both follow
        // newAction and precede getResult.
        addParamter("code", key);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_bind_gprs());
        return getResult(HttpMethod.POST, ServicePatientListResult.class);
    }
    //解绑gprs
    public ResultModel<ServicePatientListResult> setXImei(String key)throws Exception {
        newAction();
        // Unbinding posts to its own cancel address with the value under ime.
        addParamter("ime", key);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_cancel_gprs());
        return getResult(HttpMethod.POST, ServicePatientListResult.class);
    }

    //根据时区更改时间 到服务器 直接数字
    public ResultModel<ServicePatientListResult> getTimeZone(int key)throws Exception {
        newAction();
        // The zone value is sent as a plain int. The address is baseUrl plus a fixed path rather
        // than a configured one, so it follows any setBaseUrl change.
        addParamter("time_zone", key);
        setAskUrl(baseUrl + "/user/patient/time_zone");
        return getResult(HttpMethod.POST, ServicePatientListResult.class);
    }
    //获取字典列表
    public ResultModel<ServicePatientListResult> getdictlist()throws Exception {
        newAction();
        // The dictionary code is fixed, so callers cannot ask for another dictionary through this
        // method.
        addParamter("code", 2000);
        setAskUrl(JalsaNorData.gConfigModel.getData().getDict_list());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }


    // -------------------------服务类型  入组信息-----------------------------------

    // 服务搜索

    public ResultModel<ServicePatientListResult> getSearch(String key, int page_index, int page_count)  throws Exception {
        newAction();
        // Search also builds its address from baseUrl. The keyword is the caller's text, and index
        // and size select the page.
        addParamter("keyword", key);
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(baseUrl  + "/organization/search");
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    // 收藏列表

    public ResultModel<ServicePatientListResult> getCollectList(int page_index, int page_count, int type)  throws Exception {
        newAction();
        addParamter("index", page_index);
        addParamter("size", page_count);
        // type is passed through as given to filter the collection list.
        addParamter("type", type);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_collect_list());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    // 收藏

    public ResultModel<Object> IsCollect(int id)   throws Exception {
        newAction();
        // The data is parsed as plain Object, so Gson yields generic maps, lists, strings and
        // numbers instead of a model class.
        addParamter("oid", id);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_collect());
        return getResult(HttpMethod.POST, Object.class);
    }

    // 服务-->购买服务包

    public ResultModel<Object> getService_package_buy(int id, String country_code)  throws Exception {
        newAction();
        addParamter("package_id", id);
        // The second argument is sent under the key mass, and the reply data is parsed as generic
        // Object.
        addParamter("mass", country_code);
        setAskUrl(JalsaNorData.gConfigModel.getData().getService_package_buy());
        return getResult(HttpMethod.POST, Object.class);
    }
    // 服务-->消费记录

    public ResultModel<ServicePatientListResult> getService_order(int page_index, int page_count)   throws Exception {
        newAction();
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(JalsaNorData.gConfigModel.getData().getService_order());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }
    // 服务-->服务包列表

    public ResultModel<ServicePatientListResult> getService_package(int page_index, int page_count)  throws Exception {
        newAction();
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(JalsaNorData.gConfigModel.getData().getService_package());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }

    // 钱包 激活

    public ResultModel<Object> IsWallet(String password)  throws Exception {
        newAction();
        // Wallet activation posts the password under its own name, and the reply data is generic
        // Object.
        addParamter("password", password);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_wallet_active());
        return getResult(HttpMethod.POST, Object.class);
    }

    // 钱包验证 token
    public ResultModel<TokenModel> getWalletToken()  throws Exception {
        newAction();
        // No parameters are added. The reply is read as TokenModel, like the other wallet calls
        // below.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_wallet_verify());
        return getResult(HttpMethod.GET, TokenModel.class);
    }

    // 钱包修改密码

    public ResultModel<TokenModel> getWalletChangePS(String oldPassword, String newPassword)  throws Exception {
        newAction();
        // The old password goes out as p and the new one as t.
        addParamter("p", oldPassword);
        addParamter("t", newPassword);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_wallet_password());
        return getResult(HttpMethod.POST, TokenModel.class);
    }

    // 钱包信息
    public ResultModel<TokenModel> getWallet()  throws Exception {
        newAction();
        // Wallet information is read into TokenModel, the same model as the verify and password
        // calls.
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_wallet());
        return getResult(HttpMethod.GET, TokenModel.class);
    }

// ---------------------------------------------------------------------------------------

    // 并申请会诊（开通）

    public ResultModel<TokenModel> getconsultationapply(int record_id, int service_id, String patient, String snapshot) throws Exception {
        newAction();
        // record_id is sent as oid, service_id as rid, patient as mass and snapshot as verdict.
        // consultationApply below posts to the same configured address with long ids and different
        // keys.
        addParamter("oid", record_id);
        addParamter("rid", service_id);
        addParamter("mass", patient);
        addParamter("verdict", snapshot);
        setAskUrl(JalsaNorData.gConfigModel.getData().getConsultation_apply());
        return getResult(HttpMethod.POST, TokenModel.class);
    }

    // 获取已经订购的服务列表内容
    public ResultModel<ServicePatientListResult> getPaitentServiceList(int page_index, int page_count) throws Exception {
        newAction();
        // Only paging values are sent, and the list comes back as ServicePatientListResult.
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_service_list());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);

    }
    // 服务类型 或 最新
    // 等 列表内容

    public ResultModel<ServicePatientListResult> getServiceList(int page_index, int page_count, int serviceType, int buyMode, String serviceArea) throws Exception {
        newAction();
        // serviceType goes out as type, buyMode as order and serviceArea as keyword, all
        // unchanged.
        addParamter("index", page_index);
        addParamter("size", page_count);
        addParamter("type", serviceType);
        addParamter("order", buyMode);
        addParamter("keyword", serviceArea);
        setAskUrl(JalsaNorData.gConfigModel.getData().getOrganization_type());
        return getResult(HttpMethod.GET, ServicePatientListResult.class);
    }


    // 修改用户语言
    public ResultModel<Object> modifyLanguage(int languageId)  throws Exception {
        newAction();
        // The language id is posted to the patient-modify address, with the data read as generic
        // Object.
        addParamter("language_id", languageId);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_modify());
        return getResult(HttpMethod.POST, Object.class);
    }

    /**
     * 绑定gprs设备
     *
     */
    public ResultModel<Object> deviceBind(String ime) throws Exception {
        newAction();
        // Posts to the same bind address as setImei, but sends the value under ime and reads the
        // data as generic Object.
        addParamter("ime", ime);
        setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_bind_gprs());
        return getResult(HttpMethod.POST, Object.class);
    }

    /**
     * 体征数据统计
     *
     */
    public ResultModel<RecordStatisticsResult> recordStatistics(int startTime, int endTime, String signs, int type) throws Exception {
        newAction();
        // The time range goes out as start_time and end_time and the sign names under name. The
        // address is built from baseUrl.
        addParamter("start_time", startTime);
        addParamter("end_time", endTime);
        addParamter("type", type);
        addParamter("name", signs);
        setAskUrl(baseUrl + "/record/statistics");
        return getResult(HttpMethod.GET, RecordStatisticsResult.class);
    }





    /**
     * 体征数据列表
     *
     */
    public ResultModel<RecordListResult> recordList(int page_index, int page_count) throws Exception {
        newAction();
        // Plain paging over records. recordNewList and recordNextList add an id to this same
        // request.
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(JalsaNorData.gConfigModel.getData().getRecord_get());
        return getResult(HttpMethod.GET, RecordListResult.class);
    }


    /**
     * 体征数据 - 相同 id 在此id 之后的列表详细信息
     *
     */

    public ResultModel<RecordListResult> recordNewList(int page_index, int page_count, long id) throws Exception {
        newAction();
        addParamter("index", page_index);
        addParamter("size", page_count);
        // Same address and keys as recordList plus id, a long, so record ids beyond int range are
        // kept intact.
        addParamter("id", id);
        setAskUrl(JalsaNorData.gConfigModel.getData().getRecord_get());
        return getResult(HttpMethod.GET, RecordListResult.class);
    }


    /**
     * 体征数据 - 在此id 之前的列表详细信息
     *
     */

    public ResultModel<RecordListResult> recordNextList(int page_index, int page_count, long id) throws Exception {
        newAction();
        addParamter("index", page_index);
        addParamter("size", page_count);
        // Sends exactly the same keys to the same address as recordNewList.
        addParamter("id", id);
        setAskUrl(JalsaNorData.gConfigModel.getData().getRecord_get());
        return getResult(HttpMethod.GET, RecordListResult.class);
    }


    /**
     * 添加体征数据
     *
     */
    public ResultModel<RecordAddResult> recordAdd(String record, int startTime, int endTime, String signs,
                                                  JSONObject patient) throws Exception {
        // The patient JSON is written to the debug log under the PatientProxy tag whenever it is
        // non-null, even when it is empty.
        if (null != patient) {
            Log.d("PatientProxy", "recordAdd: condition:" + signs + " patient:"  + patient.toString());
        }

        newAction();
        addParamter("file_no", record);
        addParamter("type", startTime);
        addParamter("test_time", endTime);
        // An empty JSONObject (length 0) is left out instead of being sent as {}. A non-empty one
        // is passed as its compact text, so {"age":30} travels as a string value rather than a
        // nested object.
        if (null != patient && 0 != patient.length()) {
            addParamter("patient", patient.toString());
        }

        // The signs argument is sent under condition, and record under file_no.
        addParamter("condition", signs);
        setAskUrl(JalsaNorData.gConfigModel.getData().getRecord_add());
        return getResult(HttpMethod.POST, RecordAddResult.class);
    }


    /**
     * 申请会诊
     *
     */

    public ResultModel<Object> consultationApply(long recordId, long serviceId, String patient, String snapshot)
            throws Exception {
        newAction();
        // The ids are longs here. patient goes out under password and snapshot under verdict.
        addParamter("record_id", recordId);
        addParamter("service_id", serviceId);
        addParamter("password", patient);
        addParamter("verdict", snapshot);
        setAskUrl(JalsaNorData.gConfigModel.getData().getConsultation_apply());
        return getResult(HttpMethod.POST, Object.class);

    }

    /**
     * 已开通服务列表(管理)
     *
     */

    public ResultModel<ServicePatientListResult> serviceList(final int page_index, final int page_count, final int type)
            throws Exception {
        newAction();
        // The address is baseUrl plus a fixed path. type is passed through with the paging values.
        addParamter("index", page_index);
        addParamter("size", page_count);
        addParamter("type", type);
        setAskUrl(baseUrl  + "/service/patient/list");
        return getResult(HttpMethod.GET, ServicePatientListResult.class);

    }

    /**
     * 会诊列表(管理)
     *
     */
    public ResultModel<ConsultationPatientListResult> getConsultationList(int type, int page_index,
                                                                          int page_count) throws Exception {
        newAction();
        // Parameter order differs from the other lists: type comes first in the signature, then
        // page index and count.
        addParamter("type", type);
        addParamter("index", page_index);
        addParamter("size", page_count);
        setAskUrl(baseUrl  + "/consultation/patient/list");
        return getResult(HttpMethod.GET, ConsultationPatientListResult.class);
    }

    /**
     * 回复会诊信息
     *
     */
    public ResultModel<Object> consultationPost(long consultationId, int todo, String resJson)
            throws Exception {
        newAction();
        addParamter("consultation_id", consultationId);
        addParamter("to_do", todo);
        addParamter("verdict", resJson);
        setAskUrl(baseUrl + "/consultation/patient/post");
        return getResult(HttpMethod.POST, Object.class);

    }

    /**
     * 获取上传文件对应的ID
     *
     */
    public ResultModel<FileModel> startUpFile() throws Exception {
        newAction();
        // First step of an upload. The file_id taken by UpFile and UpFileFinish is expected to
        // come from this call's result.
        setAskUrl(JalsaNorData.gConfigModel.getData().getFile_start());
        return getResult(HttpMethod.GET, FileModel.class);
    }

    /**
     * 正在上传文件
     *
     */
    public ResultModel<FileModel> UpFile(InputStream data, String file_id, int offset) throws Exception {
        newAction();
        // The stream must be set before getResult, which sends it as the raw request body in FILE
        // mode. This method neither reads nor closes it, so the caller keeps ownership.
        setFileStream(data);
        addParamter("file_id", file_id);
        addParamter("offset", offset);
        setAskUrl(JalsaNorData.gConfigModel.getData().getFile_append());
        return getResult(HttpMethod.FILE, FileModel.class);
    }

    /**
     * 上传文件完毕
     *
     */
    public ResultModel<FileModel> UpFileFinish(String file_id) throws Exception {
        newAction();
        // Closes the upload for file_id. Only the id is sent, as a GET.
        addParamter("file_id", file_id);
        setAskUrl(JalsaNorData.gConfigModel.getData().getFile_end());
        return getResult(HttpMethod.GET, FileModel.class);
    }
}
