/*
 * Spring JPA data access for the scheduler's job declarations, schedules and executions. Each kind
 * has create (persist), update (merge), remove, find by id and find all, and every write runs in a
 * REQUIRED transaction. Removals reload the entity by id, so that remove is given a managed
 * instance. removeJobExecutionsByDate purges old runs with two bulk JPQL deletes in a fixed order.
 */
package org.cyvelin.server.dao.impl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobSchedule;
import org.cyvelin.server.dao.SchedulerDao;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Appellation : SchedulerDaoImpl <br>
 * <p>
 * Description :
 * <p>
 * Scheduler DAO implementation: job declarations, schedules and executions.
 */
public class SchedulerDaoImpl extends JpaDaoSupport implements SchedulerDao {

    // Job declaration.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobDeclaration createJobDeclaration(JobDeclaration jobDecl) {
	// Params cascade from the declaration.
	getJpaTemplate().persist(jobDecl);
	return jobDecl;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobDeclaration updateJobDeclaration(JobDeclaration jobDecl) {
	// Returns the managed copy; the argument stays detached, so callers should use the result.
	return getJpaTemplate().merge(jobDecl);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeJobDeclaration(JobDeclaration jobDecl) {
	// remove accepts only managed entities, so the stored one is removed.
	getJpaTemplate().remove(findJobDeclarationById(jobDecl.getId()));
    }

    public JobDeclaration findJobDeclarationById(Long declarationId) {
	return getJpaTemplate().find(JobDeclaration.class, declarationId);
    }

    @SuppressWarnings("unchecked")
    public Collection<JobDeclaration> getAllJobDeclarations() {
	// distinct keeps each declaration once in the result even if the query yields it several
	// times.
	return getJpaTemplate().find("select distinct d from JobDeclaration as d");
    }

    // Job schedule.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobSchedule createJobSchedule(JobSchedule jobSchedule) {
	getJpaTemplate().persist(jobSchedule);
	return jobSchedule;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobSchedule updateJobSchedule(JobSchedule jobSchedule) {
	return getJpaTemplate().merge(jobSchedule);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeJobSchedule(JobSchedule jobSchedule) {
	// Params and executions cascade from the schedule.
	getJpaTemplate().remove(findJobScheduleById(jobSchedule.getId()));
    }

    public JobSchedule findJobScheduleById(Long scheduleId) {
	return getJpaTemplate().find(JobSchedule.class, scheduleId);
    }

    @SuppressWarnings("unchecked")
    public Collection<JobSchedule> findAllJobSchedules() {
	return getJpaTemplate().find("select distinct s from JobSchedule as s");
    }

    // Job execution.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobExecution createJobExecution(JobExecution jobExecution) {
	// Its params are saved along with it because JobExecution cascades ALL to them. Each param
	// still needs its execution set so that the foreign key is written.
	getJpaTemplate().persist(jobExecution);
	return jobExecution;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobExecution updateJobExecution(JobExecution jobExecution) {
	return getJpaTemplate().merge(jobExecution);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeJobExecution(JobExecution jobExecution) {
	// The ALL cascade on params removes them along with the loaded execution, which the bulk
	// delete below cannot rely on.
	getJpaTemplate().remove(findJobExecutionById(jobExecution.getId()));
    }

    public JobExecution findJobExecutionById(Long executionId) {
	return getJpaTemplate().find(JobExecution.class, executionId);
    }

    @SuppressWarnings("unchecked")
    public Collection<JobExecution> findAllJobExecutions() {
	return getJpaTemplate().find("select distinct e from JobExecution as e");
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.SchedulerDao#removeJobExecutionsByDate(java.util.Date)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeJobExecutionsByDate(final Date finishedBefore) {
	// The callback returns the count of deleted executions, which this method discards.
	getJpaTemplate().execute(new JpaCallback() {

	    public Object doInJpa(EntityManager em) throws PersistenceException {
		// A bulk delete does not cascade, so the params of those executions go first.
		Query query = em.createQuery("delete from JobExecutionParam as p where p.mJobExecution.mId in "
			+ "(select e.mId from JobExecution as e where e.mEndTime < :date)");
		// A run ending before the given date is deleted. A run ending exactly at that date stays,
		// and so does a run with a null end time, because comparing null is never true.
		query.setParameter("date", finishedBefore);
		query.executeUpdate();

		// Must follow the param delete. In the reverse order the subquery would find no
		// executions, and their params would still refer to the deleted rows.
		query = em.createQuery("delete from JobExecution as e where e.mEndTime < :date");
		query.setParameter("date", finishedBefore);
		// Bulk deletes bypass the persistence context, so executions already loaded in this
		// transaction are not marked as removed.
		return query.executeUpdate();
	    }

	});
    }

}
