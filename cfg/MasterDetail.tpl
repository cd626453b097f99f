<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html>
<head><title>@MDController_name@</title></head>
<body>
@<field_tpl>@
	<p>@pro_name@: @pro_value@</p>
@</field_tpl>@
	<a href="${pageContext.request.contextPath}/@controller_url@/edit?@parent_key_name@=${data.@master_key_name@}">新增</a>
	<table>
		<tr>
@table_colheads@
			<th></th>
		</tr>
		<c:forEach items="${list}" var="item">
		<tr>
@table_cols@
			<td>
				<a href="${pageContext.request.contextPath}/@controller_url@/edit?id=${item.@key_name@}">编辑</a>
				<a href="${pageContext.request.contextPath}/@controller_url@/delete?id=${item.@key_name@}&@parent_key_name@=${item.@parent_key_name@}">删除</a>
			</td>
		</tr>
		</c:forEach>
	</table>
</body>
</html>
