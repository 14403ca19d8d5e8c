/*
 * Maps one SET_ORG row: a generated id, a code and a display name.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An organization owning environments. Its code is the key that EnvironmentDao looks it up by.
 */
@Entity
@Table(name = "SET_ORG")
public class Organization {

    /**
     * Null until the first save assigns it. Environments refer to the organization through it, in
     * their orgId column.
     */
    @Id
    @GeneratedValue
    @Column(name = "orgId")
    protected Long mId;

    @Basic
    @Column(name = "orgCode")
    protected String mCode;

    @Basic
    @Column(name = "orgName")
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
