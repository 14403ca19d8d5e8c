package org.cyvelin.server.bo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.PreRemove;
import javax.persistence.Table;

/**
 * An environment of an organization, and the hosts that belong to it.
 */
@Entity
@Table(name = "SET_ENV")
public class Environment {

    @Id
    @GeneratedValue
    @Column(name = "envId")
    protected Long mId;

    @Basic
    @Column(name = "envCode")
    protected String mCode;

    @Basic
    @Column(name = "envName")
    protected String mName;

    @ManyToOne
    @JoinColumn(name = "orgId")
    protected Organization mOrganization;

    /**
     * Inverse side: the host's environments decide the stored links.
     */
    @ManyToMany(mappedBy = "mEnvironments")
    protected Set<Host> mHosts = new HashSet<Host>();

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

    public String getName() {
	return mName;
    }

    public void setName(String name) {
	mName = name;
    }

    public Organization getOrganization() {
	return mOrganization;
    }

    public void setOrganization(Organization organization) {
	mOrganization = organization;
    }

    public Set<Host> getHosts() {
	return mHosts;
    }

    public void setHosts(Set<Host> hosts) {
	mHosts = hosts;
    }

    /**
     * Unlinks the hosts first, so that removing an environment does not break their links.
     */
    @PreRemove
    protected void unlinkHosts() {
	for (Host host : mHosts) {
	    host.getEnvironments().remove(this);
	}
    }
}
