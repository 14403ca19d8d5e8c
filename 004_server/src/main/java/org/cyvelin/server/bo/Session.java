/*
 * Maps PERF_SESSION to a JPA entity: a session code under a generated id, plus many-to-one links
 * to an application version, an environment, a user and a client host, each stored in the
 * foreign-key column its JoinColumn names. The class has only getters and setters and declares no
 * cascade on any link. So the linked version, environment, user and host must already be stored
 * before a session that points to them is saved.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user session on one version of an application in one environment.
 */
@Entity
@Table(name = "PERF_SESSION")
public class Session {

    @Id
    @GeneratedValue
    @Column(name = "sessionId")
    protected Long mId;

    /**
     * A plain text column; nothing here makes it unique or required.
     */
    @Basic
    @Column(name = "sessionCode")
    protected String mCode;

    /**
     * ManyToOne fetches eagerly by default in JPA, so loading a session also loads these four
     * linked entities.
     */
    @ManyToOne
    @JoinColumn(name = "appVerId")
    protected ApplicationVersion mVersion;

    @ManyToOne
    @JoinColumn(name = "envId")
    protected Environment mEnvironment;

    @ManyToOne
    @JoinColumn(name = "userId")
    protected User mUser;

    @ManyToOne
    @JoinColumn(name = "clientHostId")
    protected ClientHost mClientHost;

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

    public ApplicationVersion getVersion() {
	return mVersion;
    }

    public void setVersion(ApplicationVersion version) {
	mVersion = version;
    }

    public Environment getEnvironment() {
	return mEnvironment;
    }

    public void setEnvironment(Environment environment) {
	mEnvironment = environment;
    }

    public User getUser() {
	return mUser;
    }

    public void setUser(User user) {
	mUser = user;
    }

    public ClientHost getClientHost() {
	return mClientHost;
    }

    public void setClientHost(ClientHost clientHost) {
	mClientHost = clientHost;
    }
}
