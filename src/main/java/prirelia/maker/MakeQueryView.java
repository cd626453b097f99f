/*
 * Generates a list JSP for one entity from Query.tpl. It fills three entity placeholders, writes a
 * header cell and a value cell per column into the table markers, and saves the page under the
 * view directory. Make does the whole job in one pass over the template text.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeQueryView 
{	
	private List<ColumnProperty> colList = null;
	private ApolloEntity entity = null;
	 
	public MakeQueryView( List<ColumnProperty> ColList,ApolloEntity Entity)
	{
		colList = ColList;
		entity = Entity ;
	}
	
	public void Make()
	{
		String templatePath = ApolloContext.cfg_path;
		String code = FileUtil.read(templatePath + "/Query.tpl");
		
		// Only these three placeholders are filled; any other placeholder in Query.tpl stays as
		// text.
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		code = code.replaceAll("@controller_name@", entity.controllerName);
		code = code.replaceAll("@controller_url@", entity.getControllerUrl());
		
		StringBuilder colheads = new StringBuilder();
		StringBuilder cols = new StringBuilder();
		for(int i=0 ; i<colList.size() ; i++)
		{
			ColumnProperty cp = colList.get(i);
			
			colheads.append("                                    <th>" + cp.propertyName + "</th>") . append("\r\n");
			
			String v_str = "${item." + cp.propertyName + "}";
			
			// A column counts as a date only when its full type is exactly "java.util.Date". Its
			// value then shows as yyyy-MM-dd.
			if(cp.propertyFullType.equals("java.util.Date"))
			{
				v_str = "<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${item." + cp.propertyName + "}\"/>";
			}
			
			cols.append("                                    <td>" + v_str + "</td>") . append("\r\n");
		}
		
		StringBuilder code2 = new StringBuilder(code);
		// Both markers must exist, or insert at -1 throws StringIndexOutOfBoundsException.
		int p = code2.indexOf("@table_colheads@");
		code2.insert(p,colheads.toString());
		
		p = code2.indexOf("@table_cols@");
		code2.insert(p,cols.toString());

		code = code2.toString();

		// Strips the markers, leaving the inserted cells in their place.
		code = code.replaceAll("@table_colheads@", "");
		code = code.replaceAll("@table_cols@", "");
		
		
		String filePath = getListJspSavePathfile();
		
		FileUtil.write(filePath, code);

	}
	
	public String getListJspSavePathfile()
	{
		String subPath = entity.viewSubPath;
		if(!subPath.isEmpty())
		{
			subPath = subPath + "/";
		}
		// For controllerName "User" and an empty subpath, this gives
		// "<appPath>/WebRoot/WEB-INF/view/UserQuery.jsp".
		String path = ApolloContext.entity.appPath + "/WebRoot/WEB-INF/view/" + subPath + entity.controllerName + "Query.jsp";
		path = path.replaceAll("//", "/");
		
		return path;
	}
}
