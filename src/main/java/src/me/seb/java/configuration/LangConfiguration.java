package src.me.seb.java.configuration;

import src.me.seb.java.SHomesMain;

/**
 * messages.yml in the plugin's data folder.
 */
public class LangConfiguration extends Configuration {
	
	public LangConfiguration(SHomesMain plugin) {
		// saveResource throws if the jar holds no messages.yml.
		super(plugin, "messages.yml");
	}
}
