/*
 * Resolves a job parameter by returning its stored value unchanged, with no parsing.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public class DefaultParamResolver implements ParamResolver {

	@Override
	public String resolveValue(JobScheduleParam jobScheduleParam) {
		return jobScheduleParam.getValue();
	}

}
