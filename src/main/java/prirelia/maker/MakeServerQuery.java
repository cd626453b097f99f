/*
 * Generates a query server class from tpl/QueryServer.tpl by filling package and type placeholders
 * for one entity. It writes the result as Java source under the application's src folder. No
 * column data is used.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeServerQuery
{
	private List<ColumnProperty> colList = null;
	private ApolloEntity entity = null;
	 
	public MakeServerQuery(List<ColumnProperty> ColList,ApolloEntity Entity)
	{
		colList = ColList;
		entity = Entity ;
	}
	
	public void Make()
	{
		String code = "";
		
		String templatePath = ApolloContext.cfg_path;
		// Only the six placeholders below are filled; no key or _s placeholders are filled.
		code = FileUtil.read(templatePath + "/tpl/QueryServer.tpl");
	
		code = code.replaceAll("@interface_package@", entity.interfacePackage);
		code = code.replaceAll("@interface_type@", entity.interfaceType);
		code = code.replaceAll("@server_package@", entity.serverPackage);
		code = code.replaceAll("@server_type@", entity.serverType);
		code = code.replaceAll("@entity_package@", entity.entityPackage);
		code = code.replaceAll("@entity_type@", entity.entityType);
		
		String filePath = getServerSavePathfile();
		
		FileUtil.write(filePath, code);
	}
	
	public String getServerSavePathfile()
	{
		// Same path formula as MakeServer.getServerSavePathfile, so both classes target the same
		// file for a given entity.
		return ApolloContext.entity.appPath + "/src/" + entity.serverPackage.replaceAll("\\.", "/") + "/" + entity.entityType + "Server.java" ;
	}
}
