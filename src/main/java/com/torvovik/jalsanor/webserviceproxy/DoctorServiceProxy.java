package com.torvovik.jalsanor.webserviceproxy;

import com.torvovik.jalsanor.webserviceproxy.models.ConsultationListResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServiceListResult;

public class DoctorServiceProxy extends CommonServiceProxy {
	
	public ResultModel<ConsultationListResult> consultationWaitList(int index,int size)throws Exception{
		
		newAction();
		
		addParamter("index", index);
		addParamter("size", size);
		
		setAskUrl(baseUrl+"/consultation/doctor/wait/list");
		
		return getResult(HttpMethod.GET, ConsultationListResult.class);
		
	}
	
	public ResultModel<ConsultationListResult> consultationFinishedList(int index,int size)throws Exception{
		
		newAction();

		addParamter("index", index);
		addParamter("size", size);
		
		setAskUrl(baseUrl+"/consultation/doctor/finished/list");
		
		return getResult(HttpMethod.GET, ConsultationListResult.class);
		
	}
	
	public ResultModel<ServiceListResult> serviceList(int index,int size)throws Exception{
		
		newAction();

		addParamter("index", index);
		
		addParamter("size", size);
		
		setAskUrl(baseUrl + "/service/list");
		
		return getResult(HttpMethod.GET, ServiceListResult.class);
		
	}
	
	public ResultModel<Object> consultationEdit(long consultation_id,String report) throws Exception{
		
		newAction();

		addParamter("consultation_id", consultation_id);
		
		addParamter("report",report);
		
		setAskUrl(baseUrl + "/consultation/doctor/edit");
		
		return getResult(HttpMethod.POST, Object.class);
		
	}

}
