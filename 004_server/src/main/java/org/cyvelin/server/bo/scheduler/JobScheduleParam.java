/*
 * Persistent string value that one JobSchedule gives to one JobDeclarationParam. It owns both
 * links, and JobExecutionParam rows refer back to it through jobSchParId.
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
@Table(name = "SCH_JOB_SCH_PAR")
public class JobScheduleParam {

    @Id
    @GeneratedValue
    @Column(name = "jobSchParId")
    protected Long mId;

    @Basic
    @Column(name = "jobSchParVal")
    protected String mValue;

    /**
     * Owning side of JobSchedule.mParams, which is mapped by this field. Its foreign key column is
     * named jobDeclId.
     */
    @ManyToOne
    @JoinColumn(name = "jobDeclId")
    protected JobSchedule mJobSchedule;

    /**
     * Names the declared parameter this value fills. It is written to jobDeclParId, with no
     * cascade, so that parameter must already be persistent.
     */
    @ManyToOne
    @JoinColumn(name = "jobDeclParId")
    protected JobDeclarationParam mJobDeclarationParam;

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

    public JobDeclarationParam getJobDeclarationParam() {
	return mJobDeclarationParam;
    }

    public void setJobDeclarationParam(JobDeclarationParam jobDeclarationParam) {
	mJobDeclarationParam = jobDeclarationParam;
    }

    public JobSchedule getJobSchedule() {
	return mJobSchedule;
    }

    public void setJobSchedule(JobSchedule jobSchedule) {
	mJobSchedule = jobSchedule;
    }

}
