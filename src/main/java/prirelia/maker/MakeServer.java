/*
 * Generates a server Java class for one entity by filling package, type and key placeholders in
 * tpl/Server.tpl. It writes the result as a source file under the application's src folder, in the
 * directory for the server package. Only the entity and the key column are read.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

public class MakeServer 
{
	private List<ColumnProperty> colList = null;
	private ColumnProperty keyColumn = null;
	private ApolloEntity entity = null;
	 
	public MakeServer(List<ColumnProperty> ColList,ColumnProperty KeyColumn,ApolloEntity Entity)
	{
		colList = ColList;
		keyColumn = KeyColumn;
		entity = Entity ;
	}
	
	public void Make()
	{
		String code = "";
		
		String templatePath = ApolloContext.cfg_path;
		// Read from the tpl subfolder, unlike the view templates, which sit directly in cfg_path.
		code = FileUtil.read(templatePath + "/tpl/Server.tpl");
	
		code = code.replaceAll("@interface_package@", entity.interfacePackage);
		code = code.replaceAll("@interface_type@", entity.interfaceType);
		code = code.replaceAll("@server_package@", entity.serverPackage);
		code = code.replaceAll("@server_type@", entity.serverType);
		code = code.replaceAll("@entity_package@", entity.entityPackage);
		code = code.replaceAll("@entity_type@", entity.entityType);
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		// The key placeholders are filled from the key column passed to the constructor.
		code = code.replaceAll("@key_type@", keyColumn.propertyFullType) ;
		code = code.replaceAll("@key_name@", keyColumn.propertyName);
		code = code.replaceAll("@key_name_first_big@", Utils.FirstToUpperCase(keyColumn.propertyName)) ;
		
		String filePath = getServerSavePathfile();
		
		FileUtil.write(filePath, code);

	}
	
	public String getServerSavePathfile()
	{
		// Dots become slashes, e.g. package "com.app.server" with entityType "User" gives
		// "<appPath>/src/com/app/server/UserServer.java". The file name uses entityType plus
		// "Server", not serverType.
		return ApolloContext.entity.appPath + "/src/" + entity.serverPackage.replaceAll("\\.", "/") + "/" + entity.entityType + "Server.java" ;
	}
}
