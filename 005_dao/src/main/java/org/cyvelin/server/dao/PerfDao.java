/*
 * Declares storage operations for webapps, users, client hosts, sessions, URLs, hit URLs, hit
 * results and delay types. Most groups follow one pattern: save, update, list all, lookup by id or
 * natural key, and a findOrCreate variant keyed on that same natural key. Hit URLs only offer
 * save. Hit results and delay types are keyed by an int value and have no update.
 */
package org.cyvelin.server.dao;

import java.util.Collection;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.ClientHost;
import org.cyvelin.server.bo.DelayType;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.HitResult;
import org.cyvelin.server.bo.HitURL;
import org.cyvelin.server.bo.Session;
import org.cyvelin.server.bo.URL;
import org.cyvelin.server.bo.User;
import org.cyvelin.server.bo.Webapp;

/**
 *
 *
 * Appellation : PerfDao <br>
 * <p>
 * Description :
 * <p>
 * Performance DAO.
 */
public interface PerfDao {
    // WEBAPP.

    /**
     * Saves a webapp.
     *
     * @return the webapp.
     */
    Webapp saveWebapp(Webapp webapp);

    Webapp updateWebapp(Webapp webapp);

    Collection<Webapp> findAllWebapps();

    Webapp findWebappById(Long webappId);

    /**
     * A webapp is identified by its name together with an application, not by name alone.
     */
    Webapp findWebappByName(String webappName, Application application);

    Webapp findOrCreateWebapp(String webappName, Application application);

    // USER.

    User saveUser(User user);

    User updateUser(User user);

    Collection<User> findAllUsers();

    User findUserByName(String userName);

    User findUserById(Long userId);

    User findOrCreateUser(String userName);

    // CLIENT HOST.

    ClientHost saveClientHost(ClientHost clientHost);

    ClientHost updateClientHost(ClientHost clientHost);

    Collection<ClientHost> findAllClientHosts();

    ClientHost findClientHostByIP(String clientHostIP);

    ClientHost findClientHostById(Long clientHostId);

    ClientHost findOrCreateClientHost(String clientHostIP);

    // SESSION.

    Session saveSession(Session session);

    Session updateSession(Session session);

    Collection<Session> findAllSessions();

    Session findSessionById(Long sessionId);

    Session findSession(String sessionKey, ApplicationVersion version,
    	    Environment environment, User user);

    /**
     * Adds a client host to the four arguments of findSession; the host is not among findSession's
     * lookup arguments.
     */
    Session findOrCreateSession(String sessionKey, ApplicationVersion version,
    	    Environment environment, User user, ClientHost clientHost);

    // URL

    URL saveURL(URL url);

    URL updateURL(URL url);

    Collection<URL> findAllURLs();

    URL findURLById(Long urlId);

    URL findURLByName(String urlName, Webapp webapp);

    /**
     * Its first argument is named as a full request URI, whereas findURLByName takes a URL name;
     * both are paired with a webapp.
     */
    URL findOrCreateURL(String fullrequesturi, Webapp webapp);

    // HIT URL.

    HitURL saveHitURL(HitURL hitUrl);

    Collection<HitResult> findAllHitResults();

    HitResult saveHitResult(HitResult hitResult);

    HitResult findOrCreateHitResult(int value);

    HitResult findHitResultByValue(int value);

    Collection<DelayType> findAllDelayTypes();

    DelayType saveDelayType(DelayType delayType);

    DelayType findOrCreateDelayType(int value);

    DelayType findDelayTypeByValue(int value);
}
