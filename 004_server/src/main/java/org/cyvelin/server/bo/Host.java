/*
 * Persists a host in SET_HOST, with its name and alias. The host owns its links to environments,
 * which are stored in the SET_HOST_ENV join table.
 */
package org.cyvelin.server.bo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * A host, known by name and alias, and the environments it belongs to.
 */
@Entity
@Table(name = "SET_HOST")
public class Host {

    @Id
    @GeneratedValue
    @Column(name = "hostId")
    protected Long mId;

    /**
     * The host's name. Its alias is kept apart in hostAlias.
     */
    @Basic
    @Column(name = "hostName")
    protected String mName;

    @Basic
    @Column(name = "hostAlias")
    protected String mAlias;

    /**
     * Owning side of the link with Environment.mHosts.
     */
    @ManyToMany
    @JoinTable(name = "SET_HOST_ENV", joinColumns = @JoinColumn(name = "hostId"), inverseJoinColumns = @JoinColumn(name = "envId"))
    protected Set<Environment> mEnvironments = new HashSet<Environment>();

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

    public String getAlias() {
	return mAlias;
    }

    public void setAlias(String alias) {
	mAlias = alias;
    }

    /**
     * Changes to this set are what gets written to SET_HOST_ENV. Adding the host only to
     * Environment.getHosts stores nothing, so update both sides to keep loaded objects consistent.
     */
    public Set<Environment> getEnvironments() {
	return mEnvironments;
    }

    public void setEnvironments(Set<Environment> environments) {
	mEnvironments = environments;
    }
}
