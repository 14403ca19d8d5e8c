/*
 * Persists a report in REP_REPORT. A report is filed under a category, run by a reporting system,
 * and holds its uploaded file as a large object. It owns its parameters, which are loaded eagerly
 * and saved, updated or deleted with it.
 */
package org.cyvelin.server.bo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;

/**
 * A report: its category, reporting system, content file and parameters.
 */
@Entity
@Table(name = "REP_REPORT")
public class Report {

    @Id
    @GeneratedValue
    @Column(name = "repId")
    protected Long mId;

    @Basic
    @Column(name = "repName")
    protected String mName;

    /**
     * A Boolean, so it can be null as well as true or false.
     */
    @Basic
    @Column(name = "repHidden")
    protected Boolean mHidden;

    /**
     * Shares the repCatId column name with Dashboard's category.
     */
    @ManyToOne
    @JoinColumn(name = "repCatId")
    protected ReportCategory mCategory;

    /**
     * No cascade, so the reporting system must already be persisted before the report is saved.
     */
    @ManyToOne
    @JoinColumn(name = "repSysId")
    protected ReportingSystem mReportingSystem;

    /**
     * The report file as uploaded; null until one is.
     */
    @Lob
    @Column(name = "repContent")
    protected byte[] mReportContent;

    /**
     * Saved, updated and deleted with the report.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mReport")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<ReportParam> mParams = new HashSet<ReportParam>();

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

    public Boolean getHidden() {
	return mHidden;
    }

    public void setHidden(Boolean hidden) {
	mHidden = hidden;
    }

    public ReportCategory getCategory() {
	return mCategory;
    }

    public void setCategory(ReportCategory category) {
	mCategory = category;
    }

    public ReportingSystem getReportingSystem() {
	return mReportingSystem;
    }

    public void setReportingSystem(ReportingSystem reportingSystem) {
	mReportingSystem = reportingSystem;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes the report's
     * content.
     */
    public byte[] getReportContent() {
	return mReportContent;
    }

    public void setReportContent(byte[] reportContent) {
	mReportContent = reportContent;
    }

    /**
     * Inverse side: a parameter belongs here only once its mReport is set. Dropping one from the
     * set deletes it on flush. Edit the returned set in place, since a loaded report rejects a
     * replaced delete-orphan set.
     */
    public Set<ReportParam> getParams() {
	return mParams;
    }

    public void setParams(Set<ReportParam> params) {
	mParams = params;
    }
}
