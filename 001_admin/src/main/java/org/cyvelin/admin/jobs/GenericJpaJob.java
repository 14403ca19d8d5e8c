/*
 * Runs a JPQL update or delete supplied as the job's "jpaQuery" parameter, inside a transaction
 * from the transaction manager bean. Every other execution param is bound as a named query
 * parameter under its declaration name. The chooser's admin class name decides the bound type:
 * date-time and date choosers bind a parsed Date, and any other chooser binds the raw string.
 * Because executeUpdate is used, a select query is not accepted.
 */
package org.cyvelin.admin.jobs;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.scheduler.JobExecutionParam;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.JpaTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A generic Job which executes a JPA query.
 * 
 */
public class GenericJpaJob extends AbstractCyvelinJpaJob {

    public void execute(final JobExecutionContext jec) throws JobExecutionException {

        TransactionTemplate tt = new TransactionTemplate(getTransactionManager(jec));

        tt.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus ts) {
                JpaTemplate jt = new JpaTemplate(getEntityManagerFactory(jec));

                jt.execute(new JpaCallback() {
                    public Object doInJpa(EntityManager entityManager) throws PersistenceException {

                        // The query text itself comes from a parameter, which is why the loop
                        // below skips "jpaQuery" rather than binding it.
                        String jpaQuery = getJobExecutionParamAsString(jec, "jpaQuery");
                        Query query = entityManager.createQuery(jpaQuery);

                        // Each remaining param must match a named parameter in the query, because
                        // JPA's setParameter rejects names the query does not declare. For
                        // example, jpaQuery "delete from Hit where mHitDate < :date" with a "date"
                        // param using DateTimeChooser binds the parsed Date to :date.
                        for (JobExecutionParam param : getJobExecution(jec).getParams()) {
                            // Values are looked up again by name through the helpers, so two
                            // params with the same declaration name both bind the first one's
                            // value.
                            String paramName = param.getJobScheduleParam().getJobDeclarationParam().getName();
                            if (paramName.equals("jpaQuery")) {
                                continue;
                            }

                            String paramChooser = param.getJobScheduleParam().getJobDeclarationParam().getChooser()
                                    .getChooserAdminClass();

                            // Date and DateTime choosers bind a parsed Date; a value that cannot be
                            // parsed binds null.
                            if ("org.cyvelin.admin.client.paramchooser.DateTimeChooser".equals(paramChooser)) {
                                // DATETIME CHOOSER
                                query.setParameter(paramName, getJobExecutionParamAsDateTime(jec, paramName));

                            } else if ("org.cyvelin.admin.client.paramchooser.DateChooser".equals(paramChooser)) {
                                // DATE CHOOSER
                                query.setParameter(paramName, getJobExecutionParamAsDate(jec, paramName));

                            } else {
                                // ANY CHOOSER
                                query.setParameter(paramName, getJobExecutionParamAsString(jec, paramName));

                            }
                        }
                        query.executeUpdate();
                        return null;
                    }
                });
            }
        });

    }

}
