package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a report, without its file content (that goes through the upload and download
 * servlets). Property names match the server business object, so the bean mapper copies them by
 * name.
 */
public class ReportForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected Boolean mHidden;
	protected ReportCategoryForm mCategory;
	protected ReportingSystemForm mReportingSystem;
	protected Set<ReportParamForm> mParams = new HashSet<ReportParamForm>();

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

	public Boolean getHidden() {
		return mHidden;
	}

	public void setHidden(Boolean hidden) {
		mHidden = hidden;
	}

	public ReportCategoryForm getCategory() {
		return mCategory;
	}

	public void setCategory(ReportCategoryForm category) {
		mCategory = category;
	}

	public ReportingSystemForm getReportingSystem() {
		return mReportingSystem;
	}

	public void setReportingSystem(ReportingSystemForm reportingSystem) {
		mReportingSystem = reportingSystem;
	}

	public Set<ReportParamForm> getParams() {
		return mParams;
	}

	public void setParams(Set<ReportParamForm> params) {
		mParams = params;
	}
}
