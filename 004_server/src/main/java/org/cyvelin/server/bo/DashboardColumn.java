/*
 * Persists one dashboard column in REP_DASH_COL: its position, its width, the dashboard that owns
 * it and the reports stacked in it. Saving or deleting the column cascades to those reports.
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
 * One column of a dashboard and the reports stacked in it.
 */
@Entity
@Table(name = "REP_DASH_COL")
public class DashboardColumn {

    @Id
    @GeneratedValue
    @Column(name = "dashColId")
    protected Long mId;

    /**
     * The column sets are HashSets with no order, so this stored index is what places the column
     * left to right.
     */
    @Basic
    @Column(name = "dashColIndex")
    protected Integer mIndex;

    @Basic
    @Column(name = "dashColWidth")
    protected Integer mWidth;

    /**
     * Owning side of Dashboard.mColumns. This reference, not that set, writes dashId.
     */
    @ManyToOne
    @JoinColumn(name = "dashId")
    protected Dashboard mDashboard;

    /**
     * Inverse side: a report joins this column only once its mDashboardColumn is set. Dropping a
     * report from the set deletes it on flush.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mDashboardColumn")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<DashboardReport> mDashboardReports = new HashSet<DashboardReport>();

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public Integer getIndex() {
	return mIndex;
    }

    public void setIndex(Integer index) {
	mIndex = index;
    }

    public Integer getWidth() {
	return mWidth;
    }

    public void setWidth(Integer width) {
	mWidth = width;
    }

    public Dashboard getDashboard() {
	return mDashboard;
    }

    public void setDashboard(Dashboard dashboard) {
	mDashboard = dashboard;
    }

    /**
     * Returns the live set, so callers should change it in place and not replace it.
     */
    public Set<DashboardReport> getDashboardReports() {
	return mDashboardReports;
    }

    public void setDashboardReports(Set<DashboardReport> dashboardReports) {
	mDashboardReports = dashboardReports;
    }
}
