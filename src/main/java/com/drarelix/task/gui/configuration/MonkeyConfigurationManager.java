/*
 * Reads and writes the shared monkey.properties configuration through GuiConfigurationManager.
 * createObjectFromFile copies three keys into a LicPojo. The other methods read, add, replace,
 * remove and save single keys on the same in-memory object, which reaches disk only through
 * writeConfigToFile.
 */
package com.drarelix.task.gui.configuration;

import com.drarelix.main.monkey.LicPojo;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 *
 * Request from the gui configuration file
 */
public class MonkeyConfigurationManager {

    private GuiConfigurationManager config = GuiConfigurationManager.getINSTANCE();
    private static transient Logger logger = Logger.getLogger(MonkeyConfigurationManager.class);
    private static final MonkeyConfigurationManager INSTANCE = new MonkeyConfigurationManager();

    private MonkeyConfigurationManager() {
        logger.debug("new instance");
    }

    public static MonkeyConfigurationManager getInstance() {
        return INSTANCE == null ? new MonkeyConfigurationManager() : INSTANCE;
    }

    public LicPojo createObjectFromFile() {
        LicPojo pojo = new LicPojo();
        // getString gives null for a missing key, so absent keys leave null fields instead of
        // throwing. The catch covers failures such as a null configuration from getMonkeyConfig,
        // after which a pojo with no fields set is returned.
        try {
            pojo.setLICENSE_KEY(getValueByKey("LICENSE_KEY"));
            pojo.setLICENSEE(getValueByKey("LICENSEE"));
            pojo.setACTIVATION_KEY(getValueByKey("ACTIVATION_KEY"));
        } catch (Exception e) {
            logger.error(e);
        }
        return pojo;
    }

    public Configuration getMonkeyConfiguration() {
        return config.getMonkeyConfig();
    }

    public String getValueByKey(String key) {
        return config.getMonkeyConfig().getString(key);
    }

    public boolean containsKey(String key) {
        return config.getMonkeyConfig().containsKey(key);
    }

    /**
     * addProperty keeps an existing value, so the key gains a second value; setMonkeyProperty
     * replaces it instead.
     */
    public void newProperty(String key, String item) {
        config.getMonkeyConfig().addProperty(key, item);
    }


    public void deleteProperty(String key) {
        config.getMonkeyConfig().clearProperty(key);
    }

    public void setMonkeyProperty(String key, String item) {
        config.getMonkeyConfig().setProperty(key, item);
    }

    public void writeConfigToFile() {
        try {
            ((PropertiesConfiguration) config.getMonkeyConfig()).save();
        } catch (Exception e) {
            // Exceptions, including a failed cast or a null configuration, are logged and not
            // rethrown.
            logger.error("cmd configuration file error", e);
        }
    }

}
