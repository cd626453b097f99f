/*
 * Generates the detail controller of a master-detail pair from DetailController.tpl. Make first
 * derives the master-side names. It then fills the detail entity's own placeholders, then the
 * master, parent-key and controller name and URL placeholders, and writes the result to the path
 * from getControllerSavePathfile. Besides the entity, it needs the detail key column, the master
 * key column and the parent key column.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

public class MakeDetailController {
	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity=null;
	private List<ColumnProperty> masterColList=null;
	private ColumnProperty masterKeyColumn=null;
	private ColumnProperty parentKey=null;
	/**
	 * keyColumn, masterKeyColumn and parentKey must be non-null, because Make reads a type from
	 * each of them.
	 */
	public MakeDetailController(List<ColumnProperty> colList,ColumnProperty keyColumn,ApolloEntity entity,List<ColumnProperty> masterColList,ColumnProperty masterKeyColumn,ColumnProperty parentKey) {
		this.colList=colList;
		this.keyColumn=keyColumn;
		this.entity=entity;
		this.masterColList=masterColList;
		this.masterKeyColumn=masterKeyColumn;
		this.parentKey=parentKey;
	}
	
	public void Make() {
		
		
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code=FileUtil.read(templatePath+"/tpl/DetailController.tpl");
		
		// The master entity takes the detail entity's entity and server packages, and its server
		// type is its type plus "Server", so masterEntityType "Order" gives "order" and
		// "OrderServer".
		String master_entity_package=entity.entityPackage;
		String master_entity_type=entity.masterEntityType;
		String master_entity_type_s=entity.masterEntityType.toLowerCase();
		String master_server_package=entity.serverPackage;
		String master_server_type=entity.masterEntityType+"Server";
		String master_key_type=masterKeyColumn.propertyFullType;
		String master_key_name=entity.masterKeyName;
		// The parent key's type comes from the parentKey column, but its name comes from
		// entity.parentKeyName, so these two sources have to describe the same property.
		String parent_key_type=parentKey.propertyFullType;
		String parent_key_name=entity.parentKeyName;
		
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
		// @key_name@ uses entity.keyName while @key_name_first_big@ capitalises
		// keyColumn.propertyName, so the two can differ if those values disagree.
		code=code.replaceAll("@key_name@", entity.keyName);
		code=code.replaceAll("@key_name_first_big@", Utils.FirstToUpperCase(keyColumn.propertyName));
		
		code=code.replaceAll("@master_entity_package@", master_entity_package);
		code=code.replaceAll("@master_entity_type@", master_entity_type);
		code=code.replaceAll("@master_entity_type_s@", master_entity_type_s);
		code=code.replaceAll("@master_server_package@", master_server_package);
		code=code.replaceAll("@master_server_type@", master_server_type);
		code=code.replaceAll("@master_key_type@", master_key_type);
		code=code.replaceAll("@master_key_name@", master_key_name);
		code=code.replaceAll("@parent_key_type@", parent_key_type);
		code=code.replaceAll("@parent_key_name@", parent_key_name);
		code=code.replaceAll("@parent_key_name_first_big@", Utils.FirstToUpperCase(parent_key_name));
		code=code.replaceAll("@controller_name@", entity.controllerName);
		code=code.replaceAll("@controller_url@", entity.getControllerUrl());
		// Matching is case-sensitive, so @controller_name@ does not match inside
		// @MDController_name@, which is filled here with the master-detail controller's name.
		code=code.replaceAll("@MDController_name@", entity.MDControllerName);
		code=code.replaceAll("@MDController_url@", entity.getMDControllerUrl());

		String subPath=entity.viewSubPath;
		if(!subPath.isEmpty()) subPath+="/";
		code=code.replaceAll("@view_sub_path@", subPath);
		

		String filePath=getControllerSavePathfile();
		FileUtil.write(filePath, code);
	}
	
	public String getControllerSavePathfile() {
		// This uses the same path formula as the other controller makers, so a detail controller
		// and a plain controller with equal controllerPackage and controllerName write the same
		// file.
		return ApolloContext.entity.appPath+"/src/"+entity.controllerPackage.replaceAll("\\.", "/")+"/"+ entity.controllerName + "Controller.java";
	}

}
