/*
 * Persistent definition of a job: a unique name, a class name kept as a string, and the set of
 * parameter declarations it accepts. JobSchedule rows point at it, and their JobScheduleParam rows
 * give values to those parameters.
 */
package org.cyvelin.server.bo.scheduler;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The unique constraint on jobDeclName makes a second declaration with the same name fail when its
 * row is written, so a lookup by name can match at most one row.
 */
@Entity
@Table(name = "SCH_JOB_DECL", uniqueConstraints = { @UniqueConstraint(columnNames = { "jobDeclName" }) })
public class JobDeclaration {

    @Id
    @GeneratedValue
    @Column(name = "jobDeclId")
    protected Long mId;

    @Basic
    @Column(name = "jobDeclName")
    protected String mName;

    @Basic
    @Column(name = "jobDeclClassName")
    protected String mClassName;

    // Inverse side: JobDeclarationParam.mJobDeclaration owns the foreign key, so adding a
    // parameter here links it only once its own back reference is set as well. ALL cascades
    // persist and delete to the parameters, and EAGER loads them with the declaration.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mJobDeclaration")
    protected Set<JobDeclarationParam> mParams = new HashSet<JobDeclarationParam>();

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

    public Set<JobDeclarationParam> getParams() {
	return mParams;
    }

    public void setParams(Set<JobDeclarationParam> params) {
	mParams = params;
    }
}
