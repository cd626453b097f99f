/*
 * Builds the list JSP for an entity from List.tpl and writes the page under WEB-INF/view. It fills
 * the key, entity and controller tokens, then expands one table header cell and one body cell for
 * each column.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;

public class MakeListView 
{


	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity = null;
	public MakeListView(List<ColumnProperty> colList,ColumnProperty keyColumn,ApolloEntity entity)
	{
		this.colList=colList;
		this.keyColumn = keyColumn;
		this.entity = entity;
	}
	
	public void Make()
	{
		
		
		
		String templatePath=ApolloContext.cfg_path;
		// Unlike the mapper templates, this template is read from cfg_path itself rather than from
		// its tpl folder.
		String code=FileUtil.read(templatePath+"/List.tpl");
		
		code = code.replaceAll("@key_name@",entity.keyName);
		code = code.replaceAll("@entity_type_s@",entity.entityType.toLowerCase());
		
		code = code.replaceAll("@controller_name@", entity.controllerName);
		code = code.replaceAll("@controller_url@", entity.getControllerUrl());
		
		
		StringBuilder colheads=new StringBuilder();
		StringBuilder cols=new StringBuilder();
		
		
		for(int i=0;i<colList.size();i++)
		{
			ColumnProperty cp=colList.get(i);
			colheads.append("                                    <th>"+cp.propertyName+"</th>").append("\r\n");
			
			String v_str="${item."+cp.propertyName+"}";
			// Date columns are wrapped in a JSTL formatDate so they render as yyyy-MM-dd; every
			// other type prints the EL value as is, e.g. ${item.name}.
			if(cp.propertyFullType.equals("java.util.Date"))
			{
				v_str="<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${item."+cp.propertyName+"}\"/>";
			}
			cols.append("                                    <td>"+v_str+"</td>").append("\r\n");
		}
		

		
		StringBuilder code2=new StringBuilder(code);
		
		// The generated rows are inserted just before each placeholder, and the placeholders are
		// removed afterwards. The template must contain both placeholders, since indexOf returns
		// -1 otherwise and insert rejects that position.
		int p= code2.indexOf("@table_colheads@");
		code2.insert(p, colheads.toString());
		
		p= code2.indexOf("@table_cols@");
		code2.insert(p, cols.toString());
		
		code=code2.toString();
		
		
		code=code.replaceAll("@table_colheads@", "");
		code=code.replaceAll("@table_cols@", "");
		
		
		
		
	
		
		
		String filePath=getListJspSavePathfile();
		FileUtil.write(filePath, code);
	}


	
	
	public String getListJspSavePathfile()
	{
		String subPath=entity.viewSubPath;
		if(!subPath.isEmpty())
			subPath=subPath+"/";
		
		String path=ApolloContext.entity.appPath +"/WebRoot/" 
				+ "WEB-INF/view/"+subPath 
				+ entity.controllerName+"List.jsp"; 
		
		// Collapses double slashes, such as the one left when viewSubPath is empty; e.g.
		// viewSubPath admin and controllerName User give .../WEB-INF/view/admin/UserList.jsp.
		path=path.replaceAll("//", "/");
		
		return path;
	}
}
