/*
 * Persists one hit in PERF_HIT. Each hit has a timestamp and references a session, a delay type
 * and a result row. HitURL extends this entity. With no inheritance strategy given, JPA's default
 * single table keeps both kinds of hit in this one table.
 */
package org.cyvelin.server.bo;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One recorded hit: when it happened, in which session, how long it took and how it ended.
 */
@Entity
@Table(name = "PERF_HIT")
public class Hit {

    @Id
    @GeneratedValue
    @Column(name = "hitId")
    protected Long mId;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "hitDate")
    protected Date mHitDate;

    /**
     * Many hits share one session, which must already be persisted because nothing is cascaded.
     */
    @ManyToOne
    @JoinColumn(name = "sessionId")
    protected Session mSession;

    /**
     * Refers to a shared lookup row, not a copy, so changing that row changes it for every hit.
     */
    @ManyToOne
    @JoinColumn(name = "delayTypeId")
    protected DelayType mDelayType;

    /**
     * A lookup like the delay type, referenced by hitResId.
     */
    @ManyToOne
    @JoinColumn(name = "hitResId")
    protected HitResult mHitResult;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public Date getHitDate() {
	return mHitDate;
    }

    public void setHitDate(Date hitDate) {
	mHitDate = hitDate;
    }

    public Session getSession() {
	return mSession;
    }

    public void setSession(Session session) {
	mSession = session;
    }

    public DelayType getDelayType() {
	return mDelayType;
    }

    public void setDelayType(DelayType delayType) {
	mDelayType = delayType;
    }

    public HitResult getHitResult() {
	return mHitResult;
    }

    public void setHitResult(HitResult hitResult) {
	mHitResult = hitResult;
    }
}
