/*
 * Declares storage operations for job declarations, job schedules and job executions, each with
 * create, update, remove, lookup by id and a listing of all. Executions also have a bulk removal
 * by date.
 */
package org.cyvelin.server.dao;

import java.util.Collection;
import java.util.Date;

import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobSchedule;

public interface SchedulerDao {
    JobDeclaration createJobDeclaration(JobDeclaration jobDecl);

    JobDeclaration updateJobDeclaration(JobDeclaration jobDecl);

    void removeJobDeclaration(JobDeclaration jobDecl);

    JobDeclaration findJobDeclarationById(Long declarationId);

    Collection<JobDeclaration> getAllJobDeclarations();

    JobSchedule createJobSchedule(JobSchedule jobSchedule);

    JobSchedule updateJobSchedule(JobSchedule jobSchedule);

    void removeJobSchedule(JobSchedule jobSchedule);

    JobSchedule findJobScheduleById(Long scheduleId);

    Collection<JobSchedule> findAllJobSchedules();

    JobExecution createJobExecution(JobExecution jobExecution);

    JobExecution updateJobExecution(JobExecution jobExecution);

    void removeJobExecution(JobExecution jobExecution);

    JobExecution findJobExecutionById(Long executionId);

    Collection<JobExecution> findAllJobExecutions();

    /**
     * The single Date argument is the only filter here; unlike the other removers it takes no
     * entity, so callers pass a cutoff rather than a loaded execution.
     */
    void removeJobExecutionsByDate(Date finishedBefore);
}
