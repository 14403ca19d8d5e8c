/*
 * Persistent schedule that binds one JobDeclaration to a cron expression string and a set of
 * parameter values, and gathers the JobExecution records tied to it. Each value is a
 * JobScheduleParam that points both to this schedule and to a JobDeclarationParam. The child side
 * owns every one-to-many link here, so both sides must be set when a child is added.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "SCH_JOB_SCH")
public class JobSchedule {

    @Id
    @GeneratedValue
    @Column(name = "jobSchId")
    protected Long mId;

    /**
     * Many schedules may share one declaration. There is no cascade, so the declaration must be
     * stored before the schedule.
     */
    @ManyToOne
    @JoinColumn(name = "jobDeclId")
    protected JobDeclaration mJobDeclaration;

    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    @Basic
    @Column(name = "jobSchCronExpr")
    protected String mCronExpression;

    /**
     * EAGER with ALL cascade plus Hibernate DELETE_ORPHAN: removing a parameter from this set
     * deletes its row on flush instead of only unlinking it.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "mJobSchedule")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected Set<JobScheduleParam> mParams = new HashSet<JobScheduleParam>();

    /**
     * LAZY, unlike mParams, so reading this set after the session has closed throws a
     * lazy-initialization error. ALL cascade means deleting a schedule also deletes its
     * executions.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "mJobSchedule")
    protected Set<JobExecution> mJobExecutions = new HashSet<JobExecution>();

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public JobDeclaration getJobDeclaration() {
	return mJobDeclaration;
    }

    public void setJobDeclaration(JobDeclaration jobDeclaration) {
	mJobDeclaration = jobDeclaration;
    }

    public String getCronExpression() {
	return mCronExpression;
    }

    public void setCronExpression(String cronExpression) {
	mCronExpression = cronExpression;
    }

    public Set<JobScheduleParam> getParams() {
	return mParams;
    }

    public void setParams(Set<JobScheduleParam> params) {
	mParams = params;
    }

    public Set<JobExecution> getJobExecutions() {
	return mJobExecutions;
    }

    public void setJobExecutions(Set<JobExecution> jobExecutions) {
	mJobExecutions = jobExecutions;
    }
}
