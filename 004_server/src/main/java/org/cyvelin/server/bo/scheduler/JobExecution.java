/*
 * Records one run of a job schedule in SCH_JOB_EXEC: the schedule link, start and end timestamps,
 * a message column and the set of param rows. The params are mapped by JobExecutionParam's
 * mJobExecution field, so that side owns the foreign key. Each param must point back to this
 * execution for the link to be written; adding it to the set alone stores no link.
 * SchedulerDaoImpl creates, merges and removes executions, and its date purge compares against the
 * end time.
 */
package org.cyvelin.server.bo.scheduler;

import java.sql.Timestamp;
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

/**
 * One run of a job schedule: when it started and ended, the param values it ran with and the
 * message of a failed run.
 */
@Entity
@Table(name = "SCH_JOB_EXEC")
public class JobExecution {

    @Id
    @GeneratedValue
    @Column(name = "jobExecId")
    protected Long mId;

    /**
     * Stored as the jobSchId foreign key; many executions may point to the same schedule.
     */
    @ManyToOne
    @JoinColumn(name = "jobSchId")
    protected JobSchedule mJobSchedule;

    /**
     * Saved and deleted with the execution.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mJobExecution")
    protected Set<JobExecutionParam> mParams = new HashSet<JobExecutionParam>();

    @Basic
    @Column(name = "jobExecStart")
    protected Timestamp mStartTime;

    /**
     * A run with a null end time never satisfies the less-than test in
     * SchedulerDaoImpl.removeJobExecutionsByDate, so the date purge keeps it.
     */
    @Basic
    @Column(name = "jobExecEnd")
    protected Timestamp mEndTime;

    /**
     * The length of 4000 only sizes a generated column; setExceptionMessage does not shorten
     * longer text.
     */
    @Basic
    @Column(name = "jobExecExMsg", length = 4000)
    protected String mExceptionMessage;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public JobSchedule getJobSchedule() {
	return mJobSchedule;
    }

    public void setJobSchedule(JobSchedule jobSchedule) {
	mJobSchedule = jobSchedule;
    }

    public Set<JobExecutionParam> getParams() {
	return mParams;
    }

    public void setParams(Set<JobExecutionParam> params) {
	mParams = params;
    }

    public Timestamp getStartTime() {
	return mStartTime;
    }

    public void setStartTime(Timestamp startTime) {
	mStartTime = startTime;
    }

    public Timestamp getEndTime() {
	return mEndTime;
    }

    public void setEndTime(Timestamp endTime) {
	mEndTime = endTime;
    }

    public String getExceptionMessage() {
	return mExceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
	mExceptionMessage = exceptionMessage;
    }
}
