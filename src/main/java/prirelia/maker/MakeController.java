/*
 * Generates a controller Java source for one entity: Make reads Controller.tpl from the configured
 * directory, replaces each @name@ placeholder with a package, type or key-column value, and writes
 * the text to the path from getControllerSavePathfile.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

public class MakeController {
	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity=null;

	public MakeController(List<ColumnProperty> colList,ColumnProperty keyColumn,ApolloEntity entity) {
		this.colList=colList;
		this.keyColumn=keyColumn;
		this.entity=entity;
	}
	
	public void Make() {
		
		
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code=FileUtil.read(templatePath+"/tpl/Controller.tpl");
		
		code=code.replaceAll("@controller_name@", entity.controllerName);
		code=code.replaceAll("@controller_url@", entity.getControllerUrl());
		
		code=code.replaceAll("@controller_package@", entity.controllerPackage);
		code=code.replaceAll("@controller_type@", entity.controllerType);
		code=code.replaceAll("@interface_package@", entity.interfacePackage);
		code=code.replaceAll("@interface_type@", entity.interfaceType);
		code=code.replaceAll("@server_package@", entity.serverPackage);
		code=code.replaceAll("@server_type@", entity.serverType);
		code=code.replaceAll("@entity_package@", entity.entityPackage);
		code=code.replaceAll("@entity_type@", entity.entityType);
		code=code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		code=code.replaceAll("@key_type@", keyColumn.propertyFullType);
		code=code.replaceAll("@key_name_first_big@", Utils.FirstToUpperCase(keyColumn.propertyName));
	
		String subPath=entity.viewSubPath;
		// A non-empty sub path gets a trailing slash, so "admin" becomes "admin/" and an empty one
		// stays "", letting the template put a view name right after it.
		if(!subPath.isEmpty()) subPath+="/";
		code=code.replaceAll("@view_sub_path@", subPath);
		

		String filePath=getControllerSavePathfile();
		FileUtil.write(filePath, code);
	}
	
	public String getControllerSavePathfile() {
		// The dot is escaped because replaceAll takes a regex, so package "com.x.web" and name
		// "User" give appPath+"/src/com/x/web/UserController.java"; appPath comes from the shared
		// ApolloContext entity, not this one.
		return ApolloContext.entity.appPath+"/src/"+entity.controllerPackage.replaceAll("\\.", "/")+"/"+ entity.controllerName + "Controller.java";
	}

}
