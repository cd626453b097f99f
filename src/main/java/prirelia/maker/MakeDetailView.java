/*
 * Generates a JSP edit view for an entity from text templates and writes it under the
 * application's WEB-INF view folder. Make fills Detail.tpl in three steps: it substitutes entity
 * and master/parent tokens across the whole template, repeats the block between the @<field_tpl>@
 * tags once per column, and keeps or drops type-conditional blocks inside each copy. Make2 and
 * Make_amaze instead build the per-column markup in Java, in two different form styles, and put it
 * where @input_list@ sits in Edit.tpl. All three read templates from ApolloContext.cfg_path and
 * write to the single path returned by getEditJspSavePathfile.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

public class MakeDetailView {
     
	/**
	 * Columns rendered as form fields, one per entry, in list order; all three generators iterate
	 * over it.
	 */
	private List<ColumnProperty> colList = null;
	private ColumnProperty keyColumn = null;
	/**
	 * Source of the package, type, controller and path names for almost every token, and of
	 * viewSubPath for the output file.
	 */
	private ApolloEntity entity = null; 
	private List<ColumnProperty> masterColList = null;
    private ColumnProperty masterKeyColumn = null;
    private ColumnProperty parentKey = null;	
	    /**
	     * Stores the arguments without checks. Make dereferences entity, masterKeyColumn and
	     * parentKey in replace, so all three must be non-null before it runs. The lists are held
	     * by reference, so later changes by the caller show up in the generated view.
	     */
	    public MakeDetailView(List<ColumnProperty> colList
				    		 ,ColumnProperty keyColumn
				    		 ,ApolloEntity entity
				    		 ,List<ColumnProperty> masterColList  
				  			 ,ColumnProperty  masterKeyColumn 
				  			 ,ColumnProperty  parentKey) {
			super();
			this.colList        = colList;
			this.keyColumn      = keyColumn;
			this.entity         = entity;
			this.masterColList  = masterColList;
			this.masterKeyColumn = masterKeyColumn; 
			this.parentKey = parentKey;	
	}
  
	 
 
	private String replace(String src){
			String master_entity_package = entity.entityPackage;
			String master_entity_type    = entity.masterEntityType;
			String master_entity_type_s  = entity.masterEntityType.toLowerCase();
			String master_server_package = entity.serverPackage;
			// The server type is derived from the master type; for example, master type "Order"
			// gives "OrderServer" and the lower form "orderserver".
			String master_server_type    = entity.masterEntityType+"Server";
			String master_server_type_s  = master_server_type.toLowerCase();
			String master_key_type       = masterKeyColumn.propertyFullType;
			String master_key_name       = entity.masterKeyName;
			String parent_key_type       = parentKey.propertyFullType;
			String parent_key_name       = entity.parentKeyName;
			
			String code = src;
			code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
			code = code.replaceAll("@master_entity_package@", master_entity_package);
			code = code.replaceAll("@master_entity_type@", master_entity_type);
			code = code.replaceAll("@master_entity_type_s@", master_entity_type_s);
			code = code.replaceAll("@master_server_package@", master_server_package);
			code = code.replaceAll("@master_server_type@", master_server_type);
			code = code.replaceAll("@master_server_type_s@", master_server_type_s);		
			code = code.replaceAll("@master_key_type@", master_key_type);	
			code = code.replaceAll("@master_key_name@", master_key_name);
			code = code.replaceAll("@parent_key_type@", parent_key_type);	
			code = code.replaceAll("@parent_key_name@", parent_key_name);
			code = code.replaceAll("@key_name@", entity.keyName);
			code = code.replaceAll("@MDController_name@", entity.MDControllerName);
			code = code.replaceAll("@controller_name@", entity.controllerName);
			code = code.replaceAll("@MDController_url@", entity.getMDControllerUrl());
			code = code.replaceAll("@controller_url@", entity.getControllerUrl());			
				
		return code ;
	}	  	
		
	
	private String replaceFieldTpl(String src,ColumnProperty cp,String pro_type, String pro_value){
		String pro_type_s = pro_type.toLowerCase();
		String field_code = src;
		//替换  @pro_name@ 
		field_code = Utils.replaceAll(field_code, "@pro_name@", cp.propertyName); 		
		//替换  @pro_type@ 
		field_code = Utils.replaceAll(field_code, "@pro_type@", pro_type); 	
		//替换  @pro_type_s@ 
        field_code = Utils.replaceAll(field_code, "@pro_type_s@", pro_type_s);  					
        //替换  @pro_value@ 
	    field_code = Utils.replaceAll(field_code, "@pro_value@", pro_value);  
	    
	    //替换  @pro_full_type@ 
	    field_code = Utils.replaceAll(field_code, "@pro_full_type@", cp.propertyFullType);  

		field_code = Utils.replaceAll(field_code, "@controller_package@", entity.controllerPackage);				  
		field_code = Utils.replaceAll(field_code, "@controller_type@", entity.controllerType);				  
		field_code = Utils.replaceAll(field_code, "@interface_package@", entity.interfacePackage);				  
		field_code = Utils.replaceAll(field_code, "@interface_type@", entity.interfaceType);	
		field_code = Utils.replaceAll(field_code, "@server_package@", entity.serverPackage);				  
		field_code = Utils.replaceAll(field_code, "@server_type@", entity.serverType);	
		field_code = Utils.replaceAll(field_code, "@entity_package@", entity.entityPackage);				  
		field_code = Utils.replaceAll(field_code, "@entity_type@", entity.entityType);	
		field_code = Utils.replaceAll(field_code, "@entity_type_s@", entity.entityType.toLowerCase());	
 
		// The key tokens come from keyColumn, not from the column being rendered, so they are the
		// same in every field copy.
		field_code = Utils.replaceAll(field_code, "@key_type@", keyColumn.propertyFullType);	
		field_code = Utils.replaceAll(field_code, "@key_name_first_big@", Utils.FirstToUpperCase(keyColumn.propertyName));			
	    return field_code;
	}
	
	/**
	 * Builds the view from Detail.tpl: global tokens first, then one filled copy of the field
	 * template per column, then the joined copies replace the tagged field section and the file is
	 * written.
	 */
	public void Make(){
		String templatePath = ApolloContext.cfg_path;  
		String code = FileUtil.read(templatePath + "/Detail.tpl");
		// Because replace runs before the field template is extracted, master and entity tokens
		// inside the field section are already filled in every copy.
		code = replace(code);  
		// The field template is the text between the @<field_tpl>@ tags with the tags themselves
		// stripped, so the copies do not carry the markers.
		String field_tpl = getFieldTpl(code);
		StringBuilder field_list = new StringBuilder();
		for (int i = 0; i < colList.size(); i++) {
			ColumnProperty cp = colList.get(i);
			String addon    = "";			
			String pro_type = cp.propertyType;
			 
			// The default displayed value is the EL expression for the property; for example, a
			// column named name gives ${data.name}.
			String pro_value = "${data."+cp.propertyName+"}";
			// Only the exact lowercase "int" is renamed to "integer"; "Integer" keeps its case but
			// still lowercases to "integer" for the conditional blocks. The date test ignores
			// case, so "Date" and "DATE" both get the yyyy-MM-dd formatted value while pro_type
			// stays as given.
			if( cp.propertyType.equals("int") ){
				pro_type = "integer";
			}else if( cp.propertyType.toLowerCase().equals( "date" ) ){
				addon =  "<div class=\"input-group-addon\"><i class=\"fa fa-calendar\"></i></div>\r\n";
				pro_value = "<fmt:formatDate pattern='yyyy-MM-dd' value='${data."+cp.propertyName + "}'/>";
			}
			String pro_type_s = pro_type.toLowerCase();  
			// Substitution comes first, then the conditional blocks are resolved, each procIf call
			// working on the previous one's output. For any column at most one of the five blocks
			// survives, because pro_type_s can equal only one of date, integer, float, double or
			// string; a "Long" column keeps none.
			String field_code = replaceFieldTpl(field_tpl, cp, pro_type, pro_value);
			field_code = procIfDate( field_code,  cp, pro_type, pro_type_s,  pro_value );
			field_code = procIfInteger( field_code,  cp, pro_type, pro_type_s,  pro_value );
			field_code = procIfFloat( field_code,  cp, pro_type, pro_type_s,  pro_value ); 
			field_code = procIfDouble( field_code,  cp, pro_type, pro_type_s,  pro_value ); 
			field_code = procIfString(field_code,  cp, pro_type,pro_type_s, pro_value ); 
			field_list.append( field_code);  				
		}
	  
		StringBuilder code_sb = new StringBuilder(code);
		// The joined field copies take the place of the @<field_tpl>@ section of the already
		// filled template.
		code_sb = Utils.replaceSubString(code_sb, "@<field_tpl>@", "@</field_tpl>@", field_list.toString());
		// This is the same path that Make2 and Make_amaze write to.
		String filePath = getEditJspSavePathfile(); 
		FileUtil.write(filePath, code_sb.toString());			 		 
	}
	
	
	/**
	 * Keeps or drops the @<if_date>@ block of a field copy. When both tags are present and the
	 * lowercased type is not "date", the tagged block is removed. When it is "date", the body
	 * between the tags is filled again through replaceFieldTpl and put in place of the tagged
	 * block. If either tag is missing, the text comes back unchanged, so a lone tag stays in the
	 * output.
	 */
	private  String procIfDate(String field_code,  ColumnProperty cp,String pro_type,String pro_type_s, String pro_value ){
			if( field_code.indexOf("@<if_date>@") >= 0 && field_code.indexOf("@</if_date>@") >= 0 ){
				if( !pro_type_s.equals("date") ){ 
					 StringBuilder code_sb = new StringBuilder(field_code);
					 code_sb = Utils.removeSubString(code_sb, "@<if_date>@", "@</if_date>@");			
					 return code_sb.toString();	 
				}else {
					String str_ifdate = Utils.getSubString(field_code, "@<if_date>@", "@</if_date>@");				
					str_ifdate =str_ifdate.replace("@<if_date>@", "");
					str_ifdate =str_ifdate.replace( "@</if_date>@", "");					
					str_ifdate = replaceFieldTpl(str_ifdate,cp, pro_type, pro_value);				 
					 StringBuilder code_sb = new StringBuilder(field_code);
					 code_sb = Utils.replaceSubString(code_sb, "@<if_date>@", "@</if_date>@", str_ifdate);		 
					 return code_sb.toString();							 
				} 
			}
			  return field_code ;
	}
	
	
	/**
	 * Same scheme as procIfDate, for @<if_integer>@. It matches propertyType "int" (mapped to
	 * "integer" in Make) and any case of "Integer".
	 */
	private  String procIfInteger(String field_code,  ColumnProperty cp,String pro_type,String pro_type_s, String pro_value ){
		if( field_code.indexOf("@<if_integer>@") >= 0 && field_code.indexOf("@</if_integer>@") >= 0 ){
			if( !pro_type_s.equals("integer") ){ 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.removeSubString(code_sb, "@<if_integer>@", "@</if_integer>@");			
				 return code_sb.toString();	 
			}else {
				String str_ifdate = Utils.getSubString(field_code, "@<if_integer>@", "@</if_integer>@");				
				str_ifdate =str_ifdate.replace("@<if_integer>@", "");
				str_ifdate =str_ifdate.replace( "@</if_integer>@", "");					
				str_ifdate = replaceFieldTpl(str_ifdate,cp, pro_type, pro_value);				 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.replaceSubString(code_sb, "@<if_integer>@", "@</if_integer>@", str_ifdate);		 
				 return code_sb.toString();							 
			} 
		}
		  return field_code ;
	}
	 
	/**
	 * Same scheme, for @<if_float>@; the block is kept when the type lowercases to "float", as
	 * "Float" or "float" do.
	 */
	private  String procIfFloat(String field_code,  ColumnProperty cp,String pro_type,String pro_type_s, String pro_value ){
		if( field_code.indexOf("@<if_float>@") >= 0 && field_code.indexOf("@</if_float>@") >= 0 ){
			if( !pro_type_s.equals("float") ){ 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.removeSubString(code_sb, "@<if_float>@", "@</if_float>@");			
				 return code_sb.toString();	 
			}else {
				String str_ifdate = Utils.getSubString(field_code, "@<if_float>@", "@</if_float>@");				
				str_ifdate =str_ifdate.replace("@<if_float>@", "");
				str_ifdate =str_ifdate.replace( "@</if_float>@", "");					
				str_ifdate = replaceFieldTpl(str_ifdate,cp, pro_type, pro_value);				 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.replaceSubString(code_sb, "@<if_float>@", "@</if_float>@", str_ifdate);		 
				 return code_sb.toString();							 
			} 
		}
		  return field_code ;
	}
	
	/**
	 * Same scheme, for @<if_double>@; the block is kept for "Double" or "double", and dropped for
	 * every other type.
	 */
	private  String procIfDouble(String field_code,  ColumnProperty cp,String pro_type,String pro_type_s, String pro_value ){
		if( field_code.indexOf("@<if_double>@") >= 0 && field_code.indexOf("@</if_double>@") >= 0 ){
			if( !pro_type_s.equals("double") ){ 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.removeSubString(code_sb, "@<if_double>@", "@</if_double>@");			
				 return code_sb.toString();	 
			}else {
				String str_ifdate = Utils.getSubString(field_code, "@<if_double>@", "@</if_double>@");				
				str_ifdate =str_ifdate.replace("@<if_double>@", "");
				str_ifdate =str_ifdate.replace( "@</if_double>@", "");					
				str_ifdate = replaceFieldTpl(str_ifdate,cp, pro_type, pro_value);				 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.replaceSubString(code_sb, "@<if_double>@", "@</if_double>@", str_ifdate);		 
				 return code_sb.toString();							 
			} 
		}
		  return field_code ;
	}
	
	
	/**
	 * Same scheme, for @<if_string>@; a "String" column keeps the block.
	 */
	private  String procIfString(String field_code,  ColumnProperty cp,String pro_type,String pro_type_s, String pro_value ){
		if( field_code.indexOf("@<if_string>@") >= 0 && field_code.indexOf("@</if_string>@") >= 0 ){
			if( !pro_type_s.equals("string") ){ 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.removeSubString(code_sb, "@<if_string>@", "@</if_string>@");			
				 return code_sb.toString();	 
			}else {
				String str_ifdate = Utils.getSubString(field_code, "@<if_string>@", "@</if_string>@");				
				str_ifdate =str_ifdate.replace("@<if_string>@", "");
				str_ifdate =str_ifdate.replace( "@</if_string>@", "");					
				str_ifdate = replaceFieldTpl(str_ifdate,cp, pro_type, pro_value);				 
				 StringBuilder code_sb = new StringBuilder(field_code);
				 code_sb = Utils.replaceSubString(code_sb, "@<if_string>@", "@</if_string>@", str_ifdate);		 
				 return code_sb.toString();							 
			} 
		}
		  return field_code ;
	}
	
	 
	
	/**
	 * Strips both tags with String.replace, which matches literally, so the '@', '<' and '/' in
	 * the markers need no escaping.
	 */
	private String getFieldTpl( String str_s){
		String str = Utils.getSubString(str_s, "@<field_tpl>@", "@</field_tpl>@");
		str =str.replace("@<field_tpl>@", "");
		str =str.replace( "@</field_tpl>@", "");
		return str ;				 		
	}
	
	

	public void Make2(){
		String templatePath = ApolloContext.cfg_path;
		String code = FileUtil.read(templatePath + "/Edit.tpl");
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		
		StringBuilder field_list = new StringBuilder();
		for (int i = 0; i < colList.size(); i++) {
			ColumnProperty cp = colList.get(i);
			
			String ww_type = "";
			String addon   = "";
			String v_str   = "${data."+cp.propertyName+"}";
			// Type mapping examples: "Integer" gives ww-integer, "Decimal" gives ww-decimal, and
			// "Date" gives ww-date plus a calendar addon and a yyyy-MM-dd value. Any other type,
			// such as "String", leaves ww_type empty, so the input gets no extra attribute.
			if( cp.propertyType.equals("int") || cp.propertyType.toLowerCase().equals("integer")){
				  ww_type = "ww-integer" ;
			}else if( cp.propertyType.toLowerCase().equals("float") ){
				  ww_type = "ww-float" ;
			}else    if( cp.propertyType.toLowerCase().equals("double") ){
				  ww_type = "ww-double" ;
			}else if(cp.propertyType.toLowerCase().equals("decimal") ){
				ww_type = "ww-decimal" ;
			}else     if( cp.propertyType.toLowerCase().equals( "date" ) ){
				ww_type = "ww-date" ;
				addon =  "                                <div class=\"input-group-addon\"><i class=\"fa fa-calendar\"></i></div>\r\n";
				v_str = "<fmt:formatDate pattern='yyyy-MM-dd' value='${data."+cp.propertyName+"}'/>";
			}		 
			field_list.append( "                          <div class=\"form-group\">" ).append("\r\n");
			field_list.append( "                             <label for=\""+ cp.propertyName +"\" class=\"col-sm-2 control-label\">"+ cp.propertyName +"</label>" ).append("\r\n");
			field_list.append( "                             <div class=\"col-sm-6 input-group\">" ).append("\r\n");
			// addon is empty except for dates, so only date inputs get the calendar element before
			// the field.
			field_list.append( addon ); 
		   	field_list.append( "                                  <input type=\"text\" id=\""+cp.propertyName+"\" name=\""+cp.propertyName+"\" value=\""+v_str+"\" class=\"form-control pull-right\" "+ ww_type +" />").append("\r\n");
		   	// The form:errors tag shows messages bound to the same property path as the input's
		   	// name.
		   	field_list.append( "                                  <form:errors path=\""+ cp.propertyName +"\" class=\"input-group-addon wwerror\"></form:errors>" ).append("\r\n");
		   	field_list.append( "                              </div>" ).append("\r\n");
		   	field_list.append( "                          </div>" ).append("\r\n");
			
		}
		
		 
		code = Utils.replaceOne(code, "@input_list@", field_list.toString()) ; 
		String filePath = getEditJspSavePathfile(); 
		FileUtil.write(filePath, code);
		
	}	
	
	/**
	 * Also fills Edit.tpl: each column becomes a labelled input in am-form markup. The HTML input
	 * type is picked from the column type, and a placeholder is built from the property name.
	 */
	public void Make_amaze(){
		String templatePath = ApolloContext.cfg_path;
		String code = FileUtil.read(templatePath + "/Edit.tpl");
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colList.size(); i++) {
			ColumnProperty cp = colList.get(i);
			
			String typeStr = "type=\"text\"";
			// Numeric types (exact "int", or any case of integer, float or double) get
			// type="number", and a date type gets a read-only date picker. Everything else,
			// including "decimal", stays text.
			if (cp.propertyType.equals("int")
					|| cp.propertyType.toLowerCase().equals("integer")
					|| cp.propertyType.toLowerCase().equals("float")
					|| cp.propertyType.toLowerCase().equals("double")) {
				typeStr = " type=\"number\" ";
			} else if (cp.propertyType.toLowerCase().equals("date")) {
				typeStr = " type=\"date\" data-am-datepicker readonly ";
			}
			sb.append("\t  <div class=\"am-form-group\">").append("\r\n");
			sb.append("      <label for=\""+ cp.propertyName +"\" class=\"am-u-sm-2 am-form-label\">"+ cp.propertyName +"</label>").append("\r\n");
			sb.append("      <div class=\"am-u-sm-10\">").append("\r\n");
			// The value is wrapped in double quotes. For a java.util.Date full type it is wrapped
			// in single quotes instead, because the fmt:formatDate tag inside uses double quotes.
			// This check reads propertyFullType, while the input type above reads propertyType.
			String v_str = "\"${data."+cp.propertyName+"}\"";
			if( cp.propertyFullType.equals("java.util.Date") ){
				v_str = "'<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${data."+ cp.propertyName  + "}\"/>'";				 
			}
			sb.append("         <input "+ typeStr +" id=\""+ cp.propertyName +"\" name=\""+ cp.propertyName +"\" value="+ v_str +"  placeholder=\"输入"+ cp.propertyName+"\">").append("\r\n");
			sb.append("      </div>").append("\r\n");	
			sb.append("   </div>").append("\r\n");
			
		}

		StringBuilder code_sb = new StringBuilder(code);
		// Inserts the markup at the first @input_list@, then removes every remaining occurrence of
		// the marker. If the template lacks the marker, indexOf returns -1 and insert throws
		// StringIndexOutOfBoundsException.
		int p = code_sb.indexOf("@input_list@");
		code_sb.insert(p, sb.toString());
		code = code_sb.toString().replaceAll("@input_list@", "");
		String filePath = getEditJspSavePathfile(); 
		FileUtil.write(filePath, code);	 
	}		
	
	/**
	 * Builds appPath/WebRoot/WEB-INF/view/viewSubPath/controllerNameEdit.jsp, taking appPath from
	 * ApolloContext.entity rather than this.entity. For example, appPath "/proj", viewSubPath
	 * "sys" and controllerName "User" give /proj/WebRoot/WEB-INF/view/sys/UserEdit.jsp. An empty
	 * viewSubPath drops the folder and its slash, and a null one throws on isEmpty.
	 */
	public String getEditJspSavePathfile(){
		String subPath = entity.viewSubPath;
		if( !subPath.isEmpty() ){
			subPath+="/";
		} 
		String path =   ApolloContext.entity.appPath + "/WebRoot/WEB-INF/view/"+ subPath + entity.controllerName  +"Edit.jsp" ;
		// Collapses doubled slashes, such as those from an appPath or subPath ending in '/'.
		// replaceAll replaces non-overlapping pairs, so "///" becomes "//" rather than "/".
		path = path.replaceAll("//", "/") ;
		return path ;
		 
	}
}
