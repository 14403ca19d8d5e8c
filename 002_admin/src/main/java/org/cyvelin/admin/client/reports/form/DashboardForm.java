package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a dashboard with its parameters and its columns. Property names match the server
 * business object, so the bean mapper copies them by name.
 */
public class DashboardForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected Boolean mHidden;
	protected ReportCategoryForm mCategory;
	protected Set<ReportParamForm> mParams = new HashSet<ReportParamForm>();
	protected Set<DashboardColumnForm> mColumns = new HashSet<DashboardColumnForm>();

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

	public Set<ReportParamForm> getParams() {
		return mParams;
	}

	public void setParams(Set<ReportParamForm> params) {
		mParams = params;
	}

	public Set<DashboardColumnForm> getColumns() {
		return mColumns;
	}

	public void setColumns(Set<DashboardColumnForm> columns) {
		mColumns = columns;
	}
}
