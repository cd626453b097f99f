/*
 * Holds one entry of the project list: the name that ApolloMain matches against its second
 * argument, and the config file loaded for it. Both start as empty strings rather than null.
 */
package prirelia.maker;

/**
 * ProjectList.xml 中的一个项目：名称与配置文件名
 */
public class ApolloProject {
	private String name = "";
	private String cfg_filename = "";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCfg_filename() {
		return cfg_filename;
	}
	public void setCfg_filename(String cfg_filename) {
		this.cfg_filename = cfg_filename;
	}
}
