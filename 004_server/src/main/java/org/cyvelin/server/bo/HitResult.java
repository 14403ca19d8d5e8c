/*
 * Maps one row of PERF_HIT_RESULT to a JPA entity: a generated id, a text code and an int value,
 * each with a plain getter and setter.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * How a hit ended, keyed by its int value.
 */
@Entity
@Table(name = "PERF_HIT_RESULT")
public class HitResult {

    /**
     * Left to the persistence provider to assign on store, unless set through setId.
     */
    @Id
    @GeneratedValue
    @Column(name = "hitResId")
    protected Long mId;

    @Basic
    @Column(name = "hitResCode")
    protected String mCode;

    /**
     * A primitive int, so a new entity holds 0 here until setValue is called.
     */
    @Basic
    @Column(name = "hitResVal")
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
