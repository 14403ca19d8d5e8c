package org.cyvelin.admin.client.scheduling.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;

/**
 * Client copy of a job declaration parameter; the chooser is optional. Property names match the
 * server business object, so the bean mapper copies them by name.
 */
public class JobDeclarationParamForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected ReportParamChooserForm mChooser;
	protected JobDeclarationForm mJobDeclaration;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public ReportParamChooserForm getChooser() {
		return mChooser;
	}

	public void setChooser(ReportParamChooserForm chooser) {
		mChooser = chooser;
	}

	public JobDeclarationForm getJobDeclaration() {
		return mJobDeclaration;
	}

	public void setJobDeclaration(JobDeclarationForm jobDeclaration) {
		mJobDeclaration = jobDeclaration;
	}
}
