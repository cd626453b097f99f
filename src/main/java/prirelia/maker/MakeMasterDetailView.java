/*
 * Generates a master-detail JSP page from the MasterDetail.tpl template in the configured folder.
 * Make first fills entity-level placeholders across the whole template. It then copies the block
 * between the field_tpl markers once per master column, keeping or dropping its typed conditional
 * blocks, and fills the table header and row markers from the detail columns. The result is
 * written to the path getEditJspSavePathfile builds. The helper methods read only the fields set
 * by the constructor, so one instance always generates the same page.
 */
package prirelia.maker;

import java.util.List;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.Utils;

public class MakeMasterDetailView 
{
	/**
	 * Columns of the detail side; Make uses them only for the table header and row cells.
	 */
	private List<ColumnProperty> colList = null;
	private ColumnProperty keyColumn = null;
	private ApolloEntity entity = null;
	/**
	 * Columns of the master side; each one becomes one expanded copy of the field_tpl block.
	 */
	private List<ColumnProperty> masterColList = null;
	private ColumnProperty masterKeyColumn = null;
	private ColumnProperty parentKey = null;
	
	/**
	 * Stores the references as given, with no copies or null checks. Make then throws
	 * NullPointerException if entity, colList, masterColList, masterKeyColumn or parentKey is
	 * null.
	 */
	public MakeMasterDetailView( List<ColumnProperty> ColList,ColumnProperty KeyColumn,
			ApolloEntity Entity,List<ColumnProperty> MasterColList,
			ColumnProperty MasterKeyColumn,ColumnProperty ParentKey)
	{
		 colList = ColList;
		 keyColumn = KeyColumn;
		 entity = Entity ;
		 masterColList = MasterColList;
		 masterKeyColumn = MasterKeyColumn;
		 parentKey = ParentKey ;
	}
	
	/**
	 * The order of steps is template read, entity substitution, field expansion, table columns,
	 * write. Each step works on the text the step before it produced.
	 */
	public void Make()
	{
		String templatePath = ApolloContext.cfg_path;
		String code = FileUtil.read(templatePath + "/MasterDetail.tpl");
		
		// Runs before getFieldTpl, so the extracted field block already has its entity
		// placeholders filled and only column values remain for the loop.
		code = replace(code);
		
		String field_tpl = getFieldTpl(code);
		StringBuilder field_list = new StringBuilder();
		
		for(int i=0 ; i<masterColList.size() ; i++)
		{
			ColumnProperty cp = masterColList.get(i);
			String addon = "";
			// Default form value is an EL expression, e.g. property "name" gives "${data.name}".
			String pro_value =  "${data." + cp.propertyName + "}";
			String pro_type = cp.propertyType;
			// Only the exact type "int" is renamed, to "integer". "Integer" keeps its case but
			// lowercases to "integer" in pro_type_s, so both reach the if_integer block. The date
			// test ignores case.
			if(cp.propertyType.equals("int"))
			{
				pro_type = "integer";
			}
			else if(cp.propertyType.toLowerCase().equals("date"))
			{
				addon = "<div class=\"input-group-addon\"><i class=\"fa fa-calendar\"></i></div>\r\n";
				// For property "birthday" the value becomes a fmt:formatDate tag with pattern
				// yyyy-MM-dd around ${data.birthday}.
				pro_value = "<fmt:formatDate pattern='yyyy-MM-dd' value='${data." + cp.propertyName + "}'/>";
			}
			
			// This lowercased type alone decides which conditional block each procIf method keeps.
			String pro_type_s = pro_type.toLowerCase();
			
			String field_code = replaceFieldTpl(field_tpl,cp,pro_type,pro_value);
			
			// Each call keeps its block only when pro_type_s names its type and removes it
			// otherwise. For a type such as "long", every conditional block present is removed.
			field_code = procIfDate(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code = procIfInteger(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code = procIfFloat(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code = procIfDouble(field_code,cp,pro_type,pro_type_s,pro_value);
			field_code = procIfString(field_code,cp,pro_type,pro_type_s,pro_value);
			
			field_list.append(field_code);
		}

		StringBuilder code2 = new StringBuilder(code);
		// The marked block in the template is replaced by the concatenated copies, in
		// masterColList order. An empty list leaves no fields.
		code2 = Utils.replaceSubString(code2, "@<field_tpl>@", "@</field_tpl>@", field_list.toString());
		
		StringBuilder colheads = new StringBuilder();
		StringBuilder cols = new StringBuilder();
		for(int i=0 ; i<colList.size() ; i++)
		{
			ColumnProperty cp = colList.get(i);
			
			// The header label is the raw property name, e.g. "<th>age</th>".
			colheads.append("                                    <th>" + cp.propertyName + "</th>") . append("\r\n");
			
			String v_str = "${item." + cp.propertyName + "}";
			
			// Dates are detected here by the full type name, unlike the form loop, which tests
			// propertyType.
			if(cp.propertyFullType.equals("java.util.Date"))
			{
				v_str = "<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${item." + cp.propertyName + "}\"/>";
			}
			
			cols.append("                                    <td>" + v_str + "</td>") . append("\r\n");
		}
		
		// indexOf returns -1 when the marker is absent, and insert then throws
		// StringIndexOutOfBoundsException, so the template must contain both table markers.
		// Inserting before the marker leaves it in place for removal below.
		int p = code2.indexOf("@table_colheads@");
		code2.insert(p,colheads.toString());
		
		// Searched after the header insert. The inserted header text holds no marker, so this
		// finds the template's own marker.
		p = code2.indexOf("@table_cols@");
		code2.insert(p,cols.toString());

		code = code2.toString();

		// Removes every occurrence of each marker, leaving the generated text where the first one
		// stood. Later occurrences get no content.
		code = code.replaceAll("@table_colheads@", "");
		code = code.replaceAll("@table_cols@", "");
		
		
		String filePath = getEditJspSavePathfile();
		
		FileUtil.write(filePath, code);

	}
	
	/**
	 * Derives master names from the entity, e.g. masterEntityType "Order" gives server type
	 * "OrderServer" and "orderserver" for the _s form. Key types come from masterKeyColumn and
	 * parentKey, and key names from the entity.
	 */
	private String replace(String src)
	{
		String master_entity_package = entity.entityPackage;
		String master_entity_type = entity.masterEntityType;
		String master_entity_type_s = entity.masterEntityType.toLowerCase();
		String master_server_package = entity.serverPackage;
		String master_server_type = entity.masterEntityType + "Server";
		String master_server_type_s = master_server_type.toLowerCase();
		String master_key_type = masterKeyColumn.propertyFullType;
		String master_key_name = entity.masterKeyName;
		String parent_key_type = parentKey.propertyFullType;
		String parent_key_name = entity.parentKeyName;
		
		// replaceAll reads the placeholder as a regex. These hold only letters, underscores and @,
		// so they match literally. The _s forms cannot collide, because "@entity_type@" needs an @
		// right after the type.
		String code = src.replaceAll("@entity_type_s@", entity.entityType.toLowerCase());
		code = code.replaceAll("@entity_type@", entity.entityType);
		code = code.replaceAll("@master_entity_package@", master_entity_package);
		code = code.replaceAll("@master_entity_type@", master_entity_type);
		code = code.replaceAll("@master_entity_type_s@",master_entity_type_s);
		code = code.replaceAll("@master_server_package@", master_server_package);
		code = code.replaceAll("@master_server_type@", master_server_type);
		code = code.replaceAll("@master_server_type_s@", master_server_type_s);
		code = code.replaceAll("@master_key_type@", master_key_type);
		code = code.replaceAll("@master_key_name@",master_key_name);
		code = code.replaceAll("@parent_key_type@", parent_key_type);
		code = code.replaceAll("@parent_key_name@", parent_key_name);
		
		code = code.replaceAll("@key_name@", entity.keyName);
		code = code.replaceAll("@controller_name@", entity.controllerName);
		code = code.replaceAll("@MDController_name@", entity.MDControllerName);
		code = code.replaceAll("@controller_url@", entity.getControllerUrl());
		code = code.replaceAll("@MDController_url@", entity.getMDControllerUrl());
		return code;
	}
	
	/**
	 * Fills column-specific and entity placeholders in one block of text. The key placeholders
	 * take their values from masterKeyColumn, not keyColumn. It is called both for the whole field
	 * block and for each kept conditional block.
	 */
	private String replaceFieldTpl(String src,ColumnProperty cp,String pro_type,String pro_value)
	{
		String pro_type_s = pro_type.toLowerCase();
		
		String field_code = src;
		field_code = Utils.replaceAll(field_code,"@pro_name@", cp.propertyName);
		field_code = Utils.replaceAll(field_code,"@pro_type@", pro_type);
		field_code = Utils.replaceAll(field_code,"@pro_type_s@", pro_type_s);
		field_code = Utils.replaceAll(field_code,"@pro_value@", pro_value);
		field_code = Utils.replaceAll(field_code,"@pro_full_type@", cp.propertyFullType);
		field_code = Utils.replaceAll(field_code,"@controller_package@", entity.controllerPackage);
		field_code = Utils.replaceAll(field_code,"@controller_type@", entity.controllerType);
		field_code = Utils.replaceAll(field_code,"@interface_package@", entity.interfacePackage);
		field_code = Utils.replaceAll(field_code,"@interface_type@", entity.interfaceType);
		field_code = Utils.replaceAll(field_code,"@server_package@", entity.serverPackage);
		field_code = Utils.replaceAll(field_code,"@server_type@", entity.serverType);
		field_code = Utils.replaceAll(field_code,"@entity_package@", entity.entityPackage);
		field_code = Utils.replaceAll(field_code,"@entity_type@", entity.entityType);
		field_code = Utils.replaceAll(field_code,"@entity_type_s@", entity.entityType.toLowerCase());
		field_code = Utils.replaceAll(field_code,"@key_type@", masterKeyColumn.propertyFullType);
		field_code = Utils.replaceAll(field_code,"@key_name_first_big@", Utils.FirstToUpperCase(masterKeyColumn.propertyName));
		
		return field_code;
	}
	
	/**
	 * Three outcomes: the text is returned unchanged if either marker is missing, the block is
	 * removed if the type is not date, or the block is substituted and kept.
	 */
	private String procIfDate(String field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value)
	{
		if(field_code.indexOf("@<if_date>@") < 0
				|| field_code.indexOf("@</if_date>@") < 0)
		{
			return field_code;
		}
		
		// Matches only propertyType "date" in any letter case.
		if(!pro_type_s.equals("date"))
		{
			StringBuilder code2 = new StringBuilder(field_code);
			code2 = Utils.removeSubString(code2,"@<if_date>@", "@</if_date>@");
			return code2.toString();
		}
		
		// The block body is taken out with its markers stripped and substituted again, then put
		// back in place of the marked block.
		String str_ifdate =  Utils.getSubString(field_code, "@<if_date>@", "@</if_date>@");
		str_ifdate = str_ifdate.replace("@<if_date>@", "") . replace("@</if_date>@", "");
		
		str_ifdate = replaceFieldTpl(str_ifdate,cp,pro_type,pro_value);
		
		StringBuilder code2 = new StringBuilder(field_code);
		code2 = Utils.replaceSubString(code2, "@<if_date>@", "@</if_date>@", str_ifdate);
		
		return code2.toString();
	}
	
	/**
	 * Same three outcomes as procIfDate, for "integer", which "int" and any casing of "integer"
	 * reach.
	 */
	private String procIfInteger(String field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value)
	{
		if(field_code.indexOf("@<if_integer>@") < 0
				|| field_code.indexOf("@</if_integer>@") < 0)
		{
			return field_code;
		}
		
		if(!pro_type_s.equals("integer"))
		{
			StringBuilder code2 = new StringBuilder(field_code);
			code2 = Utils.removeSubString(code2,"@<if_integer>@", "@</if_integer>@");
			return code2.toString();
		}
		
		String str_ifdate =  Utils.getSubString(field_code, "@<if_integer>@", "@</if_integer>@");
		str_ifdate = str_ifdate.replace("@<if_integer>@", "") . replace("@</if_integer>@", "");
		
		str_ifdate = replaceFieldTpl(str_ifdate,cp,pro_type,pro_value);
		
		StringBuilder code2 = new StringBuilder(field_code);
		code2 = Utils.replaceSubString(code2, "@<if_integer>@", "@</if_integer>@", str_ifdate);
		
		return code2.toString();
	}
	
	/**
	 * Same pattern, reached by "float" in any casing, e.g. "Float".
	 */
	private String procIfFloat(String field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value)
	{
		if(field_code.indexOf("@<if_float>@") < 0
				|| field_code.indexOf("@</if_float>@") < 0)
		{
			return field_code;
		}
		
		if(!pro_type_s.equals("float"))
		{
			StringBuilder code2 = new StringBuilder(field_code);
			code2 = Utils.removeSubString(code2,"@<if_float>@", "@</if_float>@");
			return code2.toString();
		}
		
		String str_ifdate =  Utils.getSubString(field_code, "@<if_float>@", "@</if_float>@");
		str_ifdate = str_ifdate.replace("@<if_float>@", "") . replace("@</if_float>@", "");
		
		str_ifdate = replaceFieldTpl(str_ifdate,cp,pro_type,pro_value);
		
		StringBuilder code2 = new StringBuilder(field_code);
		code2 = Utils.replaceSubString(code2, "@<if_float>@", "@</if_float>@", str_ifdate);
		
		return code2.toString();
	}
	
	/**
	 * Same pattern, reached by "double" in any casing.
	 */
	private String procIfDouble(String field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value)
	{
		if(field_code.indexOf("@<if_double>@") < 0
				|| field_code.indexOf("@</if_double>@") < 0)
		{
			return field_code;
		}
		
		if(!pro_type_s.equals("double"))
		{
			StringBuilder code2 = new StringBuilder(field_code);
			code2 = Utils.removeSubString(code2,"@<if_double>@", "@</if_double>@");
			return code2.toString();
		}
		
		String str_ifdate =  Utils.getSubString(field_code, "@<if_double>@", "@</if_double>@");
		str_ifdate = str_ifdate.replace("@<if_double>@", "") . replace("@</if_double>@", "");
		
		str_ifdate = replaceFieldTpl(str_ifdate,cp,pro_type,pro_value);
		
		StringBuilder code2 = new StringBuilder(field_code);
		code2 = Utils.replaceSubString(code2, "@<if_double>@", "@</if_double>@", str_ifdate);
		
		return code2.toString();
	}
	
	/**
	 * Same pattern, reached by "string" in any casing, e.g. "String".
	 */
	private String procIfString(String field_code,ColumnProperty cp,String pro_type,String pro_type_s,String pro_value)
	{
		if(field_code.indexOf("@<if_string>@") < 0
				|| field_code.indexOf("@</if_string>@") < 0)
		{
			return field_code;
		}
		
		if(!pro_type_s.equals("string"))
		{
			StringBuilder code2 = new StringBuilder(field_code);
			code2 = Utils.removeSubString(code2,"@<if_string>@", "@</if_string>@");
			return code2.toString();
		}
		
		String str_ifdate =  Utils.getSubString(field_code, "@<if_string>@", "@</if_string>@");
		str_ifdate = str_ifdate.replace("@<if_string>@", "") . replace("@</if_string>@", "");
		
		str_ifdate = replaceFieldTpl(str_ifdate,cp,pro_type,pro_value);
		
		StringBuilder code2 = new StringBuilder(field_code);
		code2 = Utils.replaceSubString(code2, "@<if_string>@", "@</if_string>@", str_ifdate);
		
		return code2.toString();
	}
	
	/**
	 * Returns the body of the field_tpl block. The marker text is stripped from whatever
	 * getSubString returns, so the body carries no markers.
	 */
	private String getFieldTpl(String str_s)
	{
		String str =  Utils.getSubString(str_s, "@<field_tpl>@", "@</field_tpl>@");
		str = str.replace("@<field_tpl>@", "") . replace("@</field_tpl>@", "");
		
		return str;
	}
	
	/**
	 * Adds a slash after a non-empty viewSubPath, e.g. "admin" with MDControllerName "OrderDetail"
	 * gives ".../WebRoot/WEB-INF/view/admin/OrderDetail.jsp".
	 */
	public String getEditJspSavePathfile()
	{
		String subPath = entity.viewSubPath;
		if(!subPath.isEmpty())
		{
			subPath = subPath + "/";
		}
		// appPath comes from the shared ApolloContext.entity, not from this instance's entity.
		String path = ApolloContext.entity.appPath + "/WebRoot/WEB-INF/view/" + subPath + entity.MDControllerName +".jsp";
		// Collapses doubled slashes, e.g. an appPath ending in "/" would otherwise give
		// "app//WebRoot".
		path = path.replaceAll("//", "/");
		
		return path;
	}
}
