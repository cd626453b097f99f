/*
 * Generates the mapper interface source for one entity by filling the tpl/Mapper.tpl template
 * under ApolloContext.cfg_path with package, type and key tokens. It then writes the result into
 * the application's source tree. Make reads the template, replaces each @token@ in turn and saves
 * to the path from getInterfaceSavePathfile.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeInterface 
{


	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity = null;
	public MakeInterface(List<ColumnProperty> colList,ColumnProperty keyColumn,ApolloEntity entity)
	{
		this.colList=colList;
		this.keyColumn = keyColumn;
		this.entity = entity;
	}
	
	public void Make()
	{
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code = FileUtil.read(templatePath+"/tpl/Mapper.tpl");
		
		code = code.replaceAll("@interface_package@", entity.interfacePackage);
		code = code.replaceAll("@interface_type@", entity.interfaceType);

		
		code = code.replaceAll("@key_type@", keyColumn.propertyFullType);
		code = code.replaceAll("@key_name@", keyColumn.propertyName);
		
		
		code = code.replaceAll("@entity_package@", entity.entityPackage);
		code = code.replaceAll("@entity_type@", entity.entityType);
		
		
		
		String filePath=getInterfaceSavePathfile();
		FileUtil.write(filePath, code);
	}

	
	/**
	 * Turns the dotted package into folders under appPath/src; e.g. interfacePackage a.b and
	 * entityType User give appPath/src/a/b/UserMapper.java.
	 */
	public String getInterfaceSavePathfile()
	{
		return ApolloContext.entity.appPath +"/src/" 
				+ entity.interfacePackage.replaceAll("\\.", "/")+"/"
				+ entity.entityType+"Mapper.java";
	}
}
