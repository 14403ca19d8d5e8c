/*
 * Maps one PERF_CLIENT_HOST row: a generated id and the client's IP address kept as text.
 */
package org.cyvelin.server.bo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A client machine, known by its IP address.
 */
@Entity
@Table(name = "PERF_CLIENT_HOST")
public class ClientHost {

    /**
     * Null until the first save assigns it.
     */
    @Id
    @GeneratedValue
    @Column(name = "clientHostId")
    protected Long mId;

    @Basic
    @Column(name = "clientHostIP")
    protected String mClientHostIP;

    public Long getId() {
	return mId;
    }

    public void setId(Long id) {
	mId = id;
    }

    public String getClientHostIP() {
	return mClientHostIP;
    }

    public void setClientHostIP(String clientHostIP) {
	mClientHostIP = clientHostIP;
    }
}
