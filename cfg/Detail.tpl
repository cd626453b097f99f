<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html>
<head><title>@controller_name@</title></head>
<body>
	<form action="${pageContext.request.contextPath}/@controller_url@/save" method="post">
@<field_tpl>@
		<p>
			<label for="@pro_name@">@pro_name@</label>
			<input type="text" id="@pro_name@" name="@pro_name@" value="@pro_value@"/>@<if_date>@ yyyy-MM-dd@</if_date>@
		</p>
@</field_tpl>@
		<input type="submit" value="保存"/>
		<a href="${pageContext.request.contextPath}/@MDController_url@?id=${data.@parent_key_name@}">返回</a>
	</form>
</body>
</html>
