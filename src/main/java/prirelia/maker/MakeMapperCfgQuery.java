/*
 * Builds the MyBatis mapper XML for a query-only entity backed by entity.sql. It holds a result
 * map of plain result entries and the read statements getAll, getList, selectSql and getCount,
 * with no key lookup or write statements. Unlike the table-backed builder, this one uses
 * entity.sql unconditionally, so the query text must be set before Make is called.
 */
package prirelia.maker;

import java.util.List;

import org.dom4j.Element;

import prirelia.common.ApolloContext;
import prirelia.common.XmlUtil;

public class MakeMapperCfgQuery 
{


	private List<ColumnProperty> colList=null;
	private ApolloEntity entity = null;
	public MakeMapperCfgQuery(List<ColumnProperty> colList,ApolloEntity entity)
	{
		this.colList=colList;

		this.entity = entity;
	}
	
	public void Make()
	{
		XmlUtil xu=new XmlUtil();
		xu.NewXml("mapper");
		
	
		xu.rootElement.addAttribute("namespace", entity.interfacePackage+"."+entity.interfaceType);
		
		Element resultMap=xu.rootElement.addElement("resultMap");
		resultMap.addAttribute("id", entity.entityType+"Map");
		resultMap.addAttribute("type", entity.entityPackage+"."+entity.entityType);
		
		for(int i=0;i<colList.size();i++)
		{
			ColumnProperty cp=colList.get(i);
			
			// No column is treated as a key here, so every column is mapped through a result
			// entry.
			Element result=resultMap.addElement("result");
			result.addAttribute("property", cp.propertyName);
			result.addAttribute("column", cp.fieldName);
			
		}
		
		
		
		
		
		
		Element selectAll_el=xu.rootElement.addElement("select");
		selectAll_el.addAttribute("id", "getAll");
		selectAll_el.addAttribute("resultType", entity.entityPackage+"."+entity.entityType);
		
		selectAll_el.addAttribute("resultMap", entity.entityType+"Map");
		
		
		selectAll_el.addText(entity.sql);
		
		
		
		
		Element selectList_el=xu.rootElement.addElement("select");
		selectList_el.addAttribute("id", "getList");
		selectList_el.addAttribute("parameterType", "String");
		selectList_el.addAttribute("resultType", entity.entityPackage+"."+entity.entityType);
		selectList_el.addAttribute("resultMap", entity.entityType+"Map");
		
		
		// The caller's tail, such as where x=1 order by y, is appended as raw text after the
		// query.
		selectList_el.addText(entity.sql+" ${value}");
		
		
		
		
		Element selectSql_el=xu.rootElement.addElement("select");
		selectSql_el.addAttribute("id", "selectSql");
		selectSql_el.addAttribute("parameterType", "String");
		selectSql_el.addAttribute("resultType", "ww.common.SqlMap");
		selectSql_el.addText("${value}");
		
		
		
		
		Element selectCount_el=xu.rootElement.addElement("select");
		selectCount_el.addAttribute("id", "getCount");
		selectCount_el.addAttribute("parameterType", "String");
		selectCount_el.addAttribute("resultType", "int");
		

		// The query and its tail are wrapped as derived table w1, so the count covers the same
		// rows that getList would return.
		selectCount_el.addText("select count(*) from ("+entity.sql+" ${value} ) w1");
		
		
		
		
		String filePath=getMapperCfgSavePathfile();
		xu.saveXml(filePath);
	}
	
	

	
	/**
	 * Uses the same location as the table-backed mapper XML: the entity package as folders, then
	 * entityType followed by Mapper.xml.
	 */
	public String getMapperCfgSavePathfile()
	{
		return ApolloContext.entity.appPath +"/src/" 
				+ entity.entityPackage.replaceAll("\\.", "/")+"/"
				+ entity.entityType+"Mapper.xml";
	}
}
