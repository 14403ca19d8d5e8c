/*
 * Persists one row of REP_DASH_PAR_BIND. Each row links a placed report to two ReportParam rows:
 * one owned by the dashboard and one owned by the report.
 */
package org.cyvelin.server.bo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Binds a parameter of a dashboard report to a parameter of its dashboard.
 */
@Entity
@Table(name = "REP_DASH_PAR_BIND")
public class DashboardParamBinding {

    @Id
    @GeneratedValue
    @Column(name = "dashParBindId")
    protected Long mId;

    /**
     * Owning side of DashboardReport.mDashboardParamBindings, and the reference that writes
     * dashRepId.
     */
    @ManyToOne
    @JoinColumn(name = "dashRepId")
    protected DashboardReport mDashboardReport;

    /**
     * Points at the ReportParam whose mDashboard is set. Both references go to the same table, but
     * through different columns.
     */
    @ManyToOne
    @JoinColumn(name = "dashParId")
    protected ReportParam mDashboardParam;

    /**
     * Points at the ReportParam whose mReport is set, the parameter that receives the dashboard's
     * value.
     */
    @ManyToOne
    @JoinColumn(name = "repParId")
    protected ReportParam mReportParam;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public DashboardReport getDashboardReport() {
	return mDashboardReport;
    }

    public void setDashboardReport(DashboardReport dashboardReport) {
	mDashboardReport = dashboardReport;
    }

    public ReportParam getDashboardParam() {
	return mDashboardParam;
    }

    public void setDashboardParam(ReportParam dashboardParam) {
	mDashboardParam = dashboardParam;
    }

    public ReportParam getReportParam() {
	return mReportParam;
    }

    public void setReportParam(ReportParam reportParam) {
	mReportParam = reportParam;
    }
}
