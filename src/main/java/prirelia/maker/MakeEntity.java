/*
 * Generates the Java source of an entity class from tpl/Entity.tpl under ApolloContext.cfg_path.
 * Package, type and key placeholders are filled first. Then one private field and one
 * getter/setter pair are built for each column and for each link mapping, and the result is
 * written under the application's src folder. Column members come before link-mapping members in
 * both the field list and the method list.
 */
package prirelia.maker;

import java.util.ArrayList;
import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

/**
 * 制作实体类
 */
public class MakeEntity {

	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity=null;
	/**
	 * Never null after construction: a null argument becomes an empty list, so the link-mapping
	 * loops in Make simply add nothing.
	 */
	private List<LinkMapingInfo> linkMapingList=null;

	/**
	 * 构造
	 * @param colList
	 * @param linkMapingList
	 * @param keyColumn
	 * @param entity
	 */
	public MakeEntity(
			List<ColumnProperty> colList, 
			List<LinkMapingInfo> linkMapingList,
			ColumnProperty keyColumn,ApolloEntity entity){
		this.colList=colList;
		this.keyColumn=keyColumn;
		this.entity=entity;
		this.linkMapingList=linkMapingList;
		if(this.linkMapingList==null){
			this.linkMapingList=new ArrayList<LinkMapingInfo>();
		}
	}
	
	
	/**
	 * 开始制作过程
	 * 制作Entity类
	 */
	public void Make(){
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code = FileUtil.read(templatePath+"/tpl/Entity.tpl");
		code=code.replaceAll("@entity_package@", entity.entityPackage);
		code=code.replaceAll("@entity_type@", entity.entityType);
		code=code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		
		code=code.replaceAll("@key_type@", keyColumn.propertyFullType);
		code=code.replaceAll("@key_name_first_big@",Utils.FirstToUpperCase(keyColumn.propertyName));
		
		StringBuilder pro_list=new StringBuilder();
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			// Date columns, recognised only by the full type java.util.Date, get a
			// @DateTimeFormat(pattern="yyyy-MM-dd") line above the field.
			if(cp.propertyFullType.equals("java.util.Date")){
				pro_list.append("\t@DateTimeFormat(pattern=\"yyyy-MM-dd\") //HH:mm:ss").append("\r\n");
			}
			pro_list.append("\tprivate "+cp.propertyFullType+" "+cp.propertyName+";").append("\r\n");
		}
		
		//关联实体的属性定义
		for(int i=0;i<linkMapingList.size();i++){
			LinkMapingInfo info=linkMapingList.get(i);
			// The linked type is qualified with this entity's own package, so toEntity must name a
			// class in that package. Example: package com.demo.entity and toEntity Customer give a
			// field of type com.demo.entity.Customer.
			pro_list.append("\tprivate "+entity.entityPackage+"."+info.toEntity+" "+info.property+";").append("\r\n");
		}		
		
		StringBuilder pro_fun_list=new StringBuilder();
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			String funName=cp.propertyName;
			funName=Utils.FirstToUpperCase(funName);			
			pro_fun_list.append("\tpublic "+cp.propertyFullType+" get"+funName+"() {").append("\r\n");
			pro_fun_list.append("\t\treturn this."+cp.propertyName+";").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");

			pro_fun_list.append("\tpublic void set"+funName+"("+cp.propertyFullType+" "+cp.propertyName+") {").append("\r\n");
			pro_fun_list.append("\t\tthis."+cp.propertyName+"="+cp.propertyName+";").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");
		}
		//关联实体的 get/set 方法
		for(int i=0;i<linkMapingList.size();i++){
			LinkMapingInfo cp=linkMapingList.get(i);
			String funName=cp.property;
			funName=Utils.FirstToUpperCase(funName);			
			pro_fun_list.append("\tpublic "+entity.entityPackage+"."+cp.toEntity+" get"+funName+"() {").append("\r\n");
			pro_fun_list.append("\t\treturn this."+cp.property+";").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");

			// Column setters name their parameter after the property, but linked setters take a
			// parameter called value.
			pro_fun_list.append("\tpublic void set"+funName+"("+entity.entityPackage+"."+cp.toEntity+" value) {").append("\r\n");
			pro_fun_list.append("\t\tthis."+cp.property+"=value;").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");
		}	
		// Each placeholder is filled once through Utils.replaceOne, with the field declarations
		// and the accessor methods kept in separate lists.
		code=Utils.replaceOne(code, "@property_name_list@", pro_list.toString());
		code=Utils.replaceOne(code, "@property_fun_list@", pro_fun_list.toString());
		
		//保存数据
		String filePath=getEntitySavePathfile();
		FileUtil.write(filePath, code);
	}
	
    /**
     * 获取实体类保存的文件名称
     */
    public String getEntitySavePathfile(){
    	// Package dots become folders, and the dot is escaped because replaceAll takes a regex,
    	// where a bare dot would match every character. Example: com.demo.entity and Order give
    	// <appPath>/src/com/demo/entity/Order.java, with appPath taken from ApolloContext.entity.
    	return ApolloContext.entity.appPath+"/src/"+
				 entity.entityPackage.replaceAll("\\."	,"/")+"/"+entity.entityType+".java";
    }

}
