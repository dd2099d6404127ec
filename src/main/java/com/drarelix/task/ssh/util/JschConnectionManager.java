/*
 * Runs shell commands on remote hosts over SSH with JSch, turns their output into routing-table
 * rows and disk-usage records, and checks whether a host can be reached. One shared instance reads
 * the port, the timeout and two command strings from the GUI configuration, and the private
 * createSession reads them again on each call. Public methods build a session through that
 * createSession, which sets the host-key policy, timeouts and credentials. They then connect, open
 * an exec channel, read the whole output and parse it with patterns from REGXEnum. Sessions opened
 * inside a method are disconnected there; sessions returned to callers must be disconnected by
 * them.
 */
package com.drarelix.task.ssh.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.DiskSpacePojo;
import com.drarelix.task.ssh.pojo.RoutePojo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class JschConnectionManager {

/**
 * Guards creation of INSTANCE so concurrent first calls to getInstance build only one manager.
 */
private static final Object LOCK = new Object();
/**
 * One JSch object, created lazily by getJSch, so every session shares the same known_hosts
 * repository.
 */
private static JSch jsch = null;
/**
 * Port used when a connection gives no numeric port, and the only port testConnection will reach
 * through SSH.
 */
private int SSH_PORT;
/**
 * Passed to JSch as the connect timeout, the socket timeout and the keep-alive interval, which
 * JSch counts in milliseconds.
 */
private int TIME_OUT;
/**
 * Remote command whose output is parsed into routing rows by getUnixMappingInterfaces.
 */
private String INTE_COM_MAP;
/**
 * Remote command whose output createDiskSpaceMapping matches against the DF pattern.
 */
private String DF;


private static JschConnectionManager INSTANCE;

private static transient Logger logger = Logger.getLogger(JschConnectionManager.class);

private JschConnectionManager() {
	initConfig();
}

private void initConfig() {
	SSH_PORT =   GuiConfigurationManager.getINSTANCE().getGuiConfig().getInt(GuiConfigurationManager.propKey.sshPort.getKey());
	INTE_COM_MAP =   GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.inte_com.getKey());
	DF = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.df.getKey());
	TIME_OUT =   GuiConfigurationManager.getINSTANCE().getGuiConfig().getInt(GuiConfigurationManager.propKey.sessionTimeOut.getKey());

	
}


/**
 * The instance is created on the first call, and the configuration is read then; later calls
 * return that same object.
 */
public static JschConnectionManager getInstance() {
	synchronized (LOCK) {
		if (INSTANCE == null) {
			JschConnectionManager controller = new JschConnectionManager();
			INSTANCE = controller;
		}
	}
	return INSTANCE;
}



private JSch getJSch() throws Exception {
	if (jsch == null) {
		jsch = new JSch();
		// host keys are looked up in, and new ones added to, the user's known_hosts, as ssh does
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
	}
	return jsch;
}

private Session createSession(String username, String password, String hostname, int port, UserInfo userinfo, Proxy proxy) throws Exception {
	// Reads the configuration again so that changed port or timeout settings apply to each new
	// session.
	initConfig();
    java.util.Properties config;
    config = new java.util.Properties();
    // The first key a host shows is kept; from then on a host that shows another key is refused.
    String knownHost = port == 22 ? hostname : "[" + hostname + "]:" + port;
    config.put("StrictHostKeyChecking", getJSch().getHostKeyRepository().getHostKey(knownHost, null).length > 0 ? "yes" : "no");
    config.put("compression.s2c","none");
    config.put("compression.c2s","none");
    Session session = null;
    session = getJSch().getSession(username, hostname, port);
    session.setTimeout(TIME_OUT); //sets the timoutSession wait will be blocked.
    if ( password != null ) {
        session.setPassword(password);
    }
    if ( userinfo != null ) {
        session.setUserInfo(userinfo);
    }
    if(proxy != null) {
        session.setProxy(proxy);
    }
    // Sends keep-alive messages after TIME_OUT milliseconds without traffic.
    session.setServerAliveInterval(TIME_OUT);
    session.setConfig(config);
    return session;
}

/**
 * Only checks that a plain TCP connection to the given ip and port can be opened, without any SSH
 * handshake or login; it returns false on a bad port string or a refused or unreachable host.
 */
public boolean connectUsingSocketConnection(ConnectionInfo connection){
	boolean results =true;
	Socket sTest = null ;
	 String ip = connection.getServerIp();
	 String port = connection.getPort();
	 try{
			sTest = new Socket(ip,Integer.valueOf(port));
			results =sTest.isConnected();
	 }catch(Exception e){
	       results =false;
	 }finally{
		 try {
			sTest.close();
		} catch (Exception e1) {
			sTest = null;
		}
	 }
	return results;
}

/**
 * Returns true only if an SSH login succeeds within TIME_OUT, and the session is always
 * disconnected before returning.
 */
public boolean testConnection(ConnectionInfo connection){
   String hostname = connection.getServerIp();
   String username = connection.getServerUser();
   String password = connection.getServerPassword();
   String port = connection.getPort();
   Session session =null;
   boolean results=false;
   
   
   try{
	    int portD;
	    // The session is built for SSH_PORT whatever the connection's port is; it is connected
	    // only when that port matches.
	    session = createSession(username,password,hostname,SSH_PORT,null, null);
	    //Don't let to connect by jsch to the server when port is diffrent
		if (!port.isEmpty()) {
			portD = Integer.valueOf(port);
			// When the port is not SSH_PORT, no login is tried and only TCP reachability is
			// reported, so for example port "3389" gives true if the socket opens.
			if (portD != SSH_PORT) {
				return connectUsingSocketConnection(connection);
			}
		}
	   	session.connect(TIME_OUT);   //session.connect() would throw exceptions if connection failed.
	   	results = session.isConnected();
   }catch(Exception e){
	   if ( session != null && session.isConnected() ) {
		   session.disconnect();
	   }
	   return false;
   }finally {
		if ( session != null && session.isConnected() ) {
			session.disconnect();
		}
	}
   return results;
}

/**
 * Same as createSession(ConnectionInfo), but routes the connection through the given proxy when it
 * is not null; it returns a connected session, or null on any failure.
 */
public Session createSession(ConnectionInfo connection,Proxy proxy){
   String hostname = connection.getServerIp();
   String username = connection.getServerUser();
   String password = connection.getServerPassword();
   Session session =null;
   
   
   try{
	    // A port the connection reports as non-numeric, such as "" or "abc", falls back to
	    // SSH_PORT.
	    int port = ( ValidationUtilsCustom.isNumeric(connection.getPort()))? Integer.parseInt(connection.getPort()) : SSH_PORT;
		session = createSession(username,password,hostname,port,null, null);
		if(proxy != null) {
		    session.setProxy(proxy);
		}
	   	session.connect(TIME_OUT);   //session.connect() would throw exceptions if connection failed.
	   	return session;
   }catch(Exception e){
	   if ( session != null && session.isConnected() ) {
		   session.disconnect();
	   }
	   return null;
   }
}

public Session createSession(ConnectionInfo connection){
   String hostname = connection.getServerIp();
   String username = connection.getServerUser();
   String password = connection.getServerPassword();
   Session session =null;
   
   
   try{
	    int port = ( ValidationUtilsCustom.isNumeric(connection.getPort()))? Integer.parseInt(connection.getPort()) : SSH_PORT;
		session = createSession(username,password,hostname,port,null, null);
	   	session.connect(TIME_OUT);   //session.connect() would throw exceptions if connection failed.
	   	return session;
   }catch(Exception e){
	   if ( session != null && session.isConnected() ) {
		   session.disconnect();
	   }
	   return null;
   }
}

/**
 * Returns a configured but not yet connected session, or null; the caller must call connect and
 * later disconnect.
 */
public Session createUnconnectedSession(ConnectionInfo connection){
   String hostname = connection.getServerIp();
   String username = connection.getServerUser();
   String password = connection.getServerPassword();
   Session session =null;
   
   
   try{
	    int port = ( ValidationUtilsCustom.isNumeric(connection.getPort()))? Integer.parseInt(connection.getPort()) : SSH_PORT;
		session = createSession(username,password,hostname,port,null, null);
		return session;
   }catch(Exception e){
	   if ( session != null && session.isConnected() ) {
		   session.disconnect();
	   }
	   return null;
   }
}

/**
 * Returns the remote routing rows as RoutePojo objects, or an empty list if the session fails, in
 * which case a dialog is shown first.
 */
public ArrayList<RoutePojo> getUnixInterfaces(ConnectionInfo connection){
	 ArrayList<RoutePojo> iFaceList = new ArrayList<RoutePojo>();
	 Session session = createSession(connection);
	 
	 if (session == null) {
			DialogManager.getInstance().createFailedCreatingSession();
		return iFaceList;
	}
	 
	 try{
		 String[][] rootingtable = getUnixMappingInterfaces(session);
		 
		 for(int row= 0;row<rootingtable.length;row++){
			 // Each row has eight cells; cells beyond the fields present on the line stay null.
			 RoutePojo pojo = new RoutePojo(rootingtable[row][0], rootingtable[row][1],rootingtable[row][2], rootingtable[row][3], 
					                        rootingtable[row][4],rootingtable[row][5],rootingtable[row][6], rootingtable[row][7]);
			 
			 iFaceList.add(pojo);
		 }
		 
		  // The TreeSet orders rows by RoutePojo's ordering and drops rows that compare as equal.
		  TreeSet<RoutePojo> tree = new TreeSet<RoutePojo>(iFaceList);
		  
		    // create new list from the tree set 
		  iFaceList = new ArrayList<RoutePojo>(tree);
		    // sort the list depending on the custom comparator
		    Collections.sort(iFaceList);
	 }catch(Exception e){
		 logger.error(e);
	 }finally {
		session.disconnect();
		session = null;
	}
	 
	return iFaceList;
}
 
/**
 * Runs INTE_COM_MAP on the caller's connected session and returns only the output lines that match
 * the IP pattern, split into cells; it returns null if the session is null or the command fails.
 */
public String[][] getUnixMappingInterfaces(Session session) {
	String[][] data = null;
    Channel channel = null;
    OutputStream out = null;
    InputStream in = null;
       
    if (session == null) {
        return null;
    }
    
    try {  
        channel = session.openChannel("exec");
        ((ChannelExec)channel).setCommand(INTE_COM_MAP);
        out = channel.getOutputStream();
        in = channel.getInputStream();
        channel.connect();
        String results = extractMappingInterfaces(in);
        data = extractLinesFromString(results);
    } catch(Exception e) {
        logger.error(e);
    } finally {
    	try {
            in.close();
            out.close();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    return data;
}

/**
 * Reads the stream to its end and maps each byte to one char, so only single-byte text comes
 * through unchanged.
 */
private String extractMappingInterfaces(InputStream in) throws IOException {
	StringBuffer sb = new StringBuffer();
    int c;

    while ((c = in.read()) != -1) {
	    sb.append ((char)c);
    }
    
    
    
    return sb.toString();
}

/**
 * Makes two passes over the lines: the first counts the lines that fully match the IP pattern to
 * size the array, and the second fills it.
 */
private String[][] extractLinesFromString(String txt) {
	 // Create a pattern to match breaks
    String patternStr = "^(.*)$";
    //// Create a Pattern object
    Pattern  pattern = Pattern.compile(patternStr, Pattern.MULTILINE );
    // Now create matcher object.
    Matcher matcher = pattern.matcher(txt);
    // Compile regular expression
   Pattern ip = Pattern.compile(REGXEnum.IPADDRESS_PATTERN.getPattern() );
   Matcher matcheIP = null;

    
    List<String> lines =new ArrayList<String>();
    // With MULTILINE, each match is one line without its terminator, and empty lines are included.
    while (matcher.find()){
    	String line="";
    	if(!matcher.group(0).isEmpty()){
    		line= matcher.group(0);
    		  logger.debug("lineWithTerminator-"+line);
    	}else{
    		line= matcher.group(1);
    		logger.debug("lineWithoutTerminator-"+line);
    	}
    	
    	
 
    	lines.add(line);
    }
    int lineNum=0;
    for(String line:lines){
    	  matcheIP = ip.matcher(line);
    	  if(matcheIP.matches()){
    		  lineNum++;
    	  }
    }
    
    int lineNumFinal=0;
    String[][] lineStr = new String[lineNum][8];
    for(String line:lines){
    	  matcheIP = ip.matcher(line);
    	  if(matcheIP.matches()){
    		  // A matching line must have at most eight whitespace-separated fields; leading
    		  // whitespace produces an empty first cell.
    		  String[] celss=line.split("\\s+");
  
    		  for(int index=0;index<celss.length;index++){
    			  lineStr[lineNumFinal][index]=celss[index]; 
    		  }
    		  lineNumFinal++;
    	  }
    }
   
    
	    	
	return lineStr;
	
}

/**
 * Replaces connection.diskSpaceList with a new empty list, runs DF on a fresh session, and builds
 * a DiskSpacePojo for each match of the DF pattern.
 */
public void createDiskSpaceMapping(ConnectionInfo connection) {
	Channel channel = null;
    OutputStream out = null;
    InputStream in = null;
    connection.diskSpaceList = new ArrayList<DiskSpacePojo>();
    
    Session session = createSession(connection);
	 
	if (session == null) {
		return;
	}
    
	try{
		channel = session.openChannel("exec");
        ((ChannelExec)channel).setCommand(DF);
        out = channel.getOutputStream();
        in = channel.getInputStream();
        channel.connect();
        String results = extractMappingInterfaces(in);
        logger.debug(results.replaceAll("\n", " "));
        

        // Compile and use regular expression
        Pattern diskSpacePttern = Pattern.compile(REGXEnum.DF_PATTERN.getPattern());
        // Newlines are turned into spaces, so the pattern is matched against the whole output as
        // one line rather than line by line.
        Matcher matcher = diskSpacePttern.matcher(results.replaceAll("\n", " "));
        
        while (matcher.find()) {
        	// groupCount comes from the pattern, not the match, so if the pattern does not define
        	// exactly six groups, every match is skipped.
        	if(matcher.groupCount()!=6){
            	 logger.error("matcher.groupCount() != 6"+connection.getServerName());

        		continue;
        	}
        	
        	DiskSpacePojo pojo = new DiskSpacePojo(connection);
        	pojo.setFilesystem(matcher.group(1));
        	pojo.setSize(matcher.group(2));
        	pojo.setUsed(matcher.group(3));
        	pojo.setAvail(matcher.group(4));
        	pojo.setUse(matcher.group(5));
        	pojo.setMountedOn(matcher.group(6));
        	
        }
		
        
	}catch(Exception e){
		logger.error(e);
	}finally{
		// Disconnects the session before closing the streams; any failure during this cleanup is
		// only logged.
		try {
			 session.disconnect();
			 in.close();
	         out.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}
}





}
