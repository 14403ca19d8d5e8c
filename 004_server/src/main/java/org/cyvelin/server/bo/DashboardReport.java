/*
 * Persists one report placed on a dashboard, in REP_DASH_REP. It records which column and report,
 * a title, a row and a height. It owns its parameter bindings, which are loaded eagerly and saved
 * or deleted with it.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;

/**
 * A report placed in a dashboard column, with the bindings of its parameters.
 */
@Entity
@Table(name = "REP_DASH_REP")
public class DashboardReport {

    @Id
    @GeneratedValue
    @Column(name = "dashRepId")
    protected Long mId;

    /**
     * Owning side of DashboardColumn.mDashboardReports. This reference writes dashColId.
     */
    @ManyToOne
    @JoinColumn(name = "dashColId")
    protected DashboardColumn mDashboardColumn;

    /**
     * No cascade: the report is shared and outlives this placement, so deleting the placement
     * leaves the report in place.
     */
    @ManyToOne
    @JoinColumn(name = "repId")
    protected Report mReport;

    @Basic
    @Column(name = "dashRepTitle")
    protected String mTitle;

    /**
     * The reports sit in an unordered set, so this value gives their order from top to bottom
     * within the column.
     */
    @Basic
    @Column(name = "dashRepRow")
    protected Integer mRowIndex;

    @Basic
    @Column(name = "dashRepHeight")
    protected Integer mHeight;

    /**
     * Inverse side: a binding is stored here only once its mDashboardReport is set. Removing a
     * binding from the set deletes it on flush.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mDashboardReport")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<DashboardParamBinding> mDashboardParamBindings = new HashSet<DashboardParamBinding>();

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public DashboardColumn getDashboardColumn() {
	return mDashboardColumn;
    }

    public void setDashboardColumn(DashboardColumn dashboardColumn) {
	mDashboardColumn = dashboardColumn;
    }

    public Report getReport() {
	return mReport;
    }

    public void setReport(Report report) {
	mReport = report;
    }

    public String getTitle() {
	return mTitle;
    }

    public void setTitle(String title) {
	mTitle = title;
    }

    public Integer getRowIndex() {
	return mRowIndex;
    }

    public void setRowIndex(Integer rowIndex) {
	mRowIndex = rowIndex;
    }

    public Integer getHeight() {
	return mHeight;
    }

    public void setHeight(Integer height) {
	mHeight = height;
    }

    /**
     * Returns the live set. Edit it in place and do not replace it, because of the delete-orphan
     * cascade.
     */
    public Set<DashboardParamBinding> getDashboardParamBindings() {
	return mDashboardParamBindings;
    }

    public void setDashboardParamBindings(Set<DashboardParamBinding> dashboardParamBindings) {
	mDashboardParamBindings = dashboardParamBindings;
    }
}
