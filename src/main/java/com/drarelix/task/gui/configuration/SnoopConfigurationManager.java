/*
 * Exposes the snoop configuration, loaded unsplit by GuiConfigurationManager, for reading, adding,
 * replacing, removing and saving keys. Edits act on the object that getSnoopConfig returns, and
 * writeConfigToFile writes that object to disk.
 */
package com.drarelix.task.gui.configuration;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class SnoopConfigurationManager {


    private GuiConfigurationManager config = GuiConfigurationManager.getINSTANCE();
    /**
     * Declared before INSTANCE so that the constructor's log call finds it already initialized.
     */
    private static transient Logger logger = Logger.getLogger(SnoopConfigurationManager.class);
    private static final SnoopConfigurationManager INSTANCE = new SnoopConfigurationManager();

    private SnoopConfigurationManager() {
        logger.debug("new instance");
    }

    public static SnoopConfigurationManager getInstance() {
        return INSTANCE == null ? new SnoopConfigurationManager() : INSTANCE;
    }

    public Configuration getSNOOPConfiguration() {
        return config.getSnoopConfig();
    }

    public String getButtonSNOOPValue(String key) {
        return config.getSnoopConfig().getString(key);
    }

    public boolean containsKey(String key) {
        return config.getSnoopConfig().containsKey(key);
    }

    /**
     * addProperty appends to an existing key instead of replacing it; setSNOOPProperty overwrites
     * the value.
     */
    public void newProperty(String key, String item) {
        config.getSnoopConfig().addProperty(key, item);
    }

    public void deleteProperty(String key) {
        config.getSnoopConfig().clearProperty(key);
    }

    public void setSNOOPProperty(String key, String item) {
        config.getSnoopConfig().setProperty(key, item);
    }

    public void writeConfigToFile() {
        // Exceptions, including a null configuration, are logged and not rethrown.
        try {
            ((PropertiesConfiguration) config.getSnoopConfig()).save();
        } catch (Exception e) {
            logger.error("cmd configuration file error", e);
        }
    }

}
