/*
 * Keeps one JSch session per server that a test mapping's results need, keyed by the server info
 * object. createSessionMapStep1 walks the results once. It adds a session for each new source and,
 * for results that use NC only, for each new destination. closeAllSessionsLastStep later
 * disconnects any session that is connected. The isCanceled flag stops the walk between results
 * and leaves sessions already added in the map.
 */
package com.drarelix.task.nc.port;

import com.jcraft.jsch.Session;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * handles all map between src ip to des ip
 * + maintain sessions for current test scenario
 */
public class NCSessionStore {

	private NCTestCaseMapping testMapping;

	/**
	 * Keys are matched through IPFireWallConnectionInfo equality, so a server used as both source
	 * and destination shares one session.
	 */
	private HashMap<IPFireWallConnectionInfo, Session> sessionMap;

	boolean isCanceled=false;

	private static transient Logger logger = Logger.getLogger(NCSessionStore.class);

	
	
	
	public NCSessionStore(NCTestCaseMapping testMapping) {
		super();
		sessionMap = new HashMap<IPFireWallConnectionInfo, Session>();
		this.testMapping = testMapping;
	}

	
	public boolean isCanceled() {
		return isCanceled;
	}


	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}


	public Session getSession(IPFireWallConnectionInfo pojo) {

		return sessionMap.get(pojo);

	}

	public HashMap<IPFireWallConnectionInfo, Session> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(HashMap<IPFireWallConnectionInfo, Session> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public void createSessionMapStep1() {

		for (ResultsFireWallConnectionInfo resultsPojo : testMapping.getResults()) {

			// cancel action taken
			if(isCanceled)
				break;
			
			IPFireWallConnectionInfo src = resultsPojo.getSrcIp();
			// src can only go one way
			if (!sessionMap.containsKey(src)) {
				if (testConnection(src)) {
					Session session = JschConnectionManager.getInstance().createUnconnectedSession(src);
					sessionMap.put(src, session);
				}
			}

			IPFireWallConnectionInfo des = resultsPojo.getDesIp();
			// tests that are not NC need no destination session

			if (!resultsPojo.isUsingNC()) {
				// A destination in a result that does not use NC is marked active and tested
				// without a session, and the loop then moves to the next result.
				des.setActive(true);
				des.setTested(true);

				logger.debug(
					new StringBuilder("connection :").append(des.getServerName())
					.append(" status ").append(des.isActive())
					.toString());

				continue;
			}

			if (!sessionMap.containsKey(des)) {

				if (testConnection(des)) {
					Session session = JschConnectionManager.getInstance().createUnconnectedSession(des);
					sessionMap.put(des, session);
				}
			}

		}

	}

	
	// marks the connection as tested and active
	private boolean testConnection(IPFireWallConnectionInfo connection) {

		// Always true here, so every connection that reaches this method is marked active and gets
		// a session.
		boolean active = true;
		
		connection.setActive(active);
		connection.setTested(true);
		
		logger.debug(new StringBuilder("connection :").append(connection.getServerName())
				.append(" status ").append(connection.isActive()).toString());
		
		return active;
	}
	
	
	public void closeSessionLastStep(Session session) {

		// Sessions are created unconnected, so this check skips both null entries and sessions
		// that were never connected.
		if (session != null && session.isConnected()) {

			 session.disconnect();
		}

	}

	public void closeAllSessionsLastStep() {

		for (Map.Entry<IPFireWallConnectionInfo, Session> pairs : sessionMap.entrySet()) {

			closeSessionLastStep(pairs.getValue());
			logger.debug(
				new StringBuilder("connection closed ")
					.append(pairs.getKey()
					.toString())
					.toString()
			);
			

		}

	}

}
