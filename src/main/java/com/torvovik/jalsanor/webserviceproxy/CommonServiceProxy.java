package com.torvovik.jalsanor.webserviceproxy;

import android.os.Environment;

import com.torvovik.jalsanor.webserviceproxy.models.ConfigModel;
import com.torvovik.jalsanor.webserviceproxy.models.FileFaceResult;
import com.torvovik.jalsanor.webserviceproxy.models.FileUploadResult;
import com.torvovik.jalsanor.webserviceproxy.models.LoginResult;
import com.torvovik.jalsanor.webserviceproxy.models.MessageGetResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordGetResult;
import com.torvovik.jalsanor.webserviceproxy.models.RegisterResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.torvovik.jalsanor.webserviceproxy.models.VersionModel;
import com.torvovik.jalsanor.webserviceproxy.models.WalletGetResult;
import com.torvovik.jalsanor.webserviceproxy.models.WalletHistoryResult;
import com.data.UploadUtil;
import com.data.JalsaNorData;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonServiceProxy extends ServiceProxyBase {

	public ResultModel<ConfigModel> getConfig(String version, String application_id) throws Exception {

		newAction();

		addParamter("version", version);
		addParamter("app_id", application_id);

		setAskUrl(baseUrl + "/config");

		return getResult(HttpMethod.GET, ConfigModel.class);

	}

	public ResultModel<VersionModel> versionGet(String version_type) throws Exception {

		newAction();

		addParamter("version_no", version_type);

		setAskUrl(baseUrl + "/system/version");

		return getResult(HttpMethod.GET, VersionModel.class);
	}

	public ResultModel<MessageGetResult> messageGet() throws Exception {

		newAction();

		setAskUrl(baseUrl + "/message/get");

		return getResult(HttpMethod.GET, MessageGetResult.class);
	}

	public ResultModel<Object> log(String text) throws Exception {

		newAction();

		addParamter("text", text);

		setAskUrl(baseUrl + "/system/log");

		return getResult(HttpMethod.POST, Object.class);
	}

	public ResultModel<LoginResult> login(String account_key, String password) throws Exception {

		newAction();

		addParamter("login_key", account_key);
		addParamter("password", MD5.getMD5(password));

		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_login());

		return getResult(HttpMethod.POST, LoginResult.class);

	}

	public ResultModel<RegisterResult> register(String account_key, String password, int roles)
			throws Exception {

		newAction();

		addParamter("account_key", account_key);
		addParamter("password", password);
		addParamter("roles", roles);

		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_register());

		return getResult(HttpMethod.POST, RegisterResult.class);

	}

	public ResultModel<FileUploadResult> fileUpload(InputStream inputStream)
			throws Exception {

		newAction();
		
		setFileStream(inputStream);

		setAskUrl(JalsaNorData.gConfigModel.getData().getFile_upload());

		return getResult(HttpMethod.FILE, FileUploadResult.class);

	}
	
	// Uploads the fixed file "zwifi" from external storage; the stream is not used and no result is returned.
	public ResultModel<FileUploadResult> fileUpload1(InputStream inputStream)
			throws Exception {

		newAction();
		
		setAskUrl(JalsaNorData.gConfigModel.getData().getFile_upload());
		
		String url = getUrl(HttpMethod.FILE);
		
		String filePath = Environment.getExternalStorageDirectory().toString()+"/zwifi";
		File file = new File(filePath);
		
		HashMap<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		
		files.put("uploadfile", file);
		
		UploadUtil.post(url, params, files);
		
		return null;

	}

	public ResultModel<FileFaceResult> userFace(InputStream inputStream)
			throws Exception {

		newAction();
		
		setFileStream(inputStream);
		
		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_face());

		return getResult(HttpMethod.FILE, FileFaceResult.class);

	}

	public ResultModel<TokenModel> getForgetPassWord(String accountKey)
			throws Exception {

		newAction();

		addParamter("account_key", accountKey);

		setAskUrl(JalsaNorData.gConfigModel.getData()
				.getPatient_password_reset());

		return getResult(HttpMethod.POST, TokenModel.class);

	}

	public ResultModel<TokenModel> getForgetPs(String accountKey,
			String password, String verifyCode) throws Exception {

		newAction();

		addParamter("account_key", accountKey);
		addParamter("password", password);

		addParamter("verifycode", verifyCode);

		setAskUrl(JalsaNorData.gConfigModel.getData()
				.getPatient_password_set_verifycode());

		return getResult(HttpMethod.POST, TokenModel.class);

	}

	public ResultModel<Object> userModify(String firstName, String secondName,
			int sex, int birthday) throws Exception {

		newAction();

		addParamter("first_name", firstName);
		addParamter("second_name", secondName);
		if (sex > 0) {

			addParamter("sex", sex);
		}

		addParamter("birthday", birthday);

		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_modify());

		return getResult(HttpMethod.POST, Object.class);

	}

	public ResultModel<Object> userModify(String firstName, String secondName,
			int sex, int birthday, String email) throws Exception {

		newAction();

		addParamter("first_name", firstName);
		addParamter("second_name", secondName);

		addParamter("email", email);

		if (sex > 0) {

			addParamter("sex", sex);
		}

		addParamter("birthday", birthday);

		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_modify());

		return getResult(HttpMethod.POST, Object.class);

	}

	public ResultModel<Object> userModify(int birthday) throws Exception {
		newAction();

		addParamter("birthday", birthday);

		setAskUrl(JalsaNorData.gConfigModel.getData().getPatient_modify());

		return getResult(HttpMethod.POST, Object.class);

	}

	public ResultModel<Object> accountQuery(String accountKey) throws Exception {
		newAction();

		addParamter("account_key", accountKey);

		setAskUrl(JalsaNorData.gConfigModel.getData()
				.getPatient_can_register());

		return getResult(HttpMethod.GET, Object.class);
	}

	public ResultModel<RecordGetResult> getRecordById(List<Long> ids)
			throws Exception {

		newAction();

		String idsList = "";
		if (ids.size() > 0)
			idsList += ids.get(0);

		for (int i = 1; i < ids.size(); i++) {
			idsList += ("," + ids.get(i));
		}

		addParamter("ids", idsList);

		setAskUrl(baseUrl + "/record/get");

		return getResult(HttpMethod.GET, RecordGetResult.class);

	}

	public ResultModel<WalletGetResult> wallet() throws Exception {
		newAction();

		setAskUrl(baseUrl + "/wallet/get");

		return getResult(HttpMethod.GET, WalletGetResult.class);
	}

	public ResultModel<WalletHistoryResult> walletHistory(int index, int size)
			throws Exception {
		newAction();

		addParamter("index", index);
		addParamter("size", size);

		setAskUrl(baseUrl + "/wallet/history");

		return getResult(HttpMethod.GET, WalletHistoryResult.class);
	}

}
