/*
 * Wraps the command configuration held by GuiConfigurationManager, whose values are loaded
 * unsplit, with calls to read, add, replace, remove and save keys. Edits act on the shared object
 * that getCMDConfig returns and reach disk only when writeConfigToFile saves it.
 */
package com.drarelix.task.gui.configuration;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Request from the gui configuration file
 */
public class CMDConfigurationManager {

    private GuiConfigurationManager config = GuiConfigurationManager.getINSTANCE();
    private static transient Logger logger = Logger.getLogger(CMDConfigurationManager.class);
    private static final CMDConfigurationManager INSTANCE = new CMDConfigurationManager();

    private CMDConfigurationManager() {
        logger.debug("new instance");
    }

    public static CMDConfigurationManager getInstance() {
        return INSTANCE == null ? new CMDConfigurationManager() : INSTANCE;
    }

    public Configuration getCMDConfiguration() {
        return config.getCMDConfig();
    }

    public String getButtonCMDValue(String key) {
        return config.getCMDConfig().getString(key);
    }

    public boolean containsKey(String key) {
        return config.getCMDConfig().containsKey(key);
    }

    /**
     * addProperty keeps any existing value, so adding to a key that is present gives it several
     * values; setCMDProperty replaces the value instead.
     */
    public void newProperty(String key, String item) {
        config.getCMDConfig().addProperty(key, item);
    }
    
    public void deleteAllProperty(){
    	config.getCMDConfig().clear();
    }

    public void deleteProperty(String key) {
        config.getCMDConfig().clearProperty(key);

    }

    /**
     * The value comes first and the key second, the reverse order of setChatProperty and the other
     * managers' setters.
     */
    public void setCMDProperty(String item, String key) {
        config.getCMDConfig().setProperty(key, item);
    }

    public void writeConfigToFile() {
        // Any exception, including a failed cast or a null configuration, is logged and not
        // rethrown, so callers cannot tell whether the save worked.
        try {
            ((PropertiesConfiguration) config.getCMDConfig()).save();
        } catch (Exception e) {
            logger.error("cmd configuration file error", e);
        }
    }

}
