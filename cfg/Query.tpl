<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html>
<head><title>@controller_name@</title></head>
<body>
	<table>
		<tr>
@table_colheads@
		</tr>
		<c:forEach items="${list}" var="item">
		<tr>
@table_cols@
		</tr>
		</c:forEach>
	</table>
</body>
</html>
