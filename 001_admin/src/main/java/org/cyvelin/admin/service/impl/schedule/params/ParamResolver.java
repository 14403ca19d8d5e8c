/*
 * Contract for turning a job schedule parameter into a string value.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public interface ParamResolver {
	String resolveValue(JobScheduleParam jobScheduleParam);
}
