/*
 * Persistent string value of one parameter as recorded for a particular JobExecution, stored in
 * SCH_JOB_EXEC_PAR. It links that execution to the JobScheduleParam it relates to, so the value
 * kept for an execution sits in its own row apart from the schedule's value.
 */
package org.cyvelin.server.bo.scheduler;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "SCH_JOB_EXEC_PAR")
public class JobExecutionParam {

    @Id
    @GeneratedValue
    @Column(name = "jobExecParId")
    protected Long mId;

    @Basic
    @Column(name = "jobExecParVal")
    protected String mValue;

    /**
     * Owning side of the execution link: the jobExecId column is written from this field only.
     */
    @ManyToOne
    @JoinColumn(name = "jobExecId")
    protected JobExecution mJobExecution;

    /**
     * No cascade, so the referenced JobScheduleParam must already be persistent when this row is
     * flushed.
     */
    @ManyToOne
    @JoinColumn(name = "jobSchParId")
    protected JobScheduleParam mJobScheduleParam;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getValue() {
	return mValue;
    }

    public void setValue(String value) {
	mValue = value;
    }

    public JobScheduleParam getJobScheduleParam() {
	return mJobScheduleParam;
    }

    public void setJobScheduleParam(JobScheduleParam jobScheduleParam) {
	mJobScheduleParam = jobScheduleParam;
    }

    public JobExecution getJobExecution() {
	return mJobExecution;
    }

    public void setJobExecution(JobExecution jobExecution) {
	mJobExecution = jobExecution;
    }
}
