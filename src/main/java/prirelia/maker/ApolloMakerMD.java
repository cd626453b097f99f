/*
 * Generates master-detail artifacts. It reads the columns of the detail table (tableName) and the
 * master table (masterTableName) from SELECT * metadata, finds the detail key, the master key and
 * the detail column that points to the master, then runs each enabled generator with both column
 * sets. There is no custom SQL or link mapping in this flow: the entity and mapper config get
 * empty mapping lists. The controller flag produces both a master-detail controller and a detail
 * controller, the edit-view flag a detail view, and the list-view flag a master-detail view. make
 * may write MDControllerName back into the entity it receives.
 */
package prirelia.maker;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import prirelia.common.MySqlCon;

/**
 * 主从表单表生成表对象
 * 
 */
public class ApolloMakerMD {
	
	private List<ColumnProperty> colList=null;//详表的字段
	private ColumnProperty keyColumn=null;//详表的键
	
	private ApolloEntity entity=null;
	
	private List<ColumnProperty> masterColList=null;//主表的字段
	private ColumnProperty masterKeyColumn=null;//主表的键
	
	private ColumnProperty parentKey=null;//详表中关联主表的父键字段
	
	public String message="";
	
	/**
	 * 制作网站插件
	 * @param entity     数据实体
	 * @return
	 */
	public boolean make(ApolloEntity entity)
    {
		this.entity=entity;
		// This must run before the generators, which may rely on the controller name. For example,
		// masterEntityType "order" and entityType "item" give "order_item". A null
		// MDControllerName throws here.
		if(this.entity.MDControllerName.isEmpty()  || this.entity.MDControllerName.trim().equals("")) 
			this.entity.MDControllerName=this.entity.masterEntityType+"_"+this.entity.entityType;
    	
    	if(this.entity.tableName.isEmpty() || this.entity.tableName.trim().length()<=0)
    	{
    		this.message="没有SQL语句";
			return false;
    	}
    	// The parent key is found in the same pass over the detail columns as the primary key.
    	if(!this.loadTable(entity.tableName,entity.keyName,entity.parentKeyName)) {
    		this.message="数据库表不存在！";
			return false;
		}
    	if(!this.loadMasterTable(entity.masterTableName,entity.masterKeyName)) {
    		this.message="数据库表不存在！";
			return false;
		}
    	//检查完毕，开始制作
    	//实体均按单表制作，无连接
    	if(this.keyColumn==null || this.masterKeyColumn==null) {
    		this.message="主键不存在！";
			return false;
    	}
    	// This is null when no detail column equals parentKeyName, which defaults to "parentid".
    	if(parentKey==null) {
    		this.message="没有指定parentKeyName:必须指定与主表的关联字段。";
			return false;
    	}
    	if(entity.isMakeEntity()) {
    		//制作实体对象
    		List<ColumnProperty> cols=this.colList;
    		
    		// Each generator gets its own new empty list, so the detail entity is built as a plain
    		// single-table class with no joins.
    		MakeEntity m=new MakeEntity(cols,new ArrayList<LinkMapingInfo>(),this.keyColumn,entity);
    		m.Make();
    		//制作实体对象对应配置文件
    		MakeMapperCfg cfg=new MakeMapperCfg(cols,new ArrayList<LinkMapingInfo>(),this.keyColumn,entity);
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
    	//除了详表控制器，还要生成一个主从表控制器
    	if(entity.isMakeController()) {
    		// Both controllers receive the same detail and master column sets and the same parent
    		// key.
    		MakeMasterDetailController m=new MakeMasterDetailController(this.colList,this.keyColumn,entity,this.masterColList,this.masterKeyColumn,this.parentKey);
    		m.Make();
    		MakeDetailController md=new MakeDetailController(this.colList,this.keyColumn,entity,this.masterColList,this.masterKeyColumn,this.parentKey);
    		md.Make();
    	}
    	if(entity.isMakeEditView()) {
    		MakeDetailView m=new MakeDetailView(this.colList,this.keyColumn,entity,this.masterColList,this.masterKeyColumn,this.parentKey);
    		m.Make();
    	}
    	if(entity.isMakeListView()) {
    		MakeMasterDetailView m=new MakeMasterDetailView(this.colList,this.keyColumn,entity,this.masterColList,this.masterKeyColumn,this.parentKey);
    		m.Make();
    	}
    	return true;
    	
    }
	
	//详表
	public boolean loadTable(String tableName,String keyName,String parentKeyName)
	{
		MySqlCon con=new MySqlCon();
		con.openCon();
		String sql="select * from "+tableName;
		ResultSet rs=con.exec(sql);
		if(rs==null)
		{
			con.closeCon();
			return false;
		}
		
		
		this.colList=new ArrayList<ColumnProperty>(); 
		this.keyColumn=null;
		// All three outputs are reset, so values from an earlier call can't survive a table with
		// no matching columns.
		this.parentKey=null;
		
		try {
			ResultSetMetaData rsm=rs.getMetaData();
			for(int i=1;i<=rsm.getColumnCount();i++)
			{
				ColumnProperty cp=new ColumnProperty();
				cp.fieldName=rsm.getColumnName(i);
				cp.propertyName=cp.fieldName;
				cp.propertyFullType=rsm.getColumnClassName(i);
				if(cp.propertyFullType.equals("java.sql.Date") || cp.propertyFullType.equals("java.sql.Timestamp")) {
					cp.propertyFullType="java.util.Date";
				}
				String[] t=cp.propertyFullType.split("\\.");
				cp.propertyType=t[t.length-1];
				//主键
				if(cp.fieldName.equals(keyName))
				{
					cp.isKey=true;
					this.keyColumn=cp;
				}
				//父键
				if(cp.fieldName.equals(parentKeyName))
				{
					this.parentKey=cp;
				}
				this.colList.add(cp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			this.message="表不存在或其他异常："+e.getMessage();
			con.closeCon();
			return false;
		}
		
		
		
		con.closeCon();
		return true;
	}
	
	//主表
	public boolean loadMasterTable(String tableName,String keyName)
	{
		MySqlCon con=new MySqlCon();
		con.openCon();
		String sql="select * from "+tableName;
		ResultSet rs=con.exec(sql);
		if(rs==null)
		{
			con.closeCon();
			return false;
		}
		
		
		this.masterColList=new ArrayList<ColumnProperty>(); 
		// The master key is reset so a key from an earlier master table can't pass make's check.
		this.masterKeyColumn=null;
		
		try {
			ResultSetMetaData rsm=rs.getMetaData();
			for(int i=1;i<=rsm.getColumnCount();i++)
			{
				ColumnProperty cp=new ColumnProperty();
				cp.fieldName=rsm.getColumnName(i);
				cp.propertyName=cp.fieldName;
				cp.propertyFullType=rsm.getColumnClassName(i);
				if(cp.propertyFullType.equals("java.sql.Date") || cp.propertyFullType.equals("java.sql.Timestamp")) {
					cp.propertyFullType="java.util.Date";
				}
				String[] t=cp.propertyFullType.split("\\.");
				cp.propertyType=t[t.length-1];
				if(cp.fieldName.equals(keyName))
				{
					cp.isKey=true;
					this.masterKeyColumn=cp;
				}
				
				this.masterColList.add(cp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			this.message="表不存在或其他异常："+e.getMessage();
			con.closeCon();
			return false;
		}
		
		
		
		con.closeCon();
		return true;
	}
	
	

	
	
}
