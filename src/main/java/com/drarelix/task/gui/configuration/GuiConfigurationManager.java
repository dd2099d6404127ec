/*
 * Loads seven properties files from the GUI directory given by FileUtilService into one shared
 * instance, from which the per-file manager classes read. The constructor loads every file once.
 * Each getter returns the loaded object, or, if that is null, loads a fresh copy from the same
 * path without storing it. The command and snoop files go through loadUnsplit so that their values
 * are never split at commas. Saving casts back to PropertiesConfiguration, and propKey maps its
 * constants to the keys read from these files.
 */
package com.drarelix.task.gui.configuration;

import com.drarelix.service.fileutil.FileUtilService;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 *
 * Request from the gui configuration file
 */
public class GuiConfigurationManager {

    /**
     * Declared before INSTANCE because static initializers run in source order and the constructor
     * logs through this field.
     */
    private static transient Logger logger = Logger.getLogger(GuiConfigurationManager.class);
    private static final String GUI_CONF_FILE_NAME = "gui.properties";
    private static final String TIP_CONF_FILE_NAME = "tips.properties";
    private static final String BOOK_CONF_FILE_NAME = "bookmark.properties";
    // CMD buttons configuration file
    private static final String CMD_CONF_FILE_NAME = "cmd.properties";
    // snoop command configuration file
    private static final String SNOOP_CONF_FILE_NAME = "snoop.properties";
    // Chat monkey configuration file
    private static final String CHAT_CONF_FILE_NAME = "smack.properties";
    // license validation
    private static final String MONKEY_CONF_FILE_NAME = "monkey.properties";
    
    /**
     * Must stay above INSTANCE. It is not a compile-time constant, so if INSTANCE were built first
     * the constructor would read null here and fail with a NullPointerException that its catch
     * does not cover.
     */
    private static final File GUI_CONF_DIR = FileUtilService.getInstance().getGuiFile();
 
    private static final GuiConfigurationManager INSTANCE = new GuiConfigurationManager();
   
    /**
     * Each field stays null if its own file, or any file loaded before it in the constructor,
     * failed to load; the getters then load that file on demand.
     */
    private Configuration guiConfig;
    private Configuration tipConfig;
    private Configuration bookMarkConfig;
    private Configuration cmdConfig;
    private Configuration snoopConfig;
    private Configuration chatConfig;
    private Configuration monkeyConfig;

    private GuiConfigurationManager() {
        logger.debug("new instance created");
        // All seven loads share one try, so a ConfigurationException on one file leaves that field
        // and every later one null. For example, a bad bookmark.properties also leaves the cmd,
        // snoop, chat and monkey fields unloaded.
        try {
        	guiConfig = new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + GUI_CONF_FILE_NAME);
        	tipConfig = new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + TIP_CONF_FILE_NAME);
        	bookMarkConfig = new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + BOOK_CONF_FILE_NAME);
        	// cmd and snoop use loadUnsplit; the other five files use default parsing, where
        	// commas split a value into a list.
        	cmdConfig = loadUnsplit(GUI_CONF_DIR.getPath() + File.separator + CMD_CONF_FILE_NAME);
        	snoopConfig = loadUnsplit(GUI_CONF_DIR.getPath() + File.separator + SNOOP_CONF_FILE_NAME);
        	chatConfig= new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + CHAT_CONF_FILE_NAME);
        	monkeyConfig = new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + MONKEY_CONF_FILE_NAME);
        } catch (ConfigurationException e) {
            logger.error(e);
        }
    }

    /**
     * Command files keep each value whole: a command such as "ps -eo pid,comm" is not split into
     * a list at its commas, on reading or on saving.
     */
    private static PropertiesConfiguration loadUnsplit(String path) throws ConfigurationException {
        // The delimiter flag has to be set before load, so the path-taking constructor is not used
        // here; that constructor loads at once and would split the values first.
        PropertiesConfiguration conf = new PropertiesConfiguration();
        conf.setDelimiterParsingDisabled(true);
        conf.setFileName(path);
        conf.load();
        return conf;
    }

    public static GuiConfigurationManager getINSTANCE() {
        // Returns the instance built at class initialization; the null branch applies only if
        // INSTANCE is read before that initialization finishes.
        return INSTANCE == null ? new GuiConfigurationManager() : INSTANCE;
    }

    public Configuration getMonkeyConfig() {
        try {
            // The fallback copy is not stored in monkeyConfig, so each call made while the field
            // is null loads the file again, and edits made on one copy are not seen by the next
            // call.
            return monkeyConfig == null ? new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + MONKEY_CONF_FILE_NAME) : monkeyConfig;
        } catch (ConfigurationException e) {
            logger.error("monkeyConfig configuration file error", e);
            // Callers get null when both the constructor's load and this retry fail.
            return null;
        }
    }
    
    public Configuration getSmackConfig() {
        try {
            // Same fallback as getMonkeyConfig, loaded with default value splitting.
            return chatConfig == null ? new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + CHAT_CONF_FILE_NAME) : chatConfig;
        } catch (ConfigurationException e) {
            logger.error("chatConfig configuration file error", e);
            return null;
        }
    }
    
    public Configuration getSnoopConfig() {
        try {
            // The fallback also goes through loadUnsplit, so snoop values stay whole on both
            // paths.
            return snoopConfig == null ? loadUnsplit(GUI_CONF_DIR.getPath() + File.separator + SNOOP_CONF_FILE_NAME) : snoopConfig;
        } catch (ConfigurationException e) {
            logger.error("snoopConfig configuration file error", e);
            return null;
        }
    }

    public Configuration getCMDConfig() {
        try {
            return cmdConfig == null ? loadUnsplit(GUI_CONF_DIR.getPath() + File.separator + CMD_CONF_FILE_NAME) : cmdConfig;
        } catch (ConfigurationException e) {
            logger.error("cmd configuration file error", e);
            return null;
        }
    }

    /**
     * Builds the same path that getCMDConfig loads from, without reading the file.
     */
    public String getCMDConfigPath() {
        return GUI_CONF_DIR.getPath() + File.separator + CMD_CONF_FILE_NAME;
    }

    public Configuration getBookMarkConfig() {
        try {
            return bookMarkConfig == null ? new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + BOOK_CONF_FILE_NAME) : bookMarkConfig;
        } catch (ConfigurationException e) {
            logger.error("gui configuration file error", e);
            return null;
        }
    }

    public Configuration getGuiConfig() {
        try {
            return guiConfig == null ? new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + GUI_CONF_FILE_NAME) : guiConfig;
        } catch (ConfigurationException e) {
            logger.error("gui configuration file error", e);
            return null;
        }
    }

    public void writeGUIConfigToFile() {
        try {
            ((PropertiesConfiguration) guiConfig).save();
        } catch (ConfigurationException e) {
            logger.error("gui configuration file error", e);
        }
    }
    
    public void writeConfigToFile(Configuration config) {
        try {
            ((PropertiesConfiguration) config).save();
        } catch (ConfigurationException e) {
            logger.error("gui configuration file error", e);
        }
    }
    
    public Configuration getTipsConfig() {
        try {
            return tipConfig == null ? new PropertiesConfiguration(GUI_CONF_DIR.getPath() + File.separator + TIP_CONF_FILE_NAME) : tipConfig;
        } catch (ConfigurationException e) {
            logger.error("gui configuration file error", e);
            return null;
        }
    }

    /**
     * Maps each constant to the property key stored in the files. Constant names and keys often
     * differ, so lookups must use getKey(), not name(). For example, startPageHost.getKey() gives
     * "hostview", which BookMarkConfigurationManager reads from the bookmark file.
     */
    public static enum propKey {
        monkeySiteUrl {
            @Override
            public String getKey() {
                return "monkeySiteUrl";
            }
        }, monkeySitedDocUrl {
            @Override
            public String getKey() {
                return "monkeySiteDocUrl";
            }
        }, monkeySiteAskUrl {
            @Override
            public String getKey() {
                return "monkeySiteAskUrl";
            }
        }, monkeySiteDes {
            @Override
            public String getKey() {
                return "monkeySiteDes";
            }
        }, df {
            @Override
            public String getKey() {
                return "df";
            }
        }, inte_com {
            @Override
            public String getKey() {
                return "mapping_interfaces_command";
            }
        }, cpu_com {
            @Override
            public String getKey() {
                return "cpu_command";
            }
        }, ncSrc {
            @Override
            public String getKey() {
                return "ncSrc";
            }
        }, def_fileEx {
            @Override
            public String getKey() {
                return "def_fileEx";
            }
        }, fileEx {
            @Override
            public String getKey() {
                return "fileEx";
            }
        }, ncServer {
            @Override
            public String getKey() {
                return "ncServer";
            }
        }, startPageHost {
			@Override
			public String getKey() {
				return "hostview";
			}
		}, startPageUri {
			@Override
			public String getKey() {
				return "uriview";
			}
		}, startPageTest {
			@Override
			public String getKey() {
				return "testview";
			}
		}, win_scpexe {
			@Override
			public String getKey() {
				return "scp_exe";
			}
		}, win_scp {
			@Override
			public String getKey() {
				return "winscp_open_scp";
			}
		}, url {
			@Override
			public String getKey() {
				return "url";
			}
		}, os_list {
			@Override
			public String getKey() {
				return "os";
			}
		}, city {
			@Override
			public String getKey() {
				return "city";
			}
		}, nameOfSCPDir {
			@Override
			public String getKey() {
				return "nameOfSCPDir";
			}
		}, putty_open_rlog {
			@Override
			public String getKey() {
				return "putty_open_rlog";
			}
		}, putty_open_tel {
			@Override
			public String getKey() {
				return "putty_open_tel";
			}
		}, voice {
			@Override
			public String getKey() {
				return "voice";
			}
		}, pitchrange {
			@Override
			public String getKey() {
				return "pitchrange";
			}
		}, pitch {
			@Override
			public String getKey() {
				return "pitch";
			}
		}, voicerate {
			@Override
			public String getKey() {
				return "voicerate";
			}
		}, voicename {
			@Override
			public String getKey() {
				return "voicename";
			}
		}, voicestyle {
			@Override
			public String getKey() {
				return "voicestyle";
			}
		}, memcmd {
			@Override
			public String getKey() {
				return "memcmd";
			}
		}, cpuregex {
			@Override
			public String getKey() {
				return "cpuregex";
			}
		}, cpucmd {
			@Override
			public String getKey() {
				return "cpucmd";
			}
		}, uptime {
			@Override
			public String getKey() {
				return "uptime";
			}
		}, cpunum {
			@Override
			public String getKey() {
				return "cpunum";
			}
		}, def_tmpdir {
			@Override
			public String getKey() {
				return "def_tmpdir";
			}
		}, def_merege {
			@Override
			public String getKey() {
				return "def_merge";
			}
		}, def_snoop {
			@Override
			public String getKey() {
				return "def_snoop";
			}
		}, tmpdir {
			@Override
			public String getKey() {
				return "tmpdir";
			}
		}, merege {
			@Override
			public String getKey() {
				return "merge";
			}
		}, snoop {
			@Override
			public String getKey() {
				return "snoop";
			}
		}, wlsconsole {
			@Override
			public String getKey() {
				return "wlsconsole";
			}
		}, openPutty {
			@Override
			public String getKey() {
				return "putty_open_ssh";
			}
		}, puttyExe {
			@Override
			public String getKey() {
				return "putty_exe";
			}
		}, PDPExe {
			@Override
			public String getKey() {
				return "rdp_exe";
			}
		}, cmd {
			@Override
			public String getKey() {
				return "cmd";
			}
		}, sshPort {
			@Override
			public String getKey() {
				return "ssh_port";
			}
		}, sessionTimeOut {
			@Override
			public String getKey() {
				return "sessionTimeOut";
			}
		}, ftpPort {
			@Override
			public String getKey() {
				return "ftp_port";
			}
		}, sftpPort {
			@Override
			public String getKey() {
				return "sftp_port";
			}
		}, rdpPort {
			@Override
			public String getKey() {
				return "rdp_port";
			}
		}, ping {
			@Override
			public String getKey() {
				return "cmd_ping";
			}
		}, pingt {
			@Override
			public String getKey() {
				return "cmd_ping_t";
			}
		};
        /**
         * Each constant overrides this with a fixed string, so a key never changes at run time.
         */
        public abstract String getKey();
    }
}
