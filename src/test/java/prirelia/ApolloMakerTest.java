/*
 * Generates the seven single-table files for the employee project through ApolloMain and checks
 * the entity fields, mapper statements, edit and list pages and controller mappings, then scans
 * the output for placeholders and compiles it. Further tests show that a make flag turns off its
 * one file, that a SQL and a link mapping add fields, results and an association, and that each
 * input error gives its own message.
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
import prirelia.maker.ApolloMaker;
import prirelia.maker.MakeController;
import prirelia.maker.MakeEditView;
import prirelia.maker.MakeEntity;
import prirelia.maker.MakeInterface;
import prirelia.maker.MakeListView;
import prirelia.maker.MakeMapperCfg;
import prirelia.maker.MakeServer;

public class ApolloMakerTest {
	@TempDir
	Path tmp;

	@Test
	public void generatesTheSevenFilesOfOneTable() throws Exception {
		// Goes through the command line, so the settings come from employee.xml with AppPath
		// already moved into the temporary folder.
		assertEquals(0, ApolloMain.run(new String[] { ApolloTestSupport.setUp(tmp), "employee" }));
		ApolloEntity e = ApolloContext.entity;
		String entity = FileUtil.read(new MakeEntity(null, null, null, e).getEntitySavePathfile());
		assertTrue(entity.contains("public class Employee {"));
		// One field per table column in column order, lines ending in CRLF, and the Date field
		// annotated so that form dates bind with the pattern shown.
		assertTrue(entity.contains("\tprivate java.lang.Integer id;\r\n\tprivate java.lang.String name;\r\n"
				+ "\t@DateTimeFormat(pattern=\"yyyy-MM-dd\") //HH:mm:ss\r\n\tprivate java.util.Date birthday;\r\n"
				+ "\tprivate java.math.BigDecimal salary;\r\n\tprivate java.lang.Integer dept_id;\r\n"), entity);
		assertTrue(entity.contains("import org.springframework.format.annotation.DateTimeFormat;"));

		String xml = FileUtil.read(new MakeMapperCfg(null, null, null, e).getMapperCfgSavePathfile());
		assertTrue(xml.contains("<mapper namespace=\"demo.mapper.EmployeeMapper\">"));
		assertTrue(xml.contains("<id property=\"id\" column=\"id\"/>"));
		assertTrue(xml.contains(">select * from employee where id=#{value}</select>"));
		// The insert lists every column except the key id, while the update sets those same
		// columns and uses id only in its where clause.
		assertTrue(xml.contains(">insert into employee(name,birthday,salary,dept_id) values(#{name},#{birthday},#{salary},#{dept_id})</insert>"));
		assertTrue(xml.contains(">update employee set name=#{name},birthday=#{birthday},salary=#{salary},dept_id=#{dept_id} where id=#{id}</update>"));
		assertTrue(xml.contains(">delete from employee where id=#{value}</delete>"));

		String edit = FileUtil.read(new MakeEditView(null, null, e).getEditJspSavePathfile());
		// A date column becomes a date input with its value formatted as yyyy-MM-dd, never a plain
		// text input.
		assertTrue(edit.contains("<input type=\"date\" id=\"birthday\" name=\"birthday\" "
				+ "value=\"<fmt:formatDate pattern='yyyy-MM-dd' value='${data.birthday}'/>\"/>"), edit);
		assertTrue(edit.contains("<input type=\"text\" id=\"salary\" name=\"salary\" value=\"${data.salary}\"/>"));
		assertFalse(edit.contains("type=\"text\" id=\"birthday\""));
		// Form and link URLs start from the controller URL admin/Employee.
		assertTrue(edit.contains("/admin/Employee/save\""));

		String list = FileUtil.read(new MakeListView(null, null, e).getListJspSavePathfile());
		assertTrue(list.contains("<th>dept_id</th>") && list.contains("<td>${item.name}</td>"));
		assertTrue(list.contains("<fmt:formatDate pattern=\"yyyy-MM-dd\" value=\"${item.birthday}\"/>"));
		assertTrue(list.contains("/admin/Employee/delete?id=${item.id}"));

		assertTrue(Files.exists(Paths.get(new MakeInterface(null, null, e).getInterfaceSavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeServer(null, null, e).getServerSavePathfile())));
		String controller = FileUtil.read(new MakeController(null, null, e).getControllerSavePathfile());
		assertTrue(controller.contains("@RequestMapping(\"/admin/Employee\")"));
		// The edit view name is the controller URL followed by "Edit".
		assertTrue(controller.contains("return \"admin/EmployeeEdit\";"));
		ApolloTestSupport.assertNoPlaceholder();
		ApolloTestSupport.assertCompiles();
	}

	@Test
	public void aMakeFlagTurnsItsFileOff() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		e.setMakeController(false);
		assertTrue(new ApolloMaker().make(e));
		// Only the controller is skipped; the server file is still written in the same run.
		assertFalse(Files.exists(Paths.get(new MakeController(null, null, e).getControllerSavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeServer(null, null, e).getServerSavePathfile())));
	}

	@Test
	public void theSqlAndLinkMapingShapeTheEntityAndMapper() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		// The SQL adds the joined column dept_name, and the link mapping adds a dept property of
		// type Dept loaded through dept_id.
		e.setSql("select m.*, d.dname as dept_name from employee m left join dept d on m.dept_id=d.id");
		e.setLinkMaping("[{\"column\":\"dept_id\",\"property\":\"dept\",\"to_entity\":\"Dept\"}]");
		assertTrue(new ApolloMaker().make(e));

		String entity = FileUtil.read(new MakeEntity(null, null, null, e).getEntitySavePathfile());
		// The SQL's extra column follows the table columns, and the linked entity is qualified
		// with the model package: Dept becomes demo.model.Dept.
		assertTrue(entity.contains("\tprivate java.lang.Integer dept_id;\r\n\tprivate java.lang.String dept_name;\r\n"
				+ "\tprivate demo.model.Dept dept;\r\n"), entity);
		assertTrue(entity.contains("public void setDept(demo.model.Dept value) {"));

		String xml = FileUtil.read(new MakeMapperCfg(null, null, null, e).getMapperCfgSavePathfile());
		assertTrue(xml.contains("<result property=\"dept_name\" column=\"dept_name\"/>"));
		// The association passes dept_id to the linked entity's mapper, so Dept resolves to
		// demo.mapper.DeptMapper.getById.
		assertTrue(xml.contains("<association property=\"dept\" column=\"dept_id\" javaType=\"demo.model.Dept\" "
				+ "select=\"demo.mapper.DeptMapper.getById\"/>"), xml);
		// getById adds the key qualified by the SQL's table alias: "where m.id=#{value}". Counting
		// wraps the SQL plus caller text in a derived table named w.
		assertTrue(xml.contains(">select m.*, d.dname as dept_name from employee m left join dept d on m.dept_id=d.id where m.id=#{value}</select>"));
		assertTrue(xml.contains(">select count(*) from (select m.*, d.dname as dept_name from employee m left join dept d on m.dept_id=d.id ${value}) as w</select>"));
		// The edit page keeps the table's columns.
		assertFalse(FileUtil.read(new MakeEditView(null, null, e).getEditJspSavePathfile()).contains("dept_name"));
	}

	@Test
	public void eachErrorHasItsMessage() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		e.setTableName(" ");
		assertError(e, "没有SQL语句");
		e.setTableName("nosuch");
		assertError(e, "数据库表不存在！");
		e.setTableName("employee");
		e.setKeyName("nosuch");
		assertError(e, "主键不存在！");
		e.setKeyName("id");
		e.setSql("select nothing from");
		assertError(e, "SQL语句有问题！");
		// Clearing the SQL again, so that only the link mapping is wrong: first JSON cut off
		// midway, then a mapping with an empty property.
		e.setSql("");
		e.setLinkMaping("[{\"column\":");
		assertError(e, "连接映射配置有问题！");
		e.setLinkMaping("[{\"column\":\"dept_id\",\"property\":\"\",\"to_entity\":\"Dept\"}]");
		assertError(e, "连接映射配置有问题！");
		// No output folder exists, so no failing run wrote a file.
		assertFalse(Files.exists(ApolloTestSupport.out));
	}

	/**
	 * A new maker for each check, so the message read belongs to that one run.
	 */
	private static void assertError(ApolloEntity e, String message) {
		ApolloMaker maker = new ApolloMaker();
		assertFalse(maker.make(e));
		assertEquals(message, maker.message);
	}
}
