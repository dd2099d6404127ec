/*
 * Maps the shared smack.properties configuration to a MyGmailAccount and back.
 * createObjectFromFile reads the settings in a fixed order and decrypts the account and password
 * through SecurityManager. saveUserPassword encrypts both, stores them and saves the file in one
 * call. The remaining methods read, add, replace, remove and save single keys on the same shared
 * object.
 */
package com.drarelix.task.gui.configuration;

import com.chat.smack.account.pojo.MyGmailAccount;

import java.security.GeneralSecurityException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Request from the gui configuration file
 * */
public class ChatConfigurationManager {


    private GuiConfigurationManager config = GuiConfigurationManager.getINSTANCE();

    private static transient Logger logger = Logger.getLogger(ChatConfigurationManager.class);
    private static final ChatConfigurationManager INSTANCE = new ChatConfigurationManager();

    private ChatConfigurationManager() {
        logger.debug("new instance");
    }

    public static ChatConfigurationManager getInstance() {
        return INSTANCE == null ? new ChatConfigurationManager() : INSTANCE;
    }

    public MyGmailAccount createObjectFromFile() {
        MyGmailAccount pojo = new MyGmailAccount();
        // A failure stops filling the object, but it is still returned. For example, a missing
        // servicePort key makes getInt throw, so useProxy and every setting after it, including
        // the account and password, stay unset.
        try {
            pojo.setService(getValueByKey("service"));
            pojo.setServicePort(config.getSmackConfig().getInt("servicePort"));
            pojo.setUseProxy(config.getSmackConfig().getBoolean("useProxy"));
            pojo.setProxy(getValueByKey("proxy"));
            pojo.setLogMeIn(config.getSmackConfig().getBoolean("autoConnect"));
            pojo.setNewAccountUrl(getValueByKey("newAccountUrl"));
            pojo.setMailhost(getValueByKey("mailhost"));
            pojo.setMailport(getValueByKey("mailport"));
            // Decryption runs after all plain settings, so a decrypt failure leaves those settings
            // filled but both credentials unset, since neither setter has run yet.
            String Account = com.drarelix.main.monkey.SecurityManager.decrypt(getValueByKey("account"));
            String Password = com.drarelix.main.monkey.SecurityManager.decrypt(getValueByKey("password"));
            pojo.setPassword(Password);
            pojo.setAccount(Account);
        } catch (Exception e) {
            logger.error(e);
        }
        return pojo;
    }

    public void saveUserPassword(MyGmailAccount pojo)  {
        try {
            // Both values are encrypted before either is stored, so a GeneralSecurityException
            // leaves the stored account and password unchanged and skips the save.
            String Account = com.drarelix.main.monkey.SecurityManager.encrypt(pojo.getAccount());
            String Password = com.drarelix.main.monkey.SecurityManager.encrypt(pojo.getPassword());
            setChatProperty("account", Account);
            setChatProperty("password", Password);
            writeConfigToFile();
        } catch (GeneralSecurityException e) {
            logger.error(e);
        }
    }

    public Configuration getSmackConfiguration() {
        return config.getSmackConfig();
    }

    public String getValueByKey(String key) {
        return config.getSmackConfig().getString(key);
    }

    public boolean containsKey(String key) {
        return config.getSmackConfig().containsKey(key);
    }

    /**
     * addProperty keeps an existing value, giving the key several values; setChatProperty replaces
     * it.
     */
    public void newProperty(String key, String item) {
        config.getSmackConfig().addProperty(key, item);
    }


    public void deleteProperty(String key) {
        config.getSmackConfig().clearProperty(key);
    }

    public void setChatProperty(String key, String item) {
        config.getSmackConfig().setProperty(key, item);
    }

    public void writeConfigToFile() {
        try {
            ((PropertiesConfiguration) config.getSmackConfig()).save();
        } catch (Exception e) {
            logger.error("cmd configuration file error", e);
        }
    }

}
