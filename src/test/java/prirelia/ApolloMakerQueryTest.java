/*
 * Generates six files from a SQL query in the employee_query project: a view entity built from the
 * result columns, a mapper holding the SQL for the list, paged and count selects, a list page, an
 * interface, a server class and a controller. A second test checks the messages for a blank SQL
 * and a SQL the database rejects.
 */
package prirelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.maker.ApolloEntity;
import prirelia.maker.ApolloMakerQuery;
import prirelia.maker.MakeControllerQuery;
import prirelia.maker.MakeEntityQuery;
import prirelia.maker.MakeInterfaceQuery;
import prirelia.maker.MakeMapperCfgQuery;
import prirelia.maker.MakeQueryView;
import prirelia.maker.MakeServerQuery;

public class ApolloMakerQueryTest {
	@TempDir
	Path tmp;

	@Test
	public void generatesTheSixFilesOfAQuery() throws Exception {
		assertEquals(0, ApolloMain.run(new String[] { ApolloTestSupport.setUp(tmp), "employee_query", "query" }));
		ApolloEntity e = ApolloContext.entity;
		// The SQL is expected word for word inside the mapper; its alias dept_name becomes a
		// property name.
		String sql = "select m.id, m.name, m.birthday, m.salary, d.dname as dept_name from employee m left join dept d on m.dept_id=d.id";
		String entity = FileUtil.read(new MakeEntityQuery(null, e).getEntitySavePathfile());
		assertTrue(entity.contains("public class EmployeeView {"));
		// Fields follow the result columns in order, each with a Java type; the Date field gets a
		// DateTimeFormat annotation, and lines end with CRLF.
		assertTrue(entity.contains("\tprivate java.lang.Integer id;\r\n\tprivate java.lang.String name;\r\n"
				+ "\t@DateTimeFormat(pattern=\"yyyy-MM-dd\") //HH:mm:ss\r\n\tprivate java.util.Date birthday;\r\n"
				+ "\tprivate java.math.BigDecimal salary;\r\n\tprivate java.lang.String dept_name;\r\n"), entity);

		String xml = FileUtil.read(new MakeMapperCfgQuery(null, e).getMapperCfgSavePathfile());
		assertTrue(xml.contains("<result property=\"dept_name\" column=\"dept_name\"/>"));
		assertTrue(xml.contains("<select id=\"getAll\" resultType=\"demo.model.EmployeeView\" resultMap=\"EmployeeViewMap\">" + sql + "</select>"), xml);
		// ${value} is MyBatis text substitution, so text supplied by the caller is pasted after
		// the SQL as it is.
		assertTrue(xml.contains(">" + sql + " ${value}</select>"));
		// Counting wraps the query plus that text in a derived table aliased w1.
		assertTrue(xml.contains(">select count(*) from (" + sql + " ${value} ) w1</select>"));

		String page = FileUtil.read(new MakeQueryView(null, e).getListJspSavePathfile());
		assertTrue(page.contains("<th>dept_name</th>") && page.contains("<td>${item.dept_name}</td>"));
		assertTrue(page.contains("<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${item.birthday}\"/>"));

		assertTrue(Files.exists(Paths.get(new MakeInterfaceQuery(null, e).getInterfaceSavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeServerQuery(null, e).getServerSavePathfile())));
		String controller = FileUtil.read(new MakeControllerQuery(null, e).getControllerSavePathfile());
		// The view name is "admin/", then the entity type EmployeeView, then "Query".
		assertTrue(controller.contains("return \"admin/EmployeeViewQuery\";"));
		ApolloTestSupport.assertNoPlaceholder();
		ApolloTestSupport.assertCompiles();
	}

	@Test
	public void anEmptyOrBadSqlHasItsMessage() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "query.xml");
		// Whitespace only counts as no SQL; "select nothing from" gets past that check and fails
		// in the database, giving the second message.
		e.setSql("  ");
		ApolloMakerQuery maker = new ApolloMakerQuery();
		assertFalse(maker.make(e));
		assertEquals("没有SQL语句", maker.message);
		e.setSql("select nothing from");
		assertFalse(maker.make(e));
		assertEquals("SQL语句有问题！", maker.message);
		assertFalse(Files.exists(ApolloTestSupport.out));
	}
}
