/*
 * Generates an edit-page JSP for one entity. Each public Make variant reads Edit.tpl from
 * ApolloContext.cfg_path, fills entity placeholders, builds one input block per entry of colList
 * in list order, and writes the result to the path from getEditJspSavePathfile. Make cuts a
 * per-field template out of the @<field_tpl>@ block and expands it for each column, resolving
 * typed @<if_…>@ blocks through the procIf* methods, which share the hasFields map. Make2 and
 * Make_amaze instead write fixed markup into the @input_list@ placeholder. All variants write the
 * same file, so the last one called decides its content.
 */
package prirelia.maker;

import java.util.HashMap;
import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

/**
 * 生成编辑页面 JSP
 */
public class MakeEditView {

	/**
	 * Columns to render, in output order; each entry yields one input block in every Make variant.
	 */
	private List<ColumnProperty> colList=null;
	private ColumnProperty keyColumn=null;
	private ApolloEntity entity=null;
	
	/**
	 * Per-column scratch state for Make. Each matching procIf* method stores its type key here
	 * (the lowercased type, e.g. "date"), and procIfElse only checks whether the current key is
	 * present; the stored if/else pair is never read.
	 */
	private HashMap<String,Object> hasFields=null;//记录已经处理的类型
	

	/**
	 * 构造
	 * @param colList
	 * @param keyColumn
	 * @param entity
	 */
	public MakeEditView(List<ColumnProperty> colList, 
					ColumnProperty keyColumn,ApolloEntity entity){
		this.colList=colList;
		this.keyColumn=keyColumn;
		this.entity=entity;
		hasFields=new HashMap<String,Object>();
	}
    /**
	 * 开始制作过程
	 * 根据模版中的字段模版生成编辑页面
	 */
	public void Make(){
        String templatePath=ApolloContext.cfg_path;
        String code = FileUtil.read(templatePath+"/Edit.tpl");
        
		// These substitutions run on the whole template before getFieldTpl cuts out the field
		// block, so any of these placeholders inside that block are already filled when the loop
		// copies it for each column.
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		code = code.replaceAll("@controller_name@", entity.controllerName);
		code = code.replaceAll("@controller_url@", entity.getControllerUrl());
		String field_tpl= this.getFieldTpl(code);
		StringBuilder field_list=new StringBuilder();
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			String addon="";
			// The default value is the EL expression for the property. "int" is matched
			// case-sensitively, but "date" in any case. Example: a column named birthday of type
			// Date gets pro_type "Date", pro_type_s "date" and the value <fmt:formatDate
			// pattern='yyyy-MM-dd' value='${data.birthday}'/>.
			String pro_value="${data."+cp.propertyName+"}";			
			String pro_type=cp.propertyType;
			if(cp.propertyType.equals("int")){
				pro_type="integer";
			}else if(cp.propertyType.toLowerCase().equals("date")){
				addon="<div class=\"input-group-addon\"><i class=\"fa fa-calendar\"></i></div>\r\n";
				pro_value="<fmt:formatDate pattern='yyyy-MM-dd' value='${data."+cp.propertyName+"}'/>";
			}
			// pro_type_s is what the procIf* methods compare against. Only "int" or "Integer" in
			// any case reach the integer block, and only types whose lowercased name is exactly
			// date, float, double, string or boolean select their own block.
			String pro_type_s=pro_type.toLowerCase();
			// Each column starts from a fresh copy of the field template, so replacements never
			// carry over from one column to the next.
			StringBuilder field_code=new StringBuilder(field_tpl);
			
			field_code=Utils.replaceAll(field_code, "@pro_name@", cp.propertyName);
			field_code=Utils.replaceAll(field_code, "@pro_type@", pro_type);
			field_code=Utils.replaceAll(field_code, "@pro_type_s@", pro_type_s);
			field_code=Utils.replaceAll(field_code, "@pro_value@", pro_value);
			
			field_code=Utils.replaceAll(field_code, "@pro_full_type@", cp.propertyFullType);
			
			field_code=Utils.replaceAll(field_code, "@controller_package@", entity.controllerPackage);
			field_code=Utils.replaceAll(field_code, "@controller_type@", entity.controllerType);
			
			field_code=Utils.replaceAll(field_code, "@interface_package@", entity.interfacePackage);
			field_code=Utils.replaceAll(field_code, "@interface_type@",    entity.interfaceType);
			field_code=Utils.replaceAll(field_code, "@server_package@",    entity.serverPackage);
			field_code=Utils.replaceAll(field_code, "@server_type@",       entity.serverType);
			field_code=Utils.replaceAll(field_code, "@entity_package@",     entity.entityPackage);
			field_code=Utils.replaceAll(field_code, "@entity_type@", entity.entityType);
			field_code=Utils.replaceAll(field_code, "@entity_type_s@", entity.entityType.toLowerCase());
			
			field_code=Utils.replaceAll(field_code, "@key_type@", keyColumn.propertyFullType);			
			field_code=Utils.replaceAll(field_code, "@key_name_first_big@", Utils.FirstToUpperCase(keyColumn.propertyName));
			
			
			// Cleared before the conditional passes so that procIfElse sees only the type matched
			// for this column.
			hasFields.clear();
			// The typed passes must run before procIfElse, which decides from hasFields. Example:
			// for pro_type_s "long" every typed block keeps its else part and the @<if_else>@ body
			// is kept. For "string", procIfString keeps its if part and records "string", and the
			// @<if_else>@ body is replaced with empty text.
			field_code= procIfDate(field_code,cp,pro_type,pro_type_s,pro_value); //日期
			field_code= procIfInteger(field_code,cp,pro_type,pro_type_s,pro_value); 
			field_code= procIfFloat(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code= procIfDouble(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code= procIfString(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code= procIfBoolean(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code= procIfElse(field_code,cp,pro_type,pro_type_s,pro_value);
			
			field_list.append(field_code);
		}
		// Blocks replaced with empty text can leave blank lines. The joined list goes through
		// Utils.deleteBlankLines before it replaces the @<field_tpl>@ block in the full template.
		String field_list_str=Utils.deleteBlankLines(field_list.toString());
		StringBuilder code2=new StringBuilder(code);
		code2= Utils.replaceSubString(code2, "@<field_tpl>@", "@</field_tpl>@", field_list_str);
		String filePath=getEditJspSavePathfile();		
		FileUtil.write(filePath, code2.toString());	
	}
	/**
	 * 处理日期字段的特殊处理
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @param pro_value 
	 */
	private StringBuilder procIfDate(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// A field template without both markers is returned unchanged. Otherwise the marked block
		// is replaced by its if part when the type is date, and the type is recorded for
		// procIfElse. For any other type it is replaced by its else part, which is empty when the
		// block has no @<else>@.
		if(!(field_code.indexOf("@<if_date>@")>=0 && field_code.indexOf("@</if_date>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_date>@","@</if_date>@");
		if(pro_type_s.equals("date")){
			field_code= Utils.replaceSubString(field_code, "@<if_date>@","@</if_date>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_date>@","@</if_date>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 判断是否整形字段
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @return
	 */
	private StringBuilder procIfInteger(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Same pattern as procIfDate, matching pro_type_s "integer", which Make produces from
		// "int" and from "Integer" in any case.
		if(!(field_code.indexOf("@<if_integer>@")>=0 && field_code.indexOf("@</if_integer>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_integer>@","@</if_integer>@");
		if(pro_type_s.equals("integer")){
			field_code= Utils.replaceSubString(field_code, "@<if_integer>@","@</if_integer>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_integer>@","@</if_integer>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 处理小数类型字段
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @return
	 */
	private StringBuilder procIfFloat(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Same pattern as procIfDate, matching pro_type_s "float", so both float and Float columns
		// take the if part.
		if(!(field_code.indexOf("@<if_float>@")>=0 && field_code.indexOf("@</if_float>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_float>@","@</if_float>@");
		if(pro_type_s.equals("float")){
			field_code= Utils.replaceSubString(field_code, "@<if_float>@","@</if_float>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_float>@","@</if_float>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 处理Double字段
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @return
	 */
	private StringBuilder procIfDouble(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Same pattern as procIfDate, matching pro_type_s "double", so both double and Double
		// columns take the if part.
		if(!(field_code.indexOf("@<if_double>@")>=0 && field_code.indexOf("@</if_double>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_double>@","@</if_double>@");
		if(pro_type_s.equals("double")){
			field_code= Utils.replaceSubString(field_code, "@<if_double>@","@</if_double>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_double>@","@</if_double>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 处理字符类型字段
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @param pro_value
	 * @return
	 */
	private StringBuilder procIfString(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Same pattern as procIfDate, matching pro_type_s "string", e.g. a String column.
		if(!(field_code.indexOf("@<if_string>@")>=0 && field_code.indexOf("@</if_string>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_string>@","@</if_string>@");
		if(pro_type_s.equals("string")){
			field_code= Utils.replaceSubString(field_code, "@<if_string>@","@</if_string>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_string>@","@</if_string>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 处理逻辑类型字段
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @return
	 */
	private StringBuilder procIfBoolean(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Same pattern as procIfDate, matching pro_type_s "boolean", so both boolean and Boolean
		// columns take the if part.
		if(!(field_code.indexOf("@<if_boolean>@")>=0 && field_code.indexOf("@</if_boolean>@")>=0)) return field_code;
		String[] if_codes= getIfCode(field_code,"@<if_boolean>@","@</if_boolean>@");
		if(pro_type_s.equals("boolean")){
			field_code= Utils.replaceSubString(field_code, "@<if_boolean>@","@</if_boolean>@", if_codes[0]);
			hasFields.put(pro_type_s, if_codes);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_boolean>@","@</if_boolean>@", if_codes[1]); 
		}
		return field_code;
	}
	/**
	 * 处理Else其他类型的
	 * @param field_code
	 * @param cp
	 * @param pro_type
	 * @param pro_type_s
	 * @return
	 */
	private StringBuilder procIfElse(StringBuilder field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value){
		// Unlike the typed passes, this block has no else branch. The whole body is kept when no
		// typed pass matched this column's type and is dropped otherwise. Example: a Long column
		// keeps it and a Date column loses it.
		if(!(field_code.indexOf("@<if_else>@")>=0 && field_code.indexOf("@</if_else>@")>=0)) return field_code;
		String if_code= Utils.getSubStringInner(field_code,"@<if_else>@","@</if_else>@");
		if(!hasFields.containsKey(pro_type_s)){
			field_code= Utils.replaceSubString(field_code, "@<if_else>@","@</if_else>@", if_code);
		}else{
			field_code= Utils.replaceSubString(field_code, "@<if_else>@","@</if_else>@", ""); 
		}
		return field_code;
	}
	/**
	 * 根据标签获取 if 与 else 两段代码
	 * @param field_code
	 * @param begin
	 * @param end
	 * @return 
	 */
	private String[] getIfCode(StringBuilder field_code,String begin,String end) {
		// Splits the marked block's inner text at @<else>@ (8 characters long) into {if part, else
		// part}. Each part drops one neighbouring character: the character just before the marker
		// for the if part, and the last character of the block for the else part. Example: inner
		// text "A\n@<else>@B\n" (length 12) gives p=2, if part "A" and else part substring(10,11)
		// = "B". Without the marker, the whole text is the if part and the else part is empty.
		String[] codes=new String[2];
		String ifcode= Utils.getSubStringInner(field_code,begin,end);
		int p=ifcode.indexOf("@<else>@");
		if(p<0){
			codes[0]=ifcode;
			codes[1]="";
		}else if(p==0){
			codes[0]="";
			// An else part needs at least one character after the marker. If the marker ends the
			// inner text, substring gets a begin greater than its end and throws
			// StringIndexOutOfBoundsException.
			codes[1]=ifcode.substring(p+8, ifcode.length()-1);
		}else{
			codes[0]=ifcode.substring(0, p-1);
			codes[1]=ifcode.substring(p+8, ifcode.length()-1);
		}
		return codes;
	}
	/**
	 * 获取字段的模版
	 * @param str_s
	 * @return
	 */
	private String getFieldTpl(String str_s){
		// The marker text is removed from the extracted block so that only the per-field template
		// is repeated for each column.
		String str= Utils.getSubString(str_s, "@<field_tpl>@","@</field_tpl>@");
		str=str.replace("@<field_tpl>@","").replace("@</field_tpl>@","");
		return str;
	}
	
    /**
	 * 开始制作过程
	 * 直接生成输入列表并替换到编辑页面模版
	 */
	public void Make2(){
        String templatePath=ApolloContext.cfg_path;
        String code = FileUtil.read(templatePath+"/Edit.tpl");
        
		// Only @entity_type_s@ is filled here; controller placeholders and any @<field_tpl>@ block
		// in the template are left as they are.
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		StringBuilder field_list=new StringBuilder();		
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			String ww_type="";
			String addon="";
			String v_str="${data."+cp.propertyName+"}";
			// ww_type becomes a bare attribute on the input, and types other than integer, float,
			// double, decimal and date get none. "int" is matched case-sensitively, the rest in
			// any case.
			if(cp.propertyType.equals("int") || cp.propertyType.toLowerCase().equals("integer")){
				ww_type="ww-integer";
			}else if(cp.propertyType.toLowerCase().equals("float")){
				ww_type="ww-float";
			}else if(cp.propertyType.toLowerCase().equals("double")){
				ww_type="ww-double";
			}else if(cp.propertyType.toLowerCase().equals("decimal")){
				ww_type="ww-decimal";
			}else if(cp.propertyType.toLowerCase().equals("date")){
				ww_type="ww-date";
				// Date columns get a calendar addon before the input and a yyyy-MM-dd formatted
				// value instead of the raw EL expression.
				addon="                                <div class=\"input-group-addon\"><i class=\"fa fa-calendar\"></i></div>\r\n";
				v_str="<fmt:formatDate pattern='yyyy-MM-dd' value='${data."+cp.propertyName+"}'/>";
			}
			field_list.append("                          <div class=\"form-group\">").append("\r\n");
			field_list.append("                             <label for=\""+cp.propertyName+"\" class=\"col-sm-2 control-label\">"+cp.propertyName+"</label>").append("\r\n");
			field_list.append("                             <div class=\"col-sm-6 input-group\">").append("\r\n");
			field_list.append(addon);
			field_list.append("                                  <input type=\"text\" id=\""+cp.propertyName+"\" name=\""+cp.propertyName+"\" value=\""+v_str+"\" class=\"form-control pull-right\" "+ww_type+" />").append("\r\n");
			field_list.append("                                  <form:errors path=\""+cp.propertyName+"\" class=\"input-group-addon wwerror\"></form:errors>").append("\r\n");
			field_list.append("                              </div>").append("\r\n");
			field_list.append("                          </div>").append("\r\n");
		}
		// Only the first @input_list@ is replaced, with markup that uses CRLF line endings.
		code=Utils.replaceOne(code, "@input_list@", field_list.toString());
		String filePath=getEditJspSavePathfile();		
		FileUtil.write(filePath, code);
	}
	
	
	/**
	 * 输入列表 amazeui 的方式
	 */
	public void Make_amaze(){
        String templatePath=ApolloContext.cfg_path;
        String code = FileUtil.read(templatePath+"/Edit.tpl");
        
		code = code.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		StringBuilder sb = new StringBuilder();
		
		for(int i=0;i<colList.size();i++){
			ColumnProperty cp=colList.get(i);
			// Numeric types get an HTML number input, and dates get a read-only date input
			// carrying data-am-datepicker. Every other type gets a text input.
			String typeStr="type=\"text\"";
			
			if(cp.propertyType.equals("int") 
				|| cp.propertyType.toLowerCase().equals("integer")
				|| cp.propertyType.toLowerCase().equals("float") 
				|| cp.propertyType.toLowerCase().equals("double")){
				typeStr=" type=\"number\" ";
			}else if(cp.propertyType.toLowerCase().equals("date")){				
				typeStr=" type=\"date\" data-am-datepicker readonly ";
			}
			sb.append("\t  <div class=\"am-form-group\">").append("\r\n");
			sb.append("      <label for=\""+cp.propertyName+"\" class=\"am-u-sm-2 am-form-label\">"+cp.propertyName+"</label>").append("\r\n");
			sb.append("      <div class=\"am-u-sm-10\">").append("\r\n");
			
			// v_str carries its own quotes: double quotes for plain values, and single quotes
			// around the date tag because the tag itself contains double quotes. This date check
			// uses propertyFullType, while typeStr above uses propertyType.
			String v_str="\"${data."+cp.propertyName+"}\"";
			if(cp.propertyFullType.equals("java.util.Date")){
				v_str="'<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${data."+cp.propertyName+"}\"/>'";
			}			
			sb.append("         <input "+typeStr+" id=\""+cp.propertyName+"\" name=\""+cp.propertyName+"\" value="+v_str+"  placeholder=\"输入"+cp.propertyName+"\">").append("\r\n");
			sb.append("      </div>").append("\r\n");
			sb.append("   </div>").append("\r\n");
			
		}
		StringBuilder code2=new StringBuilder(code);
		// The generated markup is inserted before the first @input_list@, and then every remaining
		// occurrence of the placeholder is removed. The template must contain the placeholder,
		// since indexOf returns -1 otherwise and insert throws StringIndexOutOfBoundsException.
		int p=code2.indexOf("@input_list@");
		code2.insert(p, sb.toString());
		
		code=code2.toString().replaceAll("@input_list@","");
		
		String filePath=getEditJspSavePathfile();		
		FileUtil.write(filePath, code);
	}
	
	/**
	 * 获取要保存的文件名称
	 * @return
	 */
    public String getEditJspSavePathfile(){
    	// viewSubPath must be non-null, and an empty value places the page directly under view/.
    	// The application root comes from ApolloContext.entity, not from this.entity. Example:
    	// appPath /work/app, viewSubPath admin/ and controllerName User give
    	// .../view/admin//UserEdit.jsp, which the double-slash replacement turns into
    	// /work/app/WebRoot/WEB-INF/view/admin/UserEdit.jsp.
    	String subPath= entity.viewSubPath;    	
    	if(!subPath.isEmpty()){
    		subPath=subPath+"/";
    	}
    	String path=ApolloContext.entity.appPath+"/WebRoot/WEB-INF/view/"+subPath+entity.controllerName+"Edit.jsp";
    	path=path.replaceAll("//","/");
    	return path;
    }
	
}
