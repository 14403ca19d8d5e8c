/*
 * Runs the scheduling service end to end in the shared Spring context. Each job test builds a
 * declaration and a schedule whose cron expression fires once, a few seconds ahead. It then polls
 * the stored executions until that schedule's run has an end time, and checks the run's stored
 * param values and the data the job changed. The helpers are used in the order schedule, then
 * runOnce, and runOnce deletes the schedule in its finally block whether or not the run was found.
 * The other tests call the service or the DAOs directly: removal of runs by date, refusal of an
 * unknown class or a cron expression that doesn't parse, deleting a declaration with its
 * schedules, and an environment update.
 */
package org.cyvelin.admin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.cyvelin.admin.jobs.CleanHits;
import org.cyvelin.admin.jobs.CleanJobExecutions;
import org.cyvelin.admin.jobs.GenericJpaJob;
import org.cyvelin.server.bo.HitURL;
import org.cyvelin.server.bo.Organization;
import org.cyvelin.server.bo.URL;
import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobDeclarationParam;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobExecutionParam;
import org.cyvelin.server.bo.scheduler.JobSchedule;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;
import org.cyvelin.server.dao.AbstractContextTest;
import org.cyvelin.server.dao.ApplicationDao;
import org.cyvelin.server.dao.EnvironmentDao;
import org.cyvelin.server.dao.PerfDao;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.dao.SchedulerDao;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.JpaTemplate;

/**
 * Schedules run in the scheduler, each run is stored with its resolved values,
 * and the service refuses what can't run.
 */
public class SchedulingServiceTest extends AbstractContextTest {

	@Autowired
	protected SchedulingService mSchedulingService;

	@Autowired
	protected SchedulerDao mSchedulerDao;

	@Autowired
	protected PerfDao mPerfDao;

	@Autowired
	protected ApplicationDao mApplicationDao;

	@Autowired
	protected ReportDao mReportDao;

	@Autowired
	protected SettingsService mSettingsService;

	@Autowired
	protected EnvironmentDao mEnvironmentDao;

	@Autowired
	protected EntityManagerFactory mEntityManagerFactory;

	@Test
	public void cleanHitsDeletesOlderHitsAndStoresTheRun() throws Exception {
		// The hit is an hour old, so a cutoff one day ahead of now lies after it.
		HitURL old = saveHit(new Date(System.currentTimeMillis() - 3600000L), "/old");

		// With the DateTime chooser the command "add DATE 1" is resolved when the run fires, so
		// the run stores that moment plus one day.
		JobExecution run = runOnce(schedule(CleanHits.class, "date", "DateTime", "add DATE 1"));

		assertNull(run.getExceptionMessage());
		assertNotNull(run.getEndTime());
		// !before also accepts an end time equal to the start time.
		assertTrue(!run.getEndTime().before(run.getStartTime()));
		// The stored value is the date the command lines gave, tomorrow.
		Date date = DateFormat.getDateTimeInstance().parse(value(run, "date"));
		// The resolved value is about now plus 86400000 ms, and now is read after the run. The
		// 60000 ms delta absorbs that gap and any precision the formatted text drops.
		assertEquals(86400000L, date.getTime() - System.currentTimeMillis(), 60000L);
		// stored looks the hit up by id through a new JpaTemplate, so a deleted row shows up as
		// null.
		assertFalse(stored(old));
	}

	@Test
	public void genericJpaJobBindsTextAndDateParams() throws Exception {
		// The URL name is unique because the database is shared by all tests, so the url filter
		// can match only this test's hit.
		String url = unique("/generic");
		HitURL hit = saveHit(new Date(), url);
		// This hit is also older than the cutoff of tomorrow, so only its different URL name keeps
		// it out of the delete.
		HitURL kept = saveHit(new Date(), "/kept");
		Map<String, String[]> params = new HashMap<String, String[]>();
		// Each entry is {chooser name, value}. The query goes in as Text, and the test expects
		// :before and :url to be bound from the params of the same names.
		params.put("jpaQuery", new String[] { "Text",
				"delete from HitURL h where h.mHitDate < :before and h.mURL in (select u from URL u where u.mName = :url)" });
		// The Date chooser resolves "add DATE 1" to one day after the run, so both hits saved just
		// now fall before it.
		params.put("before", new String[] { "Date", "add DATE 1" });
		params.put("url", new String[] { "Text", url });

		JobExecution run = runOnce(schedule(GenericJpaJob.class, params, once()));

		assertNull(run.getExceptionMessage());
		// A Text param is stored in the run exactly as it was given.
		assertEquals(url, value(run, "url"));
		assertFalse(stored(hit));
		assertTrue(stored(kept));
	}

	@Test
	public void aFailingJobLeavesItsMessage() throws Exception {
		// The text is not a valid JPA query, yet the run still ends and is found by runOnce, with
		// the failure kept as its message.
		JobExecution run = runOnce(schedule(GenericJpaJob.class, "jpaQuery", "Text", "no query at all"));

		assertNotNull(run.getExceptionMessage());
	}

	@Test
	public void cleanJobExecutionsDeletesOlderRunsThroughTheService() throws Exception {
		// The cutoff is one day before the run.
		JobSchedule schedule = schedule(CleanJobExecutions.class, "date", "DateTime", "add DATE -1");
		JobExecution old = new JobExecution();
		old.setJobSchedule(schedule);
		// This run started two days ago, before the cutoff, and has no end time.
		old.setStartTime(new Timestamp(System.currentTimeMillis() - 2 * 86400000L));
		old = mSchedulerDao.createJobExecution(old);

		// runOnce returns only a run of this schedule that has an end time, so the old execution
		// is never taken for the new run.
		JobExecution run = runOnce(schedule);

		assertNull(run.getExceptionMessage());
		assertNull(mSchedulerDao.findJobExecutionById(old.getId()));
		assertNotNull(value(run, "date"));
	}

	@Test
	public void removeJobExecutionsByDateRemovesOnlyThoseFinishedBefore() {
		JobSchedule schedule = mSchedulerDao.createJobSchedule(new JobSchedule());
		long now = System.currentTimeMillis();
		// execution sets both start and end to the given time; 0 stands for a run still under way,
		// with no end time.
		JobExecution finished = execution(schedule, now - 2 * 86400000L);
		JobExecution recent = execution(schedule, now);
		JobExecution running = execution(schedule, 0);

		// The cutoff is one day ago. The run finished two days ago is before it, the recent one is
		// after it, and the running one has no end time, so only the first goes.
		mSchedulingService.removeJobExecutionsByDate(new Date(now - 86400000L));

		assertNull(mSchedulerDao.findJobExecutionById(finished.getId()));
		assertNotNull(mSchedulerDao.findJobExecutionById(recent.getId()));
		assertNotNull(mSchedulerDao.findJobExecutionById(running.getId()));
	}

	@Test
	public void refusesWhatCannotRun() {
		JobDeclaration declaration = new JobDeclaration();
		declaration.setName(unique("decl"));
		// The class doesn't exist, and the refusal's message is expected to name it.
		declaration.setClassName("org.cyvelin.admin.jobs.NoSuchJob");
		try {
			mSchedulingService.createJobDeclaration(declaration);
			fail("an unknown class is refused");
		} catch (RuntimeException ex) {
			assertTrue(ex.getMessage().contains("NoSuchJob"));
		}

		// The same declaration with a real job class is accepted and becomes the schedule's
		// declaration.
		declaration.setClassName(CleanHits.class.getName());
		JobSchedule schedule = new JobSchedule();
		schedule.setJobDeclaration(mSchedulingService.createJobDeclaration(declaration));
		// Quartz cron expressions are space-separated time fields, so this text doesn't parse.
		schedule.setCronExpression("every minute");
		try {
			mSchedulingService.createJobSchedule(schedule);
			fail("a cron expression that doesn't parse is refused");
		} catch (RuntimeException ex) {
			assertNotNull(ex.getMessage());
		}
		// The refused schedule never got an id, so nothing of it was stored.
		assertNull(schedule.getId());
	}

	@Test
	public void deleteJobDeclarationRemovesItsSchedules() throws Exception {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// The cron moment lies far in the future, so the job doesn't fire during the test and only
		// the delete is observed.
		params.put("date", new String[] { "DateTime", "add DATE -1000" });
		JobSchedule schedule = schedule(CleanHits.class, params, "0 0 0 1 1 ? 2099");

		mSchedulingService.deleteJobDeclaration(schedule.getJobDeclaration());

		assertNull(mSchedulerDao.findJobScheduleById(schedule.getId()));
		// The service keeps a trigger in group CyvelinTriggerGroup named by the schedule id; null
		// shows it was unscheduled as well.
		assertNull(mSchedulingService.getScheduler().getTrigger("CyvelinTriggerGroup", schedule.getId().toString()));
		assertNull(mSchedulerDao.findJobDeclarationById(schedule.getJobDeclaration().getId()));
	}

	@Test
	public void updateEnvironmentKeepsItsHosts() {
		// The environment and a host linked to it are made in one transaction, since the
		// environment DAO joins the caller's transaction.
		final org.cyvelin.server.bo.Environment env = inTx(new Tx<org.cyvelin.server.bo.Environment>() {
			protected org.cyvelin.server.bo.Environment run() {
				org.cyvelin.server.bo.Environment env = mEnvironmentDao.findOrCreateEnvironment(unique("org"), "DEV");
				mEnvironmentDao.findOrCreateHost(unique("host")).getEnvironments().add(env);
				return env;
			}
		});
		// The edited object carries only the id, code, name and a reference to the organization,
		// and no hosts. The assertion of one host shows the update keeps the stored host links.
		org.cyvelin.server.bo.Environment edited = new org.cyvelin.server.bo.Environment();
		edited.setId(env.getId());
		edited.setCode("DEV2");
		edited.setName("Development");
		Organization organization = new Organization();
		organization.setId(env.getOrganization().getId());
		edited.setOrganization(organization);

		mSettingsService.updateEnvironment(edited);

		// Other tests' environments are in the same database, so the stored one is found by its
		// id.
		for (org.cyvelin.server.bo.Environment stored : mSettingsService.getEnvironments()) {
			if (stored.getId().equals(env.getId())) {
				assertEquals("DEV2", stored.getCode());
				assertEquals(1, stored.getHosts().size());
				return;
			}
		}
		fail("the environment is stored");
	}

	/**
	 * A declaration of the job with one param, and a schedule of it firing once.
	 */
	protected JobSchedule schedule(Class<?> jobClass, String param, String chooser, String value) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put(param, new String[] { chooser, value });
		return schedule(jobClass, params, once());
	}

	/**
	 * A cron expression for one moment a few seconds ahead, with its year: the schedule fires once
	 * only, so once that run is stored finished no other run can be under way.
	 */
	protected static String once() {
		// The three seconds leave time for the declaration and the schedule to be stored before
		// the moment comes.
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.SECOND, 3);
		// The pattern yields Quartz's fields in order: second, minute, hour, day of month, month,
		// no day of week, year. SimpleDateFormat's M counts months from 1, as Quartz does.
		return new SimpleDateFormat("s m H d M ? yyyy").format(moment.getTime());
	}

	protected JobSchedule schedule(Class<?> jobClass, Map<String, String[]> params, String cron) {
		JobDeclaration declaration = new JobDeclaration();
		// A unique name, so repeated runs against the shared database don't clash.
		declaration.setName(unique(jobClass.getSimpleName()));
		declaration.setClassName(jobClass.getName());
		for (String name : params.keySet()) {
			JobDeclarationParam param = new JobDeclarationParam();
			param.setName(name);
			// The chooser is an existing stored row found by name, such as "Text" or "DateTime".
			param.setChooser(mReportDao.findReportParamChooserByName(params.get(name)[0]));
			param.setJobDeclaration(declaration);
			declaration.getParams().add(param);
		}
		declaration = mSchedulingService.createJobDeclaration(declaration);

		JobSchedule schedule = new JobSchedule();
		schedule.setJobDeclaration(declaration);
		schedule.setCronExpression(cron);
		// The loop runs over the params of the stored declaration, so each schedule param refers
		// to a stored declaration param. Its value is looked up by that param's name.
		for (JobDeclarationParam declarationParam : declaration.getParams()) {
			JobScheduleParam param = new JobScheduleParam();
			param.setJobDeclarationParam(declarationParam);
			param.setValue(params.get(declarationParam.getName())[1]);
			param.setJobSchedule(schedule);
			schedule.getParams().add(param);
		}
		return mSchedulingService.createJobSchedule(schedule);
	}

	/**
	 * Waits for the one run of the schedule to be stored finished, then deletes the schedule.
	 */
	protected JobExecution runOnce(JobSchedule schedule) throws Exception {
		try {
			// Up to 100 polls 200 ms apart, about 20 seconds in all.
			for (int i = 0; i < 100; i++) {
				for (JobExecution execution : mSchedulingService.getJobExecutions()) {
					// A run still under way has no end time and is passed over.
					if (schedule.getId().equals(execution.getJobSchedule().getId()) && execution.getEndTime() != null) {
						return execution;
					}
				}
				Thread.sleep(200);
			}
			fail("the schedule ran");
			return null;
		} finally {
			// The schedule is deleted even when fail has thrown, so no trigger outlives the test.
			mSchedulingService.deleteJobSchedule(schedule);
		}
	}

	protected String value(JobExecution run, String name) {
		for (JobExecutionParam param : run.getParams()) {
			// A run's param reaches its name through the schedule param and then the declaration
			// param.
			if (name.equals(param.getJobScheduleParam().getJobDeclarationParam().getName())) {
				return param.getValue();
			}
		}
		// null when the run has no param of that name.
		return null;
	}

	protected HitURL saveHit(final Date date, final String urlName) {
		return inTx(new Tx<HitURL>() {
			protected HitURL run() {
				// Every hit goes to the same webapp of the same application version, so only the
				// URL name tells hits apart.
				URL url = mPerfDao.findOrCreateURL(urlName, mPerfDao.findOrCreateWebapp("shop", mApplicationDao
						.findOrCreateVersion("shop", "1").getApplication()));
				HitURL hit = new HitURL();
				hit.setURL(url);
				hit.setHitDate(date);
				return mPerfDao.saveHitURL(hit);
			}
		});
	}

	protected boolean stored(HitURL hit) {
		return new JpaTemplate(mEntityManagerFactory).find(HitURL.class, hit.getId()) != null;
	}

	protected JobExecution execution(JobSchedule schedule, long endTime) {
		JobExecution execution = new JobExecution();
		execution.setJobSchedule(schedule);
		execution.setStartTime(new Timestamp(endTime));
		// An endTime of 0 leaves the end null and also sets the start to time 0.
		execution.setEndTime(endTime == 0 ? null : new Timestamp(endTime));
		return mSchedulerDao.createJobExecution(execution);
	}
}
