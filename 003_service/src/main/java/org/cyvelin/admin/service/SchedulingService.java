package org.cyvelin.admin.service;

import java.util.Collection;
import java.util.Date;

import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobSchedule;
import org.quartz.Scheduler;

/**
 * Service interface for manipulating scheduler objects.
 */
public interface SchedulingService {

    /**
     * Creates a new job declaration object.
     * @param jobDeclaration the object
     * @return the created object
     */
    public JobDeclaration createJobDeclaration(JobDeclaration jobDeclaration);

    /**
     * Updates a job declaration object.
     * @param jobDeclaration the object
     * @return the updated object
     */
    public JobDeclaration updateJobDeclaration(JobDeclaration jobDeclaration);

    /**
     * Deletes a job declaration object.
     * @param jobDeclaration the object
     */
    public void deleteJobDeclaration(JobDeclaration jobDeclaration);
    
    /**
     * Returns the job declaration objects.
     * @return the objects
     */
    public Collection<JobDeclaration> getJobDeclarations();

    /**
     * Creates a new job schedule object.
     * @param jobSchedule the object
     * @return the created object
     */
    public JobSchedule createJobSchedule(JobSchedule jobSchedule);

    /**
     * Updates a job schedule object.
     * @param jobSchedule the object
     * @return the updated object
     */
    public JobSchedule updateJobSchedule(JobSchedule jobSchedule);

    /**
     * Deletes a job schedule object.
     * @param jobSchedule the object
     */
    public void deleteJobSchedule(JobSchedule jobSchedule);

    /**
     * Returns the job schedule objects.
     * @return the objects
     */
    public Collection<JobSchedule> getJobSchedules();

    /**
     * Deletes a job execution object.
     * @param jobExecution the object
     */
    public void deleteJobExecution(JobExecution jobExecution);

    /**
     * Returns the job execution objects.
     * @return the objects
     */
    public Collection<JobExecution> getJobExecutions();

    /**
     * Removes the job executions according to a given date.
     * @param date the date
     */
    public void removeJobExecutionsByDate(Date date);

    /**
     * Returns the scheduler.
     * @return the scheduler
     */
    public Scheduler getScheduler();

    /**
     * Sets the scheduler.
     * @param scheduler the scheduler
     */
    public void setScheduler(Scheduler scheduler);

}
