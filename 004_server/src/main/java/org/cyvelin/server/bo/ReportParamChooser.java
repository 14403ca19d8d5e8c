/*
 * Maps one REP_PAR_CH row: a generated id, a display name and two class names stored as text.
 * Parameters refer to these rows by repParChId.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A parameter chooser: the class that resolves a value and the admin class that lets a user pick
 * it.
 */
@Entity
@Table(name = "REP_PAR_CH")
public class ReportParamChooser {

    @Id
    @GeneratedValue
    @Column(name = "repParChId")
    protected Long mId;

    @Basic
    @Column(name = "repParChName")
    protected String mName;

    /**
     * Kept as plain text. Nothing in this mapping loads the class or checks that it exists.
     */
    @Basic
    @Column(name = "repParChClass")
    protected String mChooserClass;

    /**
     * The admin class name, kept apart from the resolving class and also stored as plain text.
     */
    @Basic
    @Column(name = "repParChAdminClass")
    protected String mChooserAdminClass;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getName() {
	return mName;
    }

    public void setName(String name) {
	mName = name;
    }

    public String getChooserClass() {
	return mChooserClass;
    }

    public void setChooserClass(String chooserClass) {
	mChooserClass = chooserClass;
    }

    public String getChooserAdminClass() {
	return mChooserAdminClass;
    }

    public void setChooserAdminClass(String chooserAdminClass) {
	mChooserAdminClass = chooserAdminClass;
    }
}
