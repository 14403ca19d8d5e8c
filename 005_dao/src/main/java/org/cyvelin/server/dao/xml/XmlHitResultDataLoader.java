/*
 * Stores a HitResult from its XML form, keyed by value. When a row with that value already exists,
 * it is left untouched, including its code.
 */
package org.cyvelin.server.dao.xml;

import org.cyvelin.server.bo.HitResult;
import org.cyvelin.server.dao.PerfDao;
import org.cyvelin.server.xml.XmlHitResult;

public class XmlHitResultDataLoader implements XmlDataLoader {

	protected PerfDao mPerfDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlHitResult xhr = (XmlHitResult) data;

		HitResult hr = mPerfDao.findHitResultByValue(xhr.getValue());
		if (hr == null) {
			hr = new HitResult();
			hr.setCode(xhr.getCode());
			hr.setValue(xhr.getValue());
			mPerfDao.saveHitResult(hr);
		}

	}

	public PerfDao getPerfDao() {
		return mPerfDao;
	}

	public void setPerfDao(PerfDao perfDao) {
		mPerfDao = perfDao;
	}

}
