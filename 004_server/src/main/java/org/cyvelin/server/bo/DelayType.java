/*
 * Maps one PERF_DELAY_TYPE lookup row: a generated id, a text code and an int value.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A kind of delay, keyed by its int value.
 */
@Entity
@Table(name = "PERF_DELAY_TYPE")
public class DelayType {

    @Id
    @GeneratedValue
    @Column(name = "delayTypeId")
    protected Long mId;

    @Basic
    @Column(name = "delayTypeCode")
    protected String mCode;

    /**
     * A primitive int, so a new object holds 0 until the value is set.
     */
    @Basic
    @Column(name = "delayTypeVal")
    protected int mValue;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getCode() {
	return mCode;
    }

    public void setCode(String code) {
	mCode = code;
    }

    public int getValue() {
	return mValue;
    }

    public void setValue(int value) {
	mValue = value;
    }
}
