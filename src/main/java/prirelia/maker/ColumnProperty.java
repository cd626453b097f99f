/*
 * Describes one column: its database name, Java property name, short and full type, and key flag.
 */
package prirelia.maker;

public class ColumnProperty {
	public String fieldName="";//字段名
	public String propertyName="";//实体属性名
	public String propertyType="";//实体属性类型,如String
	public String propertyFullType="";//实体属性全类型,如java.lang.String
	public boolean isKey=false;//是否主键
	
}
