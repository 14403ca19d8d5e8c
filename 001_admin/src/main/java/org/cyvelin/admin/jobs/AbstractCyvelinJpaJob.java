/*
 * Supplies JPA helpers to job classes by looking up two Spring beans by fixed names through
 * getBean: an EntityManagerFactory and a PlatformTransactionManager. Subclasses use them to open a
 * transaction and build a JpaTemplate inside their execute method.
 */
package org.cyvelin.admin.jobs;

import javax.persistence.EntityManagerFactory;

import org.quartz.JobExecutionContext;
import org.springframework.orm.jpa.JpaTemplate;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * A base class for all Cyvelin jobs which wraps with more
 * JPA concepts (entity manager factory).
 * 
 */
public abstract class AbstractCyvelinJpaJob extends AbstractCyvelinJob {

    public static final String ENTITY_MANAGER_FACTORY = "entityManagerFactory";
    public static final String TRANSACTION_MANAGER = "txManager";

    public EntityManagerFactory getEntityManagerFactory(JobExecutionContext jec) {
        return (EntityManagerFactory) getBean(jec, ENTITY_MANAGER_FACTORY);
    }

    /**
     * Builds a new JpaTemplate around the factory bean on every call, so callers never share a
     * template instance.
     */
    public JpaTemplate getJpaTemplate(JobExecutionContext jec) {
        return new JpaTemplate(getEntityManagerFactory(jec));
    }

    public PlatformTransactionManager getTransactionManager(JobExecutionContext jec) {
        return (PlatformTransactionManager) getBean(jec, TRANSACTION_MANAGER);
    }

}
