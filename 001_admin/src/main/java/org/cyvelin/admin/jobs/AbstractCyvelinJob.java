package org.cyvelin.admin.jobs;

import java.util.Date;

import org.cyvelin.server.bo.scheduler.JobExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * A base class for all Cyvelin jobs: gives them the execution, its param values and the beans
 * that the scheduler's global job listener puts into the job context (see CyvelinJobUtils).
 * 
 */
public abstract class AbstractCyvelinJob implements Job {

    public JobExecution getJobExecution(JobExecutionContext jec) {
        return CyvelinJobUtils.getJobExecution(jec);
    }

    public Object getBean(JobExecutionContext jec, String beanName) {
        return CyvelinJobUtils.getBean(jec, beanName);
    }

    public String getJobExecutionParamAsString(JobExecutionContext jec, String paramName) {
        return CyvelinJobUtils.getJobExecutionParamAsString(jec, paramName);
    }

    public Date getJobExecutionParamAsDate(JobExecutionContext jec, String paramName) {
        return CyvelinJobUtils.getJobExecutionParamAsDate(jec, paramName);
    }

    public Date getJobExecutionParamAsDateTime(JobExecutionContext jec, String paramName) {
        return CyvelinJobUtils.getJobExecutionParamAsDateTime(jec, paramName);
    }

}
