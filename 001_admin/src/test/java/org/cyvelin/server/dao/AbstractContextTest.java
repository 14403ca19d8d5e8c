package org.cyvelin.server.dao;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs a test in the application's own Spring context, on the in-memory database the build
 * points jdbc.url at. The context, and so the database, is shared by all the tests.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class AbstractContextTest {

	@Autowired
	protected PlatformTransactionManager mTxManager;

	/**
	 * Runs the work in one transaction, as a caller of the DAOs does.
	 */
	protected <T> T inTx(TransactionCallback<T> work) {
		return new TransactionTemplate(mTxManager).execute(work);
	}

	/**
	 * A name that no other test uses.
	 */
	protected static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * The transaction callbacks of the tests.
	 */
	protected abstract static class Tx<T> implements TransactionCallback<T> {
		public T doInTransaction(TransactionStatus status) {
			return run();
		}

		protected abstract T run();
	}
}
