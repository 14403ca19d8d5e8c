package org.cyvelin.admin.client.scheduling.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a job declaration: the job class and the parameters it takes. Property names match
 * the server business object, so the bean mapper copies them by name.
 */
public class JobDeclarationForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected String mClassName;
	protected Set<JobDeclarationParamForm> mParams = new HashSet<JobDeclarationParamForm>();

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

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String className) {
		mClassName = className;
	}

	public Set<JobDeclarationParamForm> getParams() {
		return mParams;
	}

	public void setParams(Set<JobDeclarationParamForm> params) {
		mParams = params;
	}
}
