package org.cyvelin.admin.client.scheduling.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a job schedule with one parameter value per declaration parameter. Property names
 * match the server business object, so the bean mapper copies them by name.
 */
public class JobScheduleForm implements IsSerializable {

	protected Long mId;
	protected JobDeclarationForm mJobDeclaration;
	protected String mCronExpression;
	protected Set<JobScheduleParamForm> mParams = new HashSet<JobScheduleParamForm>();

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public JobDeclarationForm getJobDeclaration() {
		return mJobDeclaration;
	}

	public void setJobDeclaration(JobDeclarationForm jobDeclaration) {
		mJobDeclaration = jobDeclaration;
	}

	public String getCronExpression() {
		return mCronExpression;
	}

	public void setCronExpression(String cronExpression) {
		mCronExpression = cronExpression;
	}

	public Set<JobScheduleParamForm> getParams() {
		return mParams;
	}

	public void setParams(Set<JobScheduleParamForm> params) {
		mParams = params;
	}
}
