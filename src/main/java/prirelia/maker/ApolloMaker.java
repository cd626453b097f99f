/*
 * Generates the code artifacts for one database table. make checks its inputs in order: a
 * non-blank table name, the table's columns read from the metadata of a SELECT *, a column
 * matching the key name, the optional SQL's result columns, and the link-mapping JSON. Any failure
 * stops it and leaves a reason in message. The loaders fill the shared fields colList, sqlColList,
 * keyColumn and linkMapingList, and make then passes them to each enabled generator.
 * getEntityPropertys rebuilds colList and keyColumn by reflection over the class named in
 * masterEntityType.
 */
package prirelia.maker;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prirelia.common.MySqlCon;

/**
 * 数据单表生成表对象
 * 
 */
public class ApolloMaker {
	
	/**
	 * Table columns from loadTable; these feed the interface, server, controller and view
	 * generators.
	 */
	private List<ColumnProperty> colList=null;
	/**
	 * Columns of entity.sql's result, or null when no SQL is given; when present, they replace
	 * colList for the entity and mapper config only.
	 */
	private List<ColumnProperty> sqlColList=null;
	/**
	 * After parseLinkMaping this is never null; it is empty when there is no mapping text.
	 */
	private List<LinkMapingInfo> linkMapingList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity=null;
	
	/**
	 * The last failure reason. make replaces the loader's text with its own message when the table
	 * or SQL check fails.
	 */
	public String message="";
	
	/**
	 * 制作网站插件
	 * @param entity     数据实体
	 * @return
	 */
	public boolean make(ApolloEntity entity)
    {
		this.entity=entity;
    	// tableName must not be null; a whitespace-only name is rejected the same way as an empty
    	// one.
    	if(this.entity.tableName.isEmpty() || this.entity.tableName.trim().length()<=0)
    	{
    		this.message="没有SQL语句";
			return false;
    	}
    	// A null result set or a metadata exception both count as a missing table here.
    	if(!this.loadTable(entity.tableName,entity.keyName)) {
    		this.message="数据库表不存在！";
			return false;
		}
    	// This stays null when no column name equals keyName exactly, since the match uses
    	// String.equals.
    	if(this.keyColumn==null) {
    		this.message="主键不存在！";
			return false;
		}
    	//SQL有效性验证
    	if(entity.sql==null || entity.sql.isEmpty())
    	{
    		// Clearing this keeps query columns from an earlier make call on the same instance
    		// from leaking into this run.
    		this.sqlColList=null;
    	}
    	else if(!this.loadQuery())
    	{
    		this.message="SQL语句有问题！";
    		return false;
		}
    	//连接映射的有效性检查
    	if(!this.parseLinkMaping()) {
    		this.message="连接映射配置有问题！";
			return false;
		}
    	//检查完毕，开始制作
    	if(entity.isMakeEntity()) {
    		//制作实体对象
    		List<ColumnProperty> cols=this.colList;
    		// Query columns override the table columns only for the entity class and its mapper
    		// config; the later generators keep using colList.
    		if(this.sqlColList!=null) cols=this.sqlColList;
    		MakeEntity m=new MakeEntity(cols,this.linkMapingList,this.keyColumn,entity);
    		m.Make();
    		//制作实体对象对应配置文件
    		MakeMapperCfg cfg=new MakeMapperCfg(cols,this.linkMapingList,this.keyColumn,entity);
    		cfg.Make();
    		
    		
    	}
    	if(entity.isMakeInterface()) {
    		MakeInterface m=new MakeInterface(this.colList,this.keyColumn,entity);
    		m.Make();
    	}
    	if(entity.isMakeServer()) {
    		MakeServer m=new MakeServer(this.colList,this.keyColumn,entity);
    		m.Make();
    	}
    	if(entity.isMakeController()) {
    		MakeController m=new MakeController(this.colList,this.keyColumn,entity);
    		m.Make();
    	}
    	if(entity.isMakeEditView()) {
    		MakeEditView m=new MakeEditView(this.colList,this.keyColumn,entity);
    		m.Make();
    	}
    	if(entity.isMakeListView()) {
    		MakeListView m=new MakeListView(this.colList,this.keyColumn,entity);
    		m.Make();
    	}
    	return true;
    	
    }
	
	/**
	 * 读取数据库表的所有字段
	 * @param tableName   表名
	 * @param keyName     主键名
	 */
	public boolean loadTable(String tableName,String keyName)
	{
		MySqlCon con=new MySqlCon();
		con.openCon();
		String sql="select * from "+tableName;
		// Only the result's metadata is read, never its rows; a null result is treated as failure.
		ResultSet rs=con.exec(sql);
		if(rs==null)
		{
			con.closeCon();
			return false;
		}
		
		
		this.colList=new ArrayList<ColumnProperty>(); 
		// Resetting the key keeps a key found on a previously loaded table from passing make's key
		// check.
		this.keyColumn=null;
		
		try {
			ResultSetMetaData rsm=rs.getMetaData();
			// JDBC column indexes start at 1, so the loop runs from 1 to getColumnCount inclusive.
			for(int i=1;i<=rsm.getColumnCount();i++)
			{
				ColumnProperty cp=new ColumnProperty();
				cp.fieldName=rsm.getColumnName(i);
				cp.propertyName=cp.fieldName;
				cp.propertyFullType=rsm.getColumnClassName(i);
				// Both SQL date types become java.util.Date, so the generated properties use one
				// date class.
				if(cp.propertyFullType.equals("java.sql.Date") || cp.propertyFullType.equals("java.sql.Timestamp")) {
					cp.propertyFullType="java.util.Date";
				}
				// The short type is the text after the last dot. For example, "java.lang.Integer"
				// splits into three parts and gives "Integer"; the dot is escaped because split
				// takes a regex.
				String[] t=cp.propertyFullType.split("\\.");
				cp.propertyType=t[t.length-1];
				if(cp.fieldName.equals(keyName))
				{
					cp.isKey=true;
					this.keyColumn=cp;
				}
				this.colList.add(cp);
			}
		} catch (SQLException e) {
			// colList may hold the columns read before the exception; make still stops because
			// false is returned.
			e.printStackTrace();
			this.message="表不存在或其他异常："+e.getMessage();
			con.closeCon();
			return false;
		}
		
		
		
		con.closeCon();
		return true;
	}
	
	/**
	 * 验证SQL语句
	 */
	public boolean loadQuery()
	{
		MySqlCon con=new MySqlCon();
		con.openCon();
		// The query text runs exactly as given and must return a result set for its columns to be
		// read.
		String sql=entity.sql;
		ResultSet rs=con.exec(sql);
		if(rs==null)
		{
			con.closeCon();
			return false;
		}
		
		
		this.sqlColList=new ArrayList<ColumnProperty>(); 
		
		try {
			ResultSetMetaData rsm=rs.getMetaData();
			for(int i=1;i<=rsm.getColumnCount();i++)
			{
				ColumnProperty cp=new ColumnProperty();
				// Here getColumnLabel is used instead of the table loader's getColumnName, so an
				// alias wins. For example, "select name as userName ..." gives fieldName
				// "userName".
				cp.fieldName=rsm.getColumnLabel(i);
				cp.propertyName=cp.fieldName;
				cp.propertyFullType=rsm.getColumnClassName(i);
				if(cp.propertyFullType.equals("java.sql.Date") || cp.propertyFullType.equals("java.sql.Timestamp")) {
					cp.propertyFullType="java.util.Date";
				}
				String[] t=cp.propertyFullType.split("\\.");
				cp.propertyType=t[t.length-1];
				
				
				this.sqlColList.add(cp);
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
	/**
	 * 解析表连接映射
	 * @return
	 */
	private boolean parseLinkMaping()
    {
		this.linkMapingList=new ArrayList<LinkMapingInfo>();
		// A null, empty or blank mapping means there are no joins, and that counts as success.
		if(this.entity.linkMaping==null || this.entity.linkMaping.isEmpty() || this.entity.linkMaping.trim().equals("")) return true;
		try
        {
            // The expected shape is an array of objects such as
            // [{"column":"userid","property":"user","to_entity":"user"}].
            JSONArray jsonarray =new JSONArray(this.entity.linkMaping);
            for (int i = 0; i < jsonarray.length(); i++)
            {
            	LinkMapingInfo info=new LinkMapingInfo();
                JSONObject jsonobj = jsonarray.getJSONObject(i);
                // org.json's getString throws JSONException when a key is absent. That lands in
                // the catch below as a format error, so the emptiness checks only catch keys that
                // are present but empty.
                info.column=jsonobj.getString("column");
                if(info.column==null || info.column.isEmpty()) {this.message="column找不到！";return false;}
                info.property=jsonobj.getString("property");
                if(info.property==null || info.property.isEmpty()) {this.message="property找不到！";return false;}
                info.toEntity=jsonobj.getString("to_entity");
                if(info.toEntity==null || info.toEntity.isEmpty()) {this.message="to_entity找不到！";return false;}
                if(info.column==null || info.column.isEmpty()) {this.message="column找不到！";return false;}
                //加入集合
                this.linkMapingList.add(info);
             }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
			// Any parse failure ends here, including text that is not a JSON array, and entries
			// already added stay in the list.
			this.message="表连接映射格式不正确："+e.getMessage();
			return false;
           
        }

        return true;
    }
	
	/**
	 * 通过反射获取主实体类的所有属性
	 */
	public boolean getEntityPropertys()
	{
		// keyColumn is not reset here, so it keeps its earlier value when no field name equals
		// masterKeyName.
		this.colList=new ArrayList<ColumnProperty>();
		Class entityClass=null ;
		try {
			// Class.forName needs the fully qualified name on the classpath, for example
			// "model.User"; if the class isn't found, the method returns false with colList empty.
			entityClass = Class.forName(entity.masterEntityType);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// getDeclaredFields includes private fields but not inherited ones, and Java does not
		// guarantee their order.
		Field[] flist=entityClass.getDeclaredFields();
		for(int i=0;i<flist.length;i++)
		{
			ColumnProperty cp=new ColumnProperty();
			Field  f=flist[i];
			cp.fieldName=f.getName();
			cp.propertyName=cp.fieldName;
			// A primitive field gives a name with no dots, such as "int", which the split below
			// keeps as it is.
			cp.propertyFullType=f.getType().getName();
			// Only java.sql.Date is mapped here; a java.sql.Timestamp field keeps its own type.
			if(cp.propertyFullType.equals("java.sql.Date")) {
				cp.propertyFullType="java.util.Date";
			}
			String[] t=cp.propertyFullType.split("\\.");
			cp.propertyType=t[t.length-1];
			if(cp.fieldName.equals(entity.masterKeyName))
			{
				cp.isKey=true;
				this.keyColumn=cp;
			}
			this.colList.add(cp);
			
		}
		return true;
	}
	
	
	
}
