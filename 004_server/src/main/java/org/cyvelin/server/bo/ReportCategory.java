/*
 * Maps one row of REP_CAT to a JPA entity holding a generated id and a name, read and written
 * through plain getters and setters.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A category that reports and dashboards are filed under.
 */
@Entity
@Table(name = "REP_CAT")
public class ReportCategory {

    /**
     * Left to the persistence provider to assign on store, unless set through setId.
     */
    @Id
    @GeneratedValue
    @Column(name = "repCatId")
    protected Long mId;

    @Basic
    @Column(name = "repCatName")
    protected String mName;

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
}
