/*
 * Removes job execution records that started before the job's "date" parameter. A JpaTemplate
 * query loads the matching JobExecution entities, then each one is passed to the schedulingService
 * bean's deleteJobExecution, one call per record.
 */
package org.cyvelin.admin.jobs;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.admin.service.SchedulingService;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.orm.jpa.JpaCallback;

public class CleanJobExecutions extends AbstractCyvelinJpaJob {

    public void execute(final JobExecutionContext jec) throws JobExecutionException {

        final SchedulingService ss = (SchedulingService) getBean(jec, "schedulingService");

        // The query runs through JpaTemplate alone, without the TransactionTemplate that CleanHits
        // and GenericJpaJob wrap around their work.
        List<JobExecution> jobExecutions = getJpaTemplate(jec).executeFind(new JpaCallback() {
            @SuppressWarnings("unchecked")
            public Object doInJpa(EntityManager entityManager) throws PersistenceException {
                Query query = entityManager.createQuery("from JobExecution where mStartTime < :date");
                query.setParameter("date", getJobExecutionParamAsDateTime(jec, "date"));

                return query.getResultList();
            }
        });

        for (JobExecution jobExecution : jobExecutions) {
            // A failure on one record is printed and the loop moves on, so the remaining records
            // still get their own delete call.
            try {
                ss.deleteJobExecution(jobExecution);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

}
