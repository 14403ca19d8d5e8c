/*
 * Persists a dashboard in REP_DASH. A dashboard owns its parameters and its columns, each column
 * owns its reports, and each report owns its parameter bindings. Every link is eager, so loading a
 * dashboard loads that whole tree. Saving or deleting the dashboard cascades down the tree.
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
 * A dashboard: report portlets laid out in columns, with parameters of its own.
 */
@Entity
@Table(name = "REP_DASH")
public class Dashboard {

    @Id
    @GeneratedValue
    @Column(name = "dashId")
    protected Long mId;

    @Basic
    @Column(name = "dashName")
    protected String mName;

    /**
     * A Boolean, so it can be null when the column is empty.
     */
    @Basic
    @Column(name = "dashHidden")
    protected Boolean mHidden;

    /**
     * Uses the same repCatId column name as Report's category, so reports and dashboards are filed
     * under the same categories.
     */
    @ManyToOne
    @JoinColumn(name = "repCatId")
    protected ReportCategory mCategory;

    /**
     * Saved, updated and deleted with the dashboard, as are the columns.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mDashboard")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<ReportParam> mParams = new HashSet<ReportParam>();

    /**
     * This is the inverse side, so a column is stored under this dashboard only when its own
     * mDashboard is set. Removing a column from the set deletes its row on flush.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mDashboard")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<DashboardColumn> mColumns = new HashSet<DashboardColumn>();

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

    public Set<ReportParam> getParams() {
	return mParams;
    }

    public void setParams(Set<ReportParam> params) {
	mParams = params;
    }

    /**
     * Returns the live set. Edit it in place: Hibernate rejects a delete-orphan collection that
     * has been swapped for a new set on a loaded dashboard.
     */
    public Set<DashboardColumn> getColumns() {
	return mColumns;
    }

    public void setColumns(Set<DashboardColumn> columns) {
	mColumns = columns;
    }
}
