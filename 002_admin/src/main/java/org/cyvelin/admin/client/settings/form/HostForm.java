package org.cyvelin.admin.client.settings.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * Client copy of a host with the environments it belongs to. Property names match the server
 * business object, so the bean mapper copies them by name.
 */
public class HostForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected String mAlias;
	protected List<EnvironmentForm> mEnvironments = new ArrayList<EnvironmentForm>();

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

	public String getAlias() {
		return mAlias;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

	public List<EnvironmentForm> getEnvironments() {
		return mEnvironments;
	}

	public void setEnvironments(List<EnvironmentForm> environments) {
		mEnvironments = environments;
	}
}
