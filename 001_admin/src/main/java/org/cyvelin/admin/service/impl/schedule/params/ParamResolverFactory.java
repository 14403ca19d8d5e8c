/*
 * Picks the resolver for a job parameter by comparing the chooser class of the parameter's
 * declaration with the keys of an injected map. It falls back to the default resolver when no key
 * matches.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public class ParamResolverFactory {
	protected Map<String, ParamResolver> mParamResolvers = new HashMap<String, ParamResolver>();
	protected ParamResolver mDefaultParamResolver = null;

	public ParamResolver getParamResolver(JobScheduleParam param) {
		// Remains null when no default was injected and no key matches.
		ParamResolver result = mDefaultParamResolver;
		// Map keys are unique, so at most one entry can match, and the break does not depend on
		// iteration order; a null chooser class matches no key.
		for (Entry<String, ParamResolver> entry : mParamResolvers.entrySet()) {
			if (entry.getKey().equals(param.getJobDeclarationParam().getChooser().getChooserClass())) {
				result = entry.getValue();
				break;
			}
		}

		return result;
	}

	public Map<String, ParamResolver> getParamResolvers() {
		return mParamResolvers;
	}

	public void setParamResolvers(Map<String, ParamResolver> paramResolvers) {
		// Stores the given map itself, so later changes to it by the caller affect lookups.
		mParamResolvers = paramResolvers;
	}

	public ParamResolver getDefaultParamResolver() {
		return mDefaultParamResolver;
	}

	public void setDefaultParamResolver(ParamResolver defaultParamResolver) {
		mDefaultParamResolver = defaultParamResolver;
	}

}
