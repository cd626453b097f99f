/*
 * Generates artifacts from a free SQL query instead of a table. make requires non-blank
 * entity.sql. loadQuery runs it and turns each result column's label and Java class into a
 * ColumnProperty in colList, which make then passes to each enabled query generator. No key column
 * is looked up, and makeEditView is never consulted, so no edit page is produced.
 */
package prirelia.maker;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import prirelia.common.MySqlCon;

/**
 * 由SQL查询语句生成对象
 * 
 */
public class ApolloMakerQuery {
	
	private List<ColumnProperty> colList=null;
	private ApolloEntity entity=null;
	
	public String message="";
	
	/**
	 * 制作网站插件
	 * @param entity     数据实体
	 * @return
	 */
	public boolean make(ApolloEntity entity)
    {
		this.entity=entity;
		
    	// A null sql throws here; the field defaults to "", which is rejected as missing.
    	if(this.entity.sql.isEmpty() || this.entity.sql.trim().length()<=0)
    	{
    		this.message="没有SQL语句";
			return false;
    	}
    	//SQL有效性验证
    	
    	
    	if(!this.loadQuery())
    	{
    		this.message="SQL语句有问题！";
    		return false;
		}
    	
    	//检查完毕，开始制作
    	if(entity.isMakeEntity()) {
    		//制作实体对象
    		MakeEntityQuery m=new MakeEntityQuery(this.colList,entity);
    		m.Make();
    		//制作实体对象对应配置文件
    		MakeMapperCfgQuery cfg=new MakeMapperCfgQuery(this.colList,entity);
    		cfg.Make();
    		
    		
    	}
    	if(entity.isMakeInterface()) {
    		MakeInterfaceQuery m=new MakeInterfaceQuery(this.colList,entity);
    		m.Make();
    	}
    	if(entity.isMakeServer()) {
    		MakeServerQuery m=new MakeServerQuery(this.colList,entity);
    		m.Make();
    	}
    	if(entity.isMakeController()) {
    		MakeControllerQuery m=new MakeControllerQuery(this.colList,entity);
    		m.Make();
    	}
    	//查询的不需要编辑页
    	if(entity.isMakeListView()) {
    		MakeQueryView m=new MakeQueryView(this.colList,entity);
    		m.Make();
    	}
    	return true;
    	
    }
	
	
	/**
	 * 验证SQL语句
	 */
	public boolean loadQuery()
	{
		MySqlCon con=new MySqlCon();
		con.openCon();
		String sql=entity.sql;
		ResultSet rs=con.exec(sql);
		if(rs==null)
		{
			con.closeCon();
			return false;
		}
		
		
		// A new list on each call means the columns always reflect the latest query, named by
		// their labels or aliases.
		this.colList=new ArrayList<ColumnProperty>(); 
		
		try {
			ResultSetMetaData rsm=rs.getMetaData();
			for(int i=1;i<=rsm.getColumnCount();i++)
			{
				ColumnProperty cp=new ColumnProperty();
				cp.fieldName=rsm.getColumnLabel(i);
				cp.propertyName=cp.fieldName;
				cp.propertyFullType=rsm.getColumnClassName(i);
				if(cp.propertyFullType.equals("java.sql.Date") || cp.propertyFullType.equals("java.sql.Timestamp")) {
					cp.propertyFullType="java.util.Date";
				}
				String[] t=cp.propertyFullType.split("\\.");
				cp.propertyType=t[t.length-1];
				
				
				this.colList.add(cp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			this.message="执行SQL异常："+e.getMessage();
			con.closeCon();
			return false;
		}
		
		
		
		con.closeCon();
		return true;
	}
	
	
	
}
