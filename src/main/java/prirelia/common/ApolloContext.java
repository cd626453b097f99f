/*
 * Holds the generator's shared runtime state in static fields: the config directory, the chosen
 * project file name, data source settings, and one ApolloEntity of generation settings.
 * loadProjectList reads ProjectList.xml under cfg_path into ApolloProject name and file pairs.
 * loadConfig opens one project file and fills the data source fields and entity from it.
 * SaveEntity writes entity back into that same file. cfg_path must be set before any of these, and
 * loadConfig must run before SaveEntity, because loadConfig records the file name that SaveEntity
 * rewrites.
 */
package prirelia.common;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import prirelia.maker.ApolloEntity;
import prirelia.maker.ApolloProject;

/**
 * 程序运行时所需要的环境数据
 *
 */
public class ApolloContext {
	/**
	 * 配置文件所在路径<br>
	 * 系统启动时必须需要先将这个变量设置好。
	 */
	public static String cfg_path = "";
	// 项目列表文件名:ProjectList.xml
	// 项目选择后，缓存的项目配置文件名：pro_cfg_file_name
	public static String pro_cfg_file_name = "";

	/**
	 * 这里保存当前项目所有需要的项目参数
	 */
	public static ApolloEntity entity = new ApolloEntity();

	/**
	 * 数据连接设定
	 */
	public static String driverClassName = ""; // data source config
	/**
	 * These stay "" until loadConfig fills them from the datasource element.
	 */
	public static String url = "";
	public static String username = "";
	public static String password = "";

	// 设置配置文件所在路径
	public static void setCfg_path(String cfg_path) {
		// Every path is built as cfg_path + "/" + name, so "cfg" here later gives
		// "cfg/ProjectList.xml".
		ApolloContext.cfg_path = cfg_path;
	}

	// 加载项目清单，加载系统中存在的所有项目配置文件名
	public static ArrayList<ApolloProject> loadProjectList() {
		ArrayList<ApolloProject> list = new ArrayList<ApolloProject>();

		String filePath = cfg_path + "/ProjectList.xml";
		XmlUtil xu = new XmlUtil();
		xu.OpenXml(filePath);

		// Only direct children of the root named project are read, in document order. The name
		// attribute becomes the project name and the element text becomes the file name, so
		// <project name="demo">demo.xml</project> gives the pair ("demo", "demo.xml").
		List pro_list_el = xu.getElementsByTagName(xu.rootElement, "project");
		for (int i = 0; i < pro_list_el.size(); i++) {
			Element el = (Element) pro_list_el.get(i);
			ApolloProject pro = new ApolloProject();
			pro.setName(xu.getAttrValue(el, "name"));
			pro.setCfg_filename(xu.getNodeText(el));

			list.add(pro);
		}

		return list;
	}

	public static boolean loadConfig(String cfg_file_name) {
		// The name is stored before the open is tried, so it stays recorded even when the open
		// fails, and a later SaveEntity targets it.
		ApolloContext.pro_cfg_file_name = cfg_file_name;
		String filePath = cfg_path + "/" + ApolloContext.pro_cfg_file_name;
		XmlUtil xu = new XmlUtil();
		if (!xu.OpenXml(filePath)) return false; // 项目配置文件
		// Only the first datasource child of the root is used. Each value below comes from the
		// child whose name attribute matches the key and is read from that child's value
		// attribute; an absent key yields "".
		Element datasource = xu.getElementByTagName(xu.rootElement, "datasource");
		// 加载数据源
		ApolloContext.driverClassName = xu.getAttrValueByAttrIf(datasource, "name", "driverClassName", "value");
		ApolloContext.url = xu.getAttrValueByAttrIf(datasource, "name", "url", "value");
		ApolloContext.username = xu.getAttrValueByAttrIf(datasource, "name", "username", "value");
		ApolloContext.password = xu.getAttrValueByAttrIf(datasource, "name", "password", "value");

		// 读取生成设定
		entity.setAppPath(xu.getNodeTextByTagName(xu.rootElement, "AppPath"));
		// A missing tag yields "", because getNodeTextByTagName returns "" when no child matches.
		entity.setTableName(xu.getNodeTextByTagName(xu.rootElement, "TableName"));
		entity.setKeyName(xu.getNodeTextByTagName(xu.rootElement, "KeyName"));
		// Boolean.parseBoolean is true only for "true" in any case, so a missing tag or any other
		// text gives false.
		entity.setGeneratedKeys(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "GeneratedKeys")));
		entity.setEntityType(xu.getNodeTextByTagName(xu.rootElement, "EntityType"));
		entity.setEntityPackage(xu.getNodeTextByTagName(xu.rootElement, "EntityPackage"));
		entity.setInterfacePackage(xu.getNodeTextByTagName(xu.rootElement, "InterfacePackage"));
		entity.setServerPackage(xu.getNodeTextByTagName(xu.rootElement, "ServerPackage"));
		entity.setControllerPackage(xu.getNodeTextByTagName(xu.rootElement, "ControllerPackage"));
		entity.setViewSubPath(xu.getNodeTextByTagName(xu.rootElement, "ViewSubPath"));
		entity.setParentSubUrl(xu.getNodeTextByTagName(xu.rootElement, "ParentSubUrl"));
		entity.setSql(xu.getNodeTextByTagName(xu.rootElement, "Sql"));
		entity.setLinkMaping(xu.getNodeTextByTagName(xu.rootElement, "LinkMaping"));
		entity.setMakeEntity(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeEntity")));
		entity.setMakeInterface(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeInterface")));
		entity.setMakeServer(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeServer")));
		entity.setMakeController(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeController")));
		entity.setMakeEditView(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeEditView")));
		entity.setMakeListView(Boolean.parseBoolean(xu.getNodeTextByTagName(xu.rootElement, "MakeListView")));
		// Returns false only when the file cannot be opened.
		return true;
	}

	// 保存当前的entity数据到当前项目的配置文件中
	public static boolean SaveEntity() {
		String filePath = cfg_path + "/" + ApolloContext.pro_cfg_file_name;
		XmlUtil xu = new XmlUtil();
		// An existing file is opened rather than a new one built, so only tags already present get
		// new text. setNodeTextByTagName returns false for an absent tag, that result is ignored
		// here, and no element is added.
		xu.OpenXml(filePath); // 项目配置文件

		// 保存生成设定
		xu.setNodeTextByTagName(xu.rootElement, "CfgPath", ApolloContext.cfg_path);
		// Each call overwrites the text of every direct root child with that tag, not just the
		// first one.
		xu.setNodeTextByTagName(xu.rootElement, "AppPath", entity.getAppPath());
		xu.setNodeTextByTagName(xu.rootElement, "TableName", entity.getTableName());
		xu.setNodeTextByTagName(xu.rootElement, "KeyName", entity.getKeyName());
		xu.setNodeTextByTagName(xu.rootElement, "GeneratedKeys", Boolean.toString(entity.isGeneratedKeys()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "EntityType", entity.getEntityType());
		xu.setNodeTextByTagName(xu.rootElement, "EntityPackage", entity.getEntityPackage());
		xu.setNodeTextByTagName(xu.rootElement, "InterfacePackage", entity.getInterfacePackage());
		xu.setNodeTextByTagName(xu.rootElement, "ServerPackage", entity.getServerPackage());
		xu.setNodeTextByTagName(xu.rootElement, "ControllerPackage", entity.getControllerPackage());
		xu.setNodeTextByTagName(xu.rootElement, "ViewSubPath", entity.getViewSubPath());
		xu.setNodeTextByTagName(xu.rootElement, "ParentSubUrl", entity.getParentSubUrl());
		xu.setNodeTextByTagName(xu.rootElement, "Sql", entity.getSql());
		xu.setNodeTextByTagName(xu.rootElement, "LinkMaping", entity.getLinkMaping());
		xu.setNodeTextByTagName(xu.rootElement, "MakeEntity", Boolean.toString(entity.isMakeEntity()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "MakeInterface", Boolean.toString(entity.isMakeInterface()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "MakeServer", Boolean.toString(entity.isMakeServer()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "MakeController", Boolean.toString(entity.isMakeController()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "MakeEditView", Boolean.toString(entity.isMakeEditView()).toLowerCase());
		xu.setNodeTextByTagName(xu.rootElement, "MakeListView", Boolean.toString(entity.isMakeListView()).toLowerCase());

		// The result reflects only the write, done as pretty-printed UTF-8 that replaces the whole
		// file.
		return xu.saveXml(filePath);
	}
}
