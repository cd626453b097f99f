/*
 * Generates a query-entity Java class from tpl/QueryEntity.tpl. Package and type placeholders are
 * filled, each column becomes a private field plus a getter/setter pair, and the source is written
 * under the application's src folder. Unlike MakeEntity, it fills no key placeholders and adds no
 * linked-entity members.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

/**
 * 制作查询使用的实体类
 */
public class MakeEntityQuery {

	private List<ColumnProperty> colList=null;
	private ApolloEntity entity=null;


	/**
	 * 构造
	 * @param colList
	 * @param entity
	 */
	public MakeEntityQuery(List<ColumnProperty> colList,ApolloEntity entity){
		this.colList=colList;
		this.entity=entity;
	}
	
	
	/**
	 * 开始制作过程
	 * 制作Entity类
	 */
	public void Make(){
		String code="";
		String templatePath=ApolloContext.cfg_path;
		code = FileUtil.read(templatePath+"/tpl/QueryEntity.tpl");
		code=code.replaceAll("@entity_package@", entity.entityPackage);
		code=code.replaceAll("@entity_type@", entity.entityType);
		code=code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		StringBuilder pro_list=new StringBuilder();
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			// Only the full type java.util.Date triggers the yyyy-MM-dd @DateTimeFormat line above
			// the field.
			if(cp.propertyFullType.equals("java.util.Date")){
				pro_list.append("\t@DateTimeFormat(pattern=\"yyyy-MM-dd\") //HH:mm:ss").append("\r\n");
			}
			pro_list.append("\tprivate "+cp.propertyFullType+" "+cp.propertyName+";").append("\r\n");
		}
		StringBuilder pro_fun_list=new StringBuilder();
		// One getter and one setter per column, in colList order, named from FirstToUpperCase of
		// the property name.
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			String funName=cp.propertyName;
			funName=Utils.FirstToUpperCase(funName);			
			pro_fun_list.append("\tpublic "+cp.propertyFullType+" get"+funName+"() {").append("\r\n");
			pro_fun_list.append("\t\treturn this."+cp.propertyName+";").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");

			pro_fun_list.append("\tpublic void set"+funName+"("+cp.propertyFullType+" "+cp.propertyName+") {").append("\r\n");
			pro_fun_list.append("\t\tthis."+cp.propertyName+"="+cp.propertyName+";").append("\r\n");
			pro_fun_list.append("\t}").append("\r\n");
		}

		// Each list replaces its placeholder once, so the template's layout around the fields and
		// methods is kept.
		code=Utils.replaceOne(code, "@property_name_list@", pro_list.toString());
		code=Utils.replaceOne(code, "@property_fun_list@", pro_fun_list.toString());
		
		//保存数据
		String filePath=getEntitySavePathfile();
		FileUtil.write(filePath, code);
	}
	
    /**
     * 获取实体类保存的文件名称
     */
    public String getEntitySavePathfile(){
    	// Same path rule as MakeEntity: package dots become folders under <appPath>/src, the file
    	// name is entityType plus .java, and appPath comes from ApolloContext.entity.
    	return ApolloContext.entity.appPath+"/src/"+
				 entity.entityPackage.replaceAll("\\."	,"/")+"/"+entity.entityType+".java";
    }
	
}
