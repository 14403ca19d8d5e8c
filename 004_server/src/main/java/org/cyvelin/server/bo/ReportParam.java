/*
 * Persists one parameter in REP_PARAM. A parameter has a name, an ask flag, a prompt and a
 * default, and may use a chooser. It belongs to a report or a dashboard through one of two owner
 * references. Bindings pair a dashboard's parameter with a report's parameter.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A parameter of a report or of a dashboard; the other owner stays null.
 */
@Entity
@Table(name = "REP_PARAM")
public class ReportParam {

    @Id
    @GeneratedValue
    @Column(name = "repParId")
    protected Long mId;

    @Basic
    @Column(name = "repParName")
    protected String mName;

    /**
     * A primitive, so a new parameter is false until it is set.
     */
    @Basic
    @Column(name = "repParAsk")
    protected boolean mAsk;

    @Basic
    @Column(name = "repParPrompt")
    protected String mPrompt;

    /**
     * The default is kept as text, whatever type the value has.
     */
    @Basic
    @Column(name = "repParDefault")
    protected String mDefault;

    /**
     * Optional and shared: several parameters can point at the same chooser row.
     */
    @ManyToOne
    @JoinColumn(name = "repParChId")
    protected ReportParamChooser mChooser;

    /**
     * Owning side of Report.mParams. It writes repId, and Report's cascade and orphan removal act
     * through it.
     */
    @ManyToOne
    @JoinColumn(name = "repId")
    protected Report mReport;

    /**
     * Owning side of Dashboard.mParams. For a report's parameter it stays null, and mReport does
     * so for a dashboard's.
     */
    @ManyToOne
    @JoinColumn(name = "dashId")
    protected Dashboard mDashboard;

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

    public boolean isAsk() {
	return mAsk;
    }

    public void setAsk(boolean ask) {
	mAsk = ask;
    }

    public String getPrompt() {
	return mPrompt;
    }

    public void setPrompt(String prompt) {
	mPrompt = prompt;
    }

    public String getDefault() {
	return mDefault;
    }

    public void setDefault(String defaultValue) {
	mDefault = defaultValue;
    }

    public ReportParamChooser getChooser() {
	return mChooser;
    }

    public void setChooser(ReportParamChooser chooser) {
	mChooser = chooser;
    }

    public Report getReport() {
	return mReport;
    }

    public void setReport(Report report) {
	mReport = report;
    }

    public Dashboard getDashboard() {
	return mDashboard;
    }

    public void setDashboard(Dashboard dashboard) {
	mDashboard = dashboard;
    }
}
