package com.torvovik.jalsanor.webserviceproxy;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.BillResult;
import com.jalsanor.bean.BoundDeviceListResult;
import com.jalsanor.bean.Config;
import com.jalsanor.bean.Face;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.MessageListResult;
import com.jalsanor.bean.MyPackagesResult;
import com.jalsanor.bean.NewMessageResult;
import com.jalsanor.bean.Organization;
import com.jalsanor.bean.OrganizationListResult;
import com.jalsanor.bean.PackagesResult;
import com.jalsanor.bean.ReportDetailBean;
import com.jalsanor.bean.ServiceListResult;
import com.jalsanor.bean.VerifyWalletResult;
import com.jalsanor.bean.VersionInfo;
import com.jalsanor.db.entity.Balance;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.network.HttpStatus;
import com.torvovik.jalsanor.webserviceproxy.models.ConfigModel;
import com.torvovik.jalsanor.webserviceproxy.models.FileFaceResult;
import com.torvovik.jalsanor.webserviceproxy.models.RegisterResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The web service as the newer screens call it (ConfigManager.getApi()): each operation is an
 * Observable of its HttpResult, run when subscribed. Operations the older proxy has are handed on to
 * JalsaNorData.gPatientServiceProxy; the others are sent by that same proxy to their URL in the
 * newer Config, so every call has its envelope, sign, token and user. A code other than 0 ends the
 * Observable with an HttpStatus carrying the server's message.
 */
public class RxServiceProxy {

	/**
	 * /config with every key the server names (ConfigModel keeps only the older screens' ones);
	 * the older proxies get it as their gConfigModel too.
	 */
	public Observable<HttpResult<JsonObject>> getConfig() {
		return call(() -> {
			ResultModel<JsonObject> result = request(HttpMethod.GET, proxy().getBaseUrl() + "/config", JsonObject.class,
					"version", "1", "app_id", JalsaNorData.appId);
			if (result.getCode() == 0) {
				ResultModel<ConfigModel> older = new ResultModel<>();
				older.setCode(result.getCode());
				older.setMsg(result.getMsg());
				older.setData(new Gson().fromJson(result.getData(), ConfigModel.class));
				JalsaNorData.gConfigModel = older;
			}
			return result;
		});
	}

	public Observable<HttpResult<Object>> canRegister(String account) {
		return call(() -> proxy().accountQuery(account));
	}

	/** Roles 1: a patient, as the older sign-up registers. */
	public Observable<HttpResult<RegisterResult>> register(String account, String password) {
		return call(() -> proxy().register(account, password, 1));
	}

	/** patient_login as the older proxy sends it, which then calls as this user; the answer as an Account. */
	public Observable<HttpResult<Account>> login(String account, String password) {
		return call(() -> {
			ResultModel<Account> answer = request(HttpMethod.POST, JalsaNorData.gConfigModel.getData().getPatient_login(),
					Account.class, "login_key", account, "password", MD5.getMD5(password));
			if (answer.getCode() == 0) {
				proxy().setToken(answer.getData().getToken());
				proxy().setUserId(String.valueOf(answer.getData().getUser().getId()));
			}
			return answer;
		});
	}

	/** The newest version the server has above the given version code; no entity when none. */
	public Observable<HttpResult<VersionInfo>> checkVersion(int versionCode) {
		return call(() -> request(HttpMethod.GET, config().getVersionUpdate(), VersionInfo.class,
				"version_code", versionCode));
	}

	/** Binds the user to the organisation of the scanned QR code. */
	public Observable<HttpResult<Object>> bindDoctor(String qrCode) {
		return call(() -> request(HttpMethod.POST, config().getBindDoctor(), Object.class, "qr_code", qrCode));
	}

	public Observable<HttpResult<Object>> unbindDoctor() {
		return call(() -> request(HttpMethod.POST, config().getUnbindDoctor(), Object.class));
	}

	/** The messages after the given time (ms); the server counts in seconds. */
	public Observable<HttpResult<NewMessageResult>> getNewMessages(long updateTime) {
		return call(() -> request(HttpMethod.GET, config().getUpdateMessage(), NewMessageResult.class,
				"update_time", updateTime / 1000));
	}

	/** The message screen's notifications older than the one with lastId (0: the newest), newest first. */
	public Observable<HttpResult<MessageListResult>> getMessages(int lastId, int size) {
		return call(() -> request(HttpMethod.GET, config().getMessageList(), MessageListResult.class, "id", lastId,
				"size", size, "type", 0));
	}

	/** The doctors' orders older than the one with lastId (0: the newest), newest first. */
	public Observable<HttpResult<MessageListResult>> getMedicalOrders(int lastId, int size) {
		return call(() -> request(HttpMethod.GET, config().getMedicalOrderList(), MessageListResult.class, "id", lastId,
				"size", size, "style", 0));
	}

	/** The introduction to the report of the user's record with that id. */
	public Observable<HttpResult<ReportDetailBean>> getReportDetails(String recordId) {
		return call(() -> request(HttpMethod.GET, config().getReportDetails(), ReportDetailBean.class, "id", recordId));
	}

	/** Sends a verification code to the account (the older password reset). */
	public Observable<HttpResult<TokenModel>> sendVerifyCode(String account) {
		return call(() -> proxy().getForgetPassWord(account));
	}

	/** Sets the account's password when the verification code matches. */
	public Observable<HttpResult<TokenModel>> resetPassword(String account, String password, String verifyCode) {
		return call(() -> proxy().getForgetPs(account, password, verifyCode));
	}

	/** The wallet's bill, newest first: that page (from 1) of the given size. */
	public Observable<HttpResult<BillResult>> getBills(int pageNum, int pageSize) {
		return call(() -> request(HttpMethod.GET, config().getBill(), BillResult.class, "page_index", pageNum,
				"size", pageSize));
	}

	/** A new payment password, with the verification code sent to the account; both sent as MD5. */
	public Observable<HttpResult<TokenModel>> modifyPaymentPassword(String password, String verifyCode) {
		return call(() -> proxy().getWalletChangePS(MD5.getMD5(verifyCode), MD5.getMD5(password)));
	}

	/** patient_modify by the older proxy: names, sex, birthday (ms, sent in s) and e-mail. */
	public Observable<HttpResult<Object>> updateUserInfo(String firstName, String secondName, int sex, long birthday,
			String email) {
		return call(() -> proxy().userModify(firstName, secondName, sex, (int) (birthday / 1000L), email));
	}

	/** patient_face by the older proxy: the picture's bytes; the answer as a Face. */
	public Observable<HttpResult<Face>> uploadFace(File file) {
		return call(() -> {
			ResultModel<FileFaceResult> result;
			try (InputStream in = new FileInputStream(file)) {
				result = proxy().userFace(in);
			}
			return converted(result, Face.class);
		});
	}

	/** The 3G (GPRS) devices bound to the user (patient_gprs_list by the older proxy). */
	public Observable<HttpResult<BoundDeviceListResult>> getBoundDevices() {
		return call(() -> converted(proxy().getImei(), BoundDeviceListResult.class));
	}

	/** Binds the 3G device of the activation code to the user (patient_bind_gprs by the older proxy). */
	public Observable<HttpResult<BoundDeviceListResult>> activateDevice(String code) {
		return call(() -> converted(proxy().setImei(code), BoundDeviceListResult.class));
	}

	/** The older proxy's answer with its data read as the newer bean. */
	private static <T> ResultModel<T> converted(ResultModel<?> result, Class<T> entityClass) {
		ResultModel<T> answer = new ResultModel<>();
		answer.setCode(result.getCode());
		answer.setMsg(result.getMsg());
		if (result.getData() != null) {
			answer.setData(new Gson().fromJson(new Gson().toJson(result.getData()), entityClass));
		}
		return answer;
	}

	/** The consultations the user has bought: that page (from 1) of the given size. */
	public Observable<HttpResult<ServiceListResult>> getServices(int page, int pageSize) {
		return call(() -> request(HttpMethod.GET, config().getServiceList(), ServiceListResult.class, "index", page,
				"size", pageSize));
	}

	/** The service packages on sale: that page (from 1) of the given size. */
	public Observable<HttpResult<PackagesResult>> getPackages(int page, int pageSize) {
		return call(() -> request(HttpMethod.GET, config().getPackageList(), PackagesResult.class, "index", page,
				"size", pageSize));
	}

	/** The packages the user has bought, newest first: that page (from 1) of the given size. */
	public Observable<HttpResult<MyPackagesResult>> getOrders(int page, int pageSize) {
		return call(() -> request(HttpMethod.GET, config().getMyPackageList(), MyPackagesResult.class, "index", page,
				"size", pageSize));
	}

	public Observable<HttpResult<Organization>> getOrganization(int id) {
		return call(() -> request(HttpMethod.GET, config().getOrganizationDetail(), Organization.class, "id", id));
	}

	/** The organisations with a service for the device type, each with its price and the uses left. */
	public Observable<HttpResult<OrganizationListResult>> getOrganizations(int type, int page, int pageSize) {
		return call(() -> request(HttpMethod.GET, config().getOrganizationList(), OrganizationListResult.class,
				"type", type, "index", page, "size", pageSize));
	}

	public Observable<HttpResult<Balance>> getBalance() {
		return call(() -> request(HttpMethod.GET, config().getBalance(), Balance.class));
	}

	/** A fresh token for the next wallet payment. */
	public Observable<HttpResult<VerifyWalletResult>> verifyWallet() {
		return call(() -> request(HttpMethod.GET, config().getVerifyWallet(), VerifyWalletResult.class));
	}

	/**
	 * A consultation of the organisation on the user's record, with the secret that proves the
	 * payment password (a bought consultation is used, else the price is paid from the wallet).
	 */
	public Observable<HttpResult<Object>> applyConsultation(int organizationId, int recordId, String secret,
			String subject) {
		return call(() -> request(HttpMethod.POST, config().getApplyConsultation(), Object.class, "oid",
				organizationId, "rid", recordId, "mass", secret, "verdict", subject));
	}

	/** Buys the package from the wallet (the older proxy's service_package_buy). */
	public Observable<HttpResult<Object>> buyPackage(int packageId, String secret) {
		return call(() -> proxy().getService_package_buy(packageId, secret));
	}

	private static PatientServiceProxy proxy() {
		return JalsaNorData.gPatientServiceProxy;
	}

	private static Config config() {
		return ConfigManager.getInstance().getConfig();
	}

	/** Parameters as name, value pairs. */
	private static <T> ResultModel<T> request(HttpMethod method, String url, Class<T> entityClass, Object... parameters)
			throws Exception {
		PatientServiceProxy proxy = proxy();
		proxy.newAction();
		for (int i = 0; i < parameters.length; i += 2) {
			proxy.addParamter((String) parameters[i], parameters[i + 1]);
		}
		proxy.setAskUrl(url);
		return proxy.getResult(method, entityClass);
	}

	/** Each request holds the shared proxy while it is built, sent and read. */
	private static <T> Observable<HttpResult<T>> call(Callable<ResultModel<T>> request) {
		return Observable.fromCallable(() -> {
			ResultModel<T> result;
			synchronized (proxy()) {
				result = request.call();
			}
			if (result.getCode() != 0) {
				throw new HttpStatus(result.getMsg());
			}
			return new HttpResult<>(result.getData());
		});
	}
}
