/*
 * Maps PERF_WEBAPP to a JPA entity holding a name under a generated id, with a many-to-one link to
 * its application through appId; URL rows point here through webappId.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A web application of a monitored application, known by name.
 */
@Entity
@Table(name = "PERF_WEBAPP")
public class Webapp {

    @Id
    @GeneratedValue
    @Column(name = "webappId")
    protected Long mId;

    @Basic
    @Column(name = "webappName")
    protected String mName;

    /**
     * Fetched eagerly by JPA default, so loading a webapp also loads its application.
     */
    @ManyToOne
    @JoinColumn(name = "appId")
    protected Application mApplication;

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

    public Application getApplication() {
	return mApplication;
    }

    public void setApplication(Application application) {
	mApplication = application;
    }
}
