/*
 * Maps the REP_SYS table to a JPA entity holding a name and a handler string under a generated id;
 * ReportDaoImpl persists it and finds it by id, by exact name or all at once.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A reporting system and the class name of its handler.
 */
@Entity
@Table(name = "REP_SYS")
public class ReportingSystem {

    /**
     * Left null on a new instance; the JPA provider assigns it when the entity is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "repSysId")
    protected Long mId;

    /**
     * findReportingSystemByName matches this exactly and returns the first hit, and the column is
     * not declared unique, so two systems may share a name.
     */
    @Basic
    @Column(name = "repSysName")
    protected String mName;

    @Basic
    @Column(name = "repSysHandler")
    protected String mHandler;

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

    public String getHandler() {
	return mHandler;
    }

    public void setHandler(String handler) {
	mHandler = handler;
    }
}
