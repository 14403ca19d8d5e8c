/*
 * Persistent parameter slot of a JobDeclaration, holding a name and an optional chooser reference.
 * It owns the jobDeclId link back to its declaration, and JobScheduleParam rows refer to it to
 * give the slot a value for each schedule.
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

import org.cyvelin.server.bo.ReportParamChooser;

@Entity
@Table(name = "SCH_JOB_DECL_PAR")
public class JobDeclarationParam {

    @Id
    @GeneratedValue
    @Column(name = "jobDeclParId")
    protected Long mId;

    @Basic
    @Column(name = "jobDeclParName")
    protected String mName;

    /**
     * Plain many-to-one with no cascade, so the ReportParamChooser must already be persistent or
     * be saved separately before this parameter is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "jobDeclParChId")
    protected ReportParamChooser mChooser;

    /**
     * Owning side of JobDeclaration.mParams. Set this field as well as adding to that set, or the
     * row is stored without a jobDeclId.
     */
    @ManyToOne
    @JoinColumn(name = "jobDeclId")
    protected JobDeclaration mJobDeclaration;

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

    public JobDeclaration getJobDeclaration() {
	return mJobDeclaration;
    }

    public void setJobDeclaration(JobDeclaration jobDeclaration) {
	mJobDeclaration = jobDeclaration;
    }

    public ReportParamChooser getChooser() {
	return mChooser;
    }

    public void setChooser(ReportParamChooser chooser) {
	mChooser = chooser;
    }

}
