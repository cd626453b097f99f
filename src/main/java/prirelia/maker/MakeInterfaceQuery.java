/*
 * Generates the mapper interface for a query-only entity from tpl/QueryMapper.tpl and writes it
 * into the source tree. It fills only the package and type tokens, because no key column is passed
 * in.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeInterfaceQuery 
{


	private List<ColumnProperty> colList=null;
	private ApolloEntity entity = null;
	public MakeInterfaceQuery(List<ColumnProperty> colList,ApolloEntity entity)
	{
		this.colList=colList;

		this.entity = entity;
	}
	
	public void Make()
	{
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code = FileUtil.read(templatePath+"/tpl/QueryMapper.tpl");
		
		code = code.replaceAll("@interface_package@", entity.interfacePackage);
		code = code.replaceAll("@interface_type@", entity.interfaceType);
		
		code = code.replaceAll("@entity_package@", entity.entityPackage);
		code = code.replaceAll("@entity_type@", entity.entityType);
		
		
		
		String filePath=getInterfaceSavePathfile();
		FileUtil.write(filePath, code);
	}

	
	/**
	 * Uses the same layout as the table-backed mapper interface: appPath/src, then the interface
	 * package as folders, then entityType followed by Mapper.java.
	 */
	public String getInterfaceSavePathfile()
	{
		return ApolloContext.entity.appPath +"/src/" 
				+ entity.interfacePackage.replaceAll("\\.", "/")+"/"
				+ entity.entityType+"Mapper.java";
	}
}
