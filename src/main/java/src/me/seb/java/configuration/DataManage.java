package src.me.seb.java.configuration;

import src.me.seb.java.SHomesMain;

/**
 * data.yml in the plugin's data folder: each home under data.<uuid>.
 */
public class DataManage extends Configuration {
	
	public DataManage(SHomesMain plugin) {
		// Same rules as config.yml: it is copied from the jar only when missing.
		super(plugin, "data.yml");
	}
}
