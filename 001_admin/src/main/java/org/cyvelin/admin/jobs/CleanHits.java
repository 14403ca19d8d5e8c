/*
 * Deletes every Hit whose mHitDate is earlier than the job's "date" parameter, as one bulk JPQL
 * delete. The transaction manager bean opens a transaction, and inside it a JpaTemplate built from
 * the entity manager factory bean runs the query; the date text is parsed with the default
 * locale's date-time format.
 */
package org.cyvelin.admin.jobs;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.JpaTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class CleanHits extends AbstractCyvelinJpaJob {

    public static final String JPA_QUERY = "delete from Hit where mHitDate < :date";

    public void execute(final JobExecutionContext jec) throws JobExecutionException {

        TransactionTemplate tt = new TransactionTemplate(getTransactionManager(jec));

        tt.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus ts) {
                JpaTemplate jt = new JpaTemplate(getEntityManagerFactory(jec));
                jt.execute(new JpaCallback() {
                    public Object doInJpa(EntityManager entityManager) throws PersistenceException {
                        Query query = entityManager.createQuery(JPA_QUERY);
                        // A missing or unparsable "date" parameter reaches this call as null.
                        query.setParameter("date", getJobExecutionParamAsDateTime(jec, "date"));

                        // The count of deleted rows that executeUpdate returns is not used.
                        query.executeUpdate();
                        return null;
                    }
                });
            }
        });

    }

}
