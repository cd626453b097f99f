/*
 * Generates a query controller source for one entity from QueryController.tpl in the same read,
 * substitute and write pass as the plain controller. It fills only package, type, URL and
 * view-path placeholders because no key column is supplied.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeControllerQuery {
	private List<ColumnProperty> colList=null;
	private ApolloEntity entity=null;

	public MakeControllerQuery(List<ColumnProperty> colList,ApolloEntity entity) {
		this.colList=colList;
		this.entity=entity;
	}
	
	public void Make() {
		
		
		String code="";
		String templatePath=ApolloContext.cfg_path;
		// Each replaceAll reads its second argument as a replacement string, so an entity value
		// containing $ or \ would be interpreted rather than copied literally.
		code=FileUtil.read(templatePath+"/tpl/QueryController.tpl");
		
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
		// @entity_type@ cannot match inside @entity_type_s@, since the text after entity_type
		// differs, so these two substitutions give the same result in either order.
		code=code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());

	
		String subPath=entity.viewSubPath;
		if(!subPath.isEmpty()) subPath+="/";
		code=code.replaceAll("@view_sub_path@", subPath);
		

		String filePath=getControllerSavePathfile();
		FileUtil.write(filePath, code);
	}
	
	public String getControllerSavePathfile() {
		return ApolloContext.entity.appPath+"/src/"+entity.controllerPackage.replaceAll("\\.", "/")+"/"+ entity.controllerName + "Controller.java";
	}

}
