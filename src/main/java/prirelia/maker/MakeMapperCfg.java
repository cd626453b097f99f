/*
 * Builds the MyBatis mapper XML for a table-backed entity with dom4j and saves it beside the
 * entity classes. The file holds a result map with id, result and association entries, followed by
 * the getById, getAll, getList, selectSql, getCount, insert, update and delete statements. Each
 * query statement uses entity.sql when it holds non-blank text; otherwise it selects straight from
 * entity.tableName. The namespace is the interface package joined to the interface type.
 */
package prirelia.maker;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import prirelia.common.ApolloContext;
import prirelia.common.XmlUtil;

public class MakeMapperCfg 
{


	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity = null;
	private List<LinkMapingInfo> linkMapingList=null;
	public MakeMapperCfg(List<ColumnProperty> colList,List<LinkMapingInfo> linkMapingList,ColumnProperty keyColumn,ApolloEntity entity)
	{
		this.colList=colList;
		this.keyColumn = keyColumn;
		this.entity = entity;
		this.linkMapingList = linkMapingList;
		// A null link list is replaced by an empty one, so the association loop in Make runs
		// without a null check.
		if(this.linkMapingList==null)
			this.linkMapingList=new ArrayList<LinkMapingInfo>();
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
			// Key columns become id entries and all other columns become result entries; both map
			// propertyName to fieldName.
			if(cp.isKey)
			{
				Element id_el=resultMap.addElement("id");
				id_el.addAttribute("property", cp.propertyName);
				id_el.addAttribute("column", cp.fieldName);
			}else
			{
				Element result=resultMap.addElement("result");
				result.addAttribute("property", cp.propertyName);
				result.addAttribute("column", cp.fieldName);
			}
		}
		
		for(int i=0;i<this.linkMapingList.size();i++)
		{
			LinkMapingInfo info=this.linkMapingList.get(i);
			// Each link becomes a nested select. The target type is taken from this entity's
			// package, and its row is loaded through interfacePackage + toEntity + Mapper.getById.
			// That call resolves only if the target has a mapper with that namespace and a getById
			// statement.
			Element result=resultMap.addElement("association");
			result.addAttribute("property", info.property);
			result.addAttribute("column", info.column);
			
			result.addAttribute("javaType", entity.entityPackage+"."+info.toEntity);
			
			
			result.addAttribute("select", entity.interfacePackage+"."+info.toEntity+"Mapper.getById");
		}
		

		Element select_el=xu.rootElement.addElement("select");
		select_el.addAttribute("id", "getById");
		select_el.addAttribute("parameterType", keyColumn.propertyFullType);
		select_el.addAttribute("resultType", entity.entityPackage+"."+entity.entityType);
		select_el.addAttribute("resultMap",entity.entityType+"Map");
		
		
		
		// With custom SQL the key filter is appended as where m.<keyName>, so that SQL must alias
		// its main table as m and carry no where clause of its own; e.g. select m.*, d.name from
		// emp m join dept d on ... becomes ... where m.id=#{value}.
		if(entity.sql!=null && !entity.sql.isEmpty() && entity.sql.trim().length()>0)
			select_el.addText(entity.sql+" where m."+entity.keyName+"=#{value}");
		else
			select_el.addText("select * from "+entity.tableName+" where "+entity.keyName+"=#{value}");
		
		
		
		Element selectAll_el=xu.rootElement.addElement("select");
		selectAll_el.addAttribute("id", "getAll");
		selectAll_el.addAttribute("resultType", entity.entityPackage+"."+entity.entityType);
		
		selectAll_el.addAttribute("resultMap", entity.entityType+"Map");
		
		
		if(entity.sql!=null && !entity.sql.isEmpty() && entity.sql.trim().length()>0)
			selectAll_el.addText(entity.sql);
		else
			selectAll_el.addText("select * from "+entity.tableName);
		
		
		
		
		Element selectList_el=xu.rootElement.addElement("select");
		selectList_el.addAttribute("id", "getList");
		selectList_el.addAttribute("parameterType", "String");
		selectList_el.addAttribute("resultType", entity.entityPackage+"."+entity.entityType);
		selectList_el.addAttribute("resultMap", entity.entityType+"Map");
		
		
		// ${value} is pasted in as raw text, so callers pass the whole tail of the query, such as
		// where age>18 order by name.
		if(entity.sql!=null && !entity.sql.isEmpty() && entity.sql.trim().length()>0)
			selectList_el.addText(entity.sql+" ${value}");
		else
			selectList_el.addText("select * from "+entity.tableName+" ${value}");
		
		
		// Runs whatever SQL string the caller passes and maps the rows to ww.common.SqlMap.
		Element selectSql_el=xu.rootElement.addElement("select");
		selectSql_el.addAttribute("id", "selectSql");
		selectSql_el.addAttribute("parameterType", "String");
		selectSql_el.addAttribute("resultType", "ww.common.SqlMap");
		selectSql_el.addText("${value}");
		
		
		
		
		Element selectCount_el=xu.rootElement.addElement("select");
		selectCount_el.addAttribute("id", "getCount");
		selectCount_el.addAttribute("parameterType", "String");
		selectCount_el.addAttribute("resultType", "int");
		

		// Custom SQL is wrapped as a derived table aliased w, so the count covers the same rows
		// that getList returns for the same tail.
		if(entity.sql!=null && !entity.sql.isEmpty() && entity.sql.trim().length()>0)
			selectCount_el.addText("select count(*) from ("+entity.sql+" ${value}) as w");
		else
			selectCount_el.addText("select count(*) from "+entity.tableName+" ${value}");
		
		
		
		

		Element insert_el=xu.rootElement.addElement("insert");
		insert_el.addAttribute("id", "insert");
		insert_el.addAttribute("parameterType", entity.entityPackage+"."+entity.entityType);
		insert_el.addAttribute("keyProperty", keyColumn.propertyName);
		// With generated keys enabled, MyBatis writes the new key back into keyProperty after the
		// insert.
		if(entity.isGeneratedKeys())
			insert_el.addAttribute("useGeneratedKeys","true");
		
		String nameList="";
		String valueList="";
		
		// Builds comma-joined column and #{property} lists. E.g. id as a generated key plus name
		// and age give insert into t(name,age) values(#{name},#{age}); without generated keys, id
		// is included as well.
		for(int i=0;i<colList.size();i++)
		{
			if(colList.get(i).isKey && entity.isGeneratedKeys())	//删除可自动生成的主键
			{
				//nothing	
			}
			else
			{
				if(nameList.isEmpty())
					nameList=nameList+colList.get(i).fieldName;
				else
					nameList=nameList+","+colList.get(i).fieldName;
				
				if(valueList.isEmpty())
					valueList=valueList+"#{"+colList.get(i).propertyName+"}";
				else
					valueList=valueList+",#{"+colList.get(i).propertyName+"}";
			}
		}
		
		insert_el.addText("insert into "+entity.tableName+"("+nameList+") values("+valueList+")");
		
		
		
		
		
		Element update_el=xu.rootElement.addElement("update");
		update_el.addAttribute("id", "update");
		update_el.addAttribute("parameterType", entity.entityPackage+"."+entity.entityType);
		update_el.addAttribute("keyProperty", keyColumn.propertyName);
		if(entity.isGeneratedKeys())
			update_el.addAttribute("useGeneratedKeys","true");
		
		String setList="";
		
		
		// Every non-key column goes into the set list. The where clause names the column
		// entity.keyName but binds keyColumn.propertyName, so both must refer to the same key.
		for(int i=0;i<colList.size();i++)
		{
			if(colList.get(i).isKey)
			{
				//nothing
			}
			else
			{
				if(setList.isEmpty())
					setList=setList+colList.get(i).fieldName+"=#{"+colList.get(i).propertyName+"}";
				else
					setList=setList+","+colList.get(i).fieldName+"=#{"+colList.get(i).propertyName+"}";
			}
		}
		
		update_el.addText("update "+entity.tableName+" set "+setList+" where "+entity.keyName+"=#{"+keyColumn.propertyName+"}");
		
		
		
		Element delete_el=xu.rootElement.addElement("delete");
		delete_el.addAttribute("id", "delete");
		delete_el.addAttribute("parameterType", keyColumn.propertyFullType);
		
		delete_el.addText("delete from "+entity.tableName+" where "+entity.keyName+"=#{value}");
		
		
		
		String filePath=getMapperCfgSavePathfile();
		xu.saveXml(filePath);
	}
	
	

	
	/**
	 * Saved under the entity package folders, not the interface package; e.g. entityPackage
	 * a.model and entityType User give appPath/src/a/model/UserMapper.xml.
	 */
	public String getMapperCfgSavePathfile()
	{
		return ApolloContext.entity.appPath +"/src/" 
				+ entity.entityPackage.replaceAll("\\.", "/")+"/"
				+ entity.entityType+"Mapper.xml";
	}
}
