/*
 * Stores a DelayType from its XML form, keyed by value. When a row with that value already exists,
 * it is left untouched, including its code.
 */
package org.cyvelin.server.dao.xml;

import org.cyvelin.server.bo.DelayType;
import org.cyvelin.server.dao.PerfDao;
import org.cyvelin.server.xml.XmlDelayType;

public class XmlDelayTypeDataLoader implements XmlDataLoader {

	protected PerfDao mPerfDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlDelayType xdt = (XmlDelayType) data;

		DelayType dt = mPerfDao.findDelayTypeByValue(xdt.getValue());
		if (dt == null) {
			dt = new DelayType();
			dt.setCode(xdt.getCode());
			dt.setValue(xdt.getValue());
			mPerfDao.saveDelayType(dt);
		}

	}

	public PerfDao getPerfDao() {
		return mPerfDao;
	}

	public void setPerfDao(PerfDao perfDao) {
		mPerfDao = perfDao;
	}

}
