package org.cyvelin.admin.client.scheduling.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of a job schedule parameter value, as its chooser stores it. Property names match the
 * server business object, so the bean mapper copies them by name.
 */
public class JobScheduleParamForm implements IsSerializable {

	protected Long mId;
	protected String mValue;
	protected JobScheduleForm mJobSchedule;
	protected JobDeclarationParamForm mJobDeclarationParam;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public JobScheduleForm getJobSchedule() {
		return mJobSchedule;
	}

	public void setJobSchedule(JobScheduleForm jobSchedule) {
		mJobSchedule = jobSchedule;
	}

	public JobDeclarationParamForm getJobDeclarationParam() {
		return mJobDeclarationParam;
	}

	public void setJobDeclarationParam(JobDeclarationParamForm jobDeclarationParam) {
		mJobDeclarationParam = jobDeclarationParam;
	}
}
