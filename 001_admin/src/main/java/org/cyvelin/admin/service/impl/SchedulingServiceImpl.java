/*
 * Keeps the job declarations, schedules and executions stored through SchedulerDao in step with a
 * Quartz Scheduler. Each stored schedule becomes a Quartz job named after the schedule id, grouped
 * under its declaration id, with a cron trigger. Creating, updating and deleting a schedule
 * changes the store first and then the scheduler, logging scheduler errors rather than rethrowing
 * them. Once the DAO, scheduler, resolver factory and bean factory are injected,
 * afterPropertiesSet registers a listener that records a JobExecution around every run, hands the
 * execution and bean factory to jobs, and loads all stored schedules.
 */
package org.cyvelin.admin.service.impl;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.admin.jobs.CyvelinJobUtils;
import org.cyvelin.admin.service.SchedulingService;
import org.cyvelin.admin.service.impl.schedule.params.ParamResolverFactory;
import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobExecutionParam;
import org.cyvelin.server.bo.scheduler.JobSchedule;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;
import org.cyvelin.server.dao.SchedulerDao;
import org.quartz.CronExpression;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the Scheduling service
 * 
 */
public class SchedulingServiceImpl implements SchedulingService, InitializingBean, BeanFactoryAware {

    /**
     * Logger
     */
    protected static final Log sLog = LogFactory.getLog(SchedulingServiceImpl.class);

    protected SchedulerDao mSchedulerDao = null;

    protected PlatformTransactionManager mTransactionManager = null;

    protected Scheduler mScheduler = null;

    /**
     * Chooses, for each schedule param, the resolver that turns its configured value into the
     * value a run uses.
     */
    protected ParamResolverFactory mParamResolverFactory = null;

    /**
     * Set by Spring through BeanFactoryAware before afterPropertiesSet, and handed to every job
     * through its execution context.
     */
    protected BeanFactory mBeanFactory = null;

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobDeclaration createJobDeclaration(JobDeclaration jobDeclaration) {
        // Rejects a declaration whose class cannot be loaded by throwing a RuntimeException before
        // anything is stored.
        checkJobClass(jobDeclaration);
        return mSchedulerDao.createJobDeclaration(jobDeclaration);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobSchedule createJobSchedule(JobSchedule jobSchedule) {
        checkCronExpression(jobSchedule);
        // Registration reads getId() and getJobDeclaration().getId() on the object the DAO
        // returns, so both ids must be set on it.
        JobSchedule result = mSchedulerDao.createJobSchedule(jobSchedule);

        // A scheduler error is only logged, so the schedule stays stored even if Quartz did not
        // take it; a bad cron expression never gets this far, because checkCronExpression throws
        // first.
        try {
            addJobScheduleToScheduler(result);
        } catch (Exception ex) {
            sLog.error(ex.getMessage(), ex);
        }

        return result;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteJobDeclaration(JobDeclaration jobDeclaration) {
        // Stored schedules of this declaration go first, out of the scheduler too, before the
        // declaration itself. Objects.equals also handles null ids.
        for (JobSchedule jobSchedule : mSchedulerDao.findAllJobSchedules()) {
            if (Objects.equals(jobSchedule.getJobDeclaration().getId(), jobDeclaration.getId())) {
                // Called on this object, so it runs inside this method's transaction, and each
                // matching schedule is unscheduled as well as removed.
                deleteJobSchedule(jobSchedule);
            }
        }
        mSchedulerDao.removeJobDeclaration(jobDeclaration);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteJobExecution(JobExecution jobExecution) {
        mSchedulerDao.removeJobExecution(jobExecution);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteJobSchedule(JobSchedule jobSchedule) {
        // The stored row is removed first; an unscheduling error after that is only logged and
        // does not undo the removal.
        mSchedulerDao.removeJobSchedule(jobSchedule);
        try {
            removeJobScheduleFromScheduler(jobSchedule);
        } catch (Exception ex) {
            sLog.error(ex.getMessage(), ex);
        }
    }

    public Collection<JobDeclaration> getJobDeclarations() {
        return mSchedulerDao.getAllJobDeclarations();
    }

    public Collection<JobExecution> getJobExecutions() {
        return mSchedulerDao.findAllJobExecutions();
    }

    public Collection<JobSchedule> getJobSchedules() {
        return mSchedulerDao.findAllJobSchedules();
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobDeclaration updateJobDeclaration(JobDeclaration jobDeclaration) {
        checkJobClass(jobDeclaration);
        return mSchedulerDao.updateJobDeclaration(jobDeclaration);
    }

    protected void checkJobClass(JobDeclaration jobDeclaration) {
        try {
            // Only checks that the class name loads through Class.forName; a null name or an
            // unknown class ends up wrapped in the RuntimeException below.
            Class.forName(jobDeclaration.getClassName());
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public JobSchedule updateJobSchedule(JobSchedule jobSchedule) {
        checkCronExpression(jobSchedule);
        JobSchedule result = mSchedulerDao.updateJobSchedule(jobSchedule);

        try {
            // The argument, not the DAO's return value, is passed on to the scheduler, so its id
            // and cron expression decide the new trigger.
            updateJobScheduleInScheduler(jobSchedule);
        } catch (Exception ex) {
            sLog.error(ex.getMessage(), ex);
        }
        return result;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeJobExecutionsByDate(Date date) {
        mSchedulerDao.removeJobExecutionsByDate(date);
    }

    /*
     * Bean management
     */

    public void afterPropertiesSet() throws Exception {

        // A global listener fires for every job this scheduler runs, not only for the jobs added
        // by this class.
        mScheduler.addGlobalJobListener(new JobListener() {

            public String getName() {
                return "CyvelinJobListener";
            }

            public void jobExecutionVetoed(JobExecutionContext jec) {

            }

            public void jobToBeExecuted(JobExecutionContext jec) {
                JobExecution jobExecution = new JobExecution();

                // JobSchedule
                String jobName = jec.getJobDetail().getName();
                // The job name is the schedule id as text, as set in addJobScheduleToScheduler:
                // job "42" loads schedule 42, and a non-numeric job name makes Long.valueOf throw
                // NumberFormatException.
                JobSchedule jobSchedule = mSchedulerDao.findJobScheduleById(Long.valueOf(jobName));
                jobExecution.setJobSchedule(jobSchedule);

                // Params
                HashSet<JobExecutionParam> jobExecutionParams = new HashSet<JobExecutionParam>();
                // Each schedule param yields one execution param whose value is resolved now, at
                // run time, so a resolver can give a different value on each run.
                for (JobScheduleParam jobScheduleParam : jobSchedule.getParams()) {

                    JobExecutionParam jobExecutionParam = new JobExecutionParam();
                    jobExecutionParam.setJobExecution(jobExecution);
                    jobExecutionParam.setJobScheduleParam(jobScheduleParam);

                    // Resolve the configured (but unresolved) value
                    jobExecutionParam.setValue(mParamResolverFactory.getParamResolver(jobScheduleParam).resolveValue(
                            jobScheduleParam));

                    jobExecutionParams.add(jobExecutionParam);
                }
                jobExecution.setParams(jobExecutionParams);

                // StartTime
                jobExecution.setStartTime(new Timestamp(GregorianCalendar.getInstance().getTimeInMillis()));

                // Stored before the job runs, so a record with a start time exists even if the job
                // fails; jobWasExecuted later sets the end time on the same object and updates it.
                mSchedulerDao.createJobExecution(jobExecution);

                // Jobs read these through CyvelinJobUtils; without them getJobExecution and getBean
                // have nothing to return.
                jec.put(CyvelinJobUtils.JOB_EXECUTION, jobExecution);
                jec.put(CyvelinJobUtils.BEAN_FACTORY, mBeanFactory);
            }

            public void jobWasExecuted(JobExecutionContext jec, JobExecutionException jex) {
                // Reads the execution that jobToBeExecuted stored under the same key.
                JobExecution jobExecution = (JobExecution) jec.get(CyvelinJobUtils.JOB_EXECUTION);

                // EndTime
                jobExecution.setEndTime(new Timestamp(GregorianCalendar.getInstance().getTimeInMillis()));

                // Exception
                if (jex != null) {
                    // When Quartz passes an exception, its message is kept on the execution; with
                    // none, only the end time changes.
                    jobExecution.setExceptionMessage(jex.getMessage());
                    sLog.error(jex.getMessage(), jex);
                }

                mSchedulerDao.updateJobExecution(jobExecution);

            }
        });

        // Loads every stored schedule into the scheduler at startup; each failure is logged on its
        // own, so one bad schedule does not stop the rest.
        for (JobSchedule jobSchedule : getJobSchedules()) {
            try {
                addJobScheduleToScheduler(jobSchedule);
            } catch (Exception ex) {
                sLog.error(ex.getMessage(), ex);
            }

        }
    }

    protected void addJobScheduleToScheduler(JobSchedule jobSchedule) throws Exception {
        String jobName = jobSchedule.getId().toString();
        String groupName = jobSchedule.getJobDeclaration().getId().toString();

        // The three false flags are the Quartz JobDetail volatility, durability and recovery
        // settings, so the job is not durable and Quartz drops it once its only trigger is
        // unscheduled.
        JobDetail jobDetail = new JobDetail(jobName, groupName, Class.forName(jobSchedule.getJobDeclaration()
                .getClassName()), false, false, false);

        // The trigger is named "CyvelinTriggerGroup" in a group named after the schedule id;
        // removeJobScheduleFromScheduler must use the same pair.
        mScheduler.scheduleJob(jobDetail, new CronTrigger("CyvelinTriggerGroup", jobName, jobSchedule
                .getCronExpression()));
    }

    protected void removeJobScheduleFromScheduler(JobSchedule jobSchedule) throws Exception {
        String jobName = jobSchedule.getId().toString();

        // Unschedules the trigger by the same name and group that addJobScheduleToScheduler uses;
        // because the job is not durable, Quartz also deletes the job, which lets the same job
        // name be scheduled again afterwards.
        mScheduler.unscheduleJob("CyvelinTriggerGroup", jobName);
    }

    protected void updateJobScheduleInScheduler(JobSchedule jobSchedule) throws Exception {
        // Order matters: adding first would fail, because a job with this schedule's name is still
        // scheduled.
        removeJobScheduleFromScheduler(jobSchedule);
        addJobScheduleToScheduler(jobSchedule);
    }

    protected void checkCronExpression(JobSchedule jobSchedule) {
        try {
            // Parsing through Quartz's CronExpression constructor is the only check; the error
            // from an invalid expression is rethrown wrapped in a RuntimeException.
            new CronExpression(jobSchedule.getCronExpression());
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /*
     * Injection
     */

    public SchedulerDao getSchedulerDao() {
        return mSchedulerDao;
    }

    public void setSchedulerDao(SchedulerDao schedulerDao) {
        mSchedulerDao = schedulerDao;
    }

    public PlatformTransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        mTransactionManager = transactionManager;
    }

    public Scheduler getScheduler() {
        return mScheduler;
    }

    public void setScheduler(Scheduler scheduler) {
        mScheduler = scheduler;
    }

    public ParamResolverFactory getParamResolverFactory() {
        return mParamResolverFactory;
    }

    /**
     * Must be set before any job runs, since the listener asks it for a resolver for every
     * schedule param.
     */
    public void setParamResolverFactory(ParamResolverFactory paramResolverFactory) {
        mParamResolverFactory = paramResolverFactory;
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        mBeanFactory = beanFactory;
    }

}
