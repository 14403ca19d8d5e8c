package org.cyvelin.server.bo;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A hit on a URL. Stored with the other hits, so cleaning hits removes it too.
 */
@Entity
public class HitURL extends Hit {

    @ManyToOne
    @JoinColumn(name = "urlId")
    protected URL mURL;

    public URL getURL() {
	return mURL;
    }

    public void setURL(URL url) {
	mURL = url;
    }
}
