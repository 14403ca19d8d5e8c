/*
 * Checks the rows that start-up puts into the shared database: delay types, param choosers, the OK
 * hit result, the BIRT reporting system and the Default category. It also checks that running the
 * DAO's start-up hook again adds nothing.
 */
package org.cyvelin.server.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.cyvelin.server.bo.ReportParamChooser;
import org.junit.Test;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The start-up data lands in an empty database, and only there.
 */
public class StartupDataTest extends AbstractContextTest {

	@Autowired
	protected PerfDao mPerfDao;

	@Autowired
	protected ReportDao mReportDao;

	@Test
	public void startupDataIsLoadedOnce() throws Exception {
		// The counts are taken now so they can be compared after the second start.
		int hitResults = mPerfDao.findAllHitResults().size();
		int delayTypes = mPerfDao.findAllDelayTypes().size();
		int choosers = mReportDao.findAllReportParamChoosers().size();
		assertEquals(3, delayTypes);
		assertEquals(8, choosers);
		assertEquals("OK", mPerfDao.findHitResultByValue(0).getCode());
		assertNotNull(mReportDao.findReportingSystemByName("BIRT"));
		assertNotNull(mReportDao.findReportCategoryByName("Default"));
		ReportParamChooser date = mReportDao.findReportParamChooserByName("DateTime");
		// A stored chooser also carries the class the admin client uses for it.
		assertEquals("org.cyvelin.admin.client.paramchooser.DateTimeChooser", date.getChooserAdminClass());

		// A second start finds the data there and adds nothing.
		((InitializingBean) mPerfDao).afterPropertiesSet();
		// Each count is compared with its own earlier value, so rows added before this test don't
		// affect the check.
		assertEquals(hitResults, mPerfDao.findAllHitResults().size());
		assertEquals(delayTypes, mPerfDao.findAllDelayTypes().size());
		assertEquals(choosers, mReportDao.findAllReportParamChoosers().size());
	}
}
