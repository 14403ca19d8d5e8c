/*
 * Maps PERF_USER to a JPA entity holding a user name under a generated id; Session refers to it
 * through its userId column.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user whose sessions are recorded, known by user name.
 */
@Entity
@Table(name = "PERF_USER")
public class User {

    @Id
    @GeneratedValue
    @Column(name = "userId")
    protected Long mId;

    /**
     * Not declared unique, so several rows may carry the same user name.
     */
    @Basic
    @Column(name = "userName")
    protected String mUserName;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getUserName() {
	return mUserName;
    }

    public void setUserName(String userName) {
	mUserName = userName;
    }
}
