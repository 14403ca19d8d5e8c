/*
 * Maps PERF_URL to a JPA entity holding a requested URL string under a generated id. It links to a
 * webapp through webappId and, separately, straight to an application through appId.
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
 * A requested URL of a webapp; it also carries the webapp's application.
 */
@Entity
@Table(name = "PERF_URL")
public class URL {

    @Id
    @GeneratedValue
    @Column(name = "urlId")
    protected Long mId;

    /**
     * The length only sizes the column when the schema is generated; setName neither checks nor
     * cuts longer text.
     */
    @Basic
    @Column(name = "urlName", length = 2048)
    protected String mName;

    @ManyToOne
    @JoinColumn(name = "webappId")
    protected Webapp mWebapp;

    /**
     * Stored apart from the webapp's own application link; nothing in this class keeps the two
     * links equal.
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

    public Webapp getWebapp() {
	return mWebapp;
    }

    public void setWebapp(Webapp webapp) {
	mWebapp = webapp;
    }

    public Application getApplication() {
	return mApplication;
    }

    public void setApplication(Application application) {
	mApplication = application;
    }
}
