/*
 * Static helpers through which jobs reach what the scheduling service's job listener puts into the
 * JobExecutionContext before a run: the current JobExecution under "jobExecution" and the Spring
 * BeanFactory under "beanFactory". Parameter lookups walk the execution's params and match on the
 * declaration param name; the date variants parse that text and turn a missing or unparsable value
 * into null.
 */
package org.cyvelin.admin.jobs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.scheduler.JobExecution;
import org.cyvelin.server.bo.scheduler.JobExecutionParam;
import org.quartz.JobExecutionContext;
import org.springframework.beans.factory.BeanFactory;

public abstract class CyvelinJobUtils {

    public static final String JOB_EXECUTION = "jobExecution";
    public static final String BEAN_FACTORY = "beanFactory";

    /**
     * Logger
     */
    protected static final Log sLog = LogFactory.getLog(CyvelinJobUtils.class);

    public static JobExecution getJobExecution(JobExecutionContext jec) {
        return (JobExecution) jec.get(JOB_EXECUTION);
    }

    public static BeanFactory getBeanFactory(JobExecutionContext jec) {
        return (BeanFactory) jec.get(BEAN_FACTORY);
    }

    /**
     * Throws a NullPointerException if no bean factory was put into the context, since
     * getBeanFactory then returns null.
     */
    public static Object getBean(JobExecutionContext jec, String beanName) {
        return getBeanFactory(jec).getBean(beanName);
    }

    public static String getJobExecutionParamAsString(JobExecutionContext jec, String paramName) {
        // Linear search over the execution's params: the first param whose declaration name equals
        // paramName wins, and null is returned when none matches.
        for (JobExecutionParam jobExecutionParam : getJobExecution(jec).getParams()) {
            if (paramName.equals(jobExecutionParam.getJobScheduleParam().getJobDeclarationParam().getName())) {
                return jobExecutionParam.getValue();
            }
        }
        return null;
    }

    public static Date getJobExecutionParamAsDate(JobExecutionContext jec, String paramName) {
        final String valueAsString = getJobExecutionParamAsString(jec, paramName);
        Date date = null;
        if (valueAsString != null) {
            try {
                // Uses the default locale's date-only format, so the accepted text depends on the
                // JVM locale; a parse error is logged and the result stays null.
                date = SimpleDateFormat.getDateInstance().parse(valueAsString);
            } catch (ParseException e) {
                sLog.error(e.getMessage(), e);
            }
        }
        return date;
    }

    public static Date getJobExecutionParamAsDateTime(JobExecutionContext jec, String paramName) {
        final String valueAsString = getJobExecutionParamAsString(jec, paramName);
        Date date = null;
        if (valueAsString != null) {
            try {
                date = SimpleDateFormat.getDateTimeInstance().parse(valueAsString);
            } catch (ParseException e) {
                sLog.error(e.getMessage(), e);
            }
        }
        return date;
    }

}
