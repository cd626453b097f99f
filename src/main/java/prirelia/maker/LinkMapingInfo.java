/*
 * One parsed link-mapping entry: its column, property and target entity.
 */
package prirelia.maker;

public class LinkMapingInfo {
	
	public String column="";//从表的字段名
	public String property="";//属性名称
	public String toEntity="";//要连接的实体名称，如user
}
