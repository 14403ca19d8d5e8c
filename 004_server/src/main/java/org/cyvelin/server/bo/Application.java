/*
 * Persists one application row in SET_APP, with a generated id, a code and a display name, through
 * plain getters and setters.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A monitored application, known by its code.
 */
@Entity
@Table(name = "SET_APP")
public class Application {

    /**
     * The persistence provider fills this in on the first save, so it is null on a new object.
     */
    @Id
    @GeneratedValue
    @Column(name = "appId")
    protected Long mId;

    @Basic
    @Column(name = "appCode")
    protected String mCode;

    @Basic
    @Column(name = "appName")
    protected String mName;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getCode() {
	return mCode;
    }

    public void setCode(String code) {
	mCode = code;
    }

    public String getName() {
	return mName;
    }

    public void setName(String name) {
	mName = name;
    }
}
