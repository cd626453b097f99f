/*
 * Generates master-detail code for employees under a department. The dept project is generated
 * first and then employee is run in md mode; output files are found through the save-path getters
 * of the maker classes, checked for expected content, scanned for leftover placeholders and
 * compiled together. A second test checks the validation messages and that nothing is written when
 * validation fails.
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
import prirelia.maker.ApolloMakerMD;
import prirelia.maker.MakeDetailController;
import prirelia.maker.MakeDetailView;
import prirelia.maker.MakeEntity;
import prirelia.maker.MakeInterface;
import prirelia.maker.MakeMapperCfg;
import prirelia.maker.MakeMasterDetailController;
import prirelia.maker.MakeMasterDetailView;
import prirelia.maker.MakeServer;

public class ApolloMakerMDTest {
	@TempDir
	Path tmp;

	@Test
	public void generatesTheEightFilesOfMasterDetail() throws Exception {
		String cfg = ApolloTestSupport.setUp(tmp);
		// The dept project is generated into the same out folder, so its files are compiled
		// together with the master-detail files by assertCompiles.
		assertEquals(0, ApolloMain.run(new String[] { cfg, "dept" }));
		// Master table dept, master key id, master entity type Dept and parent key dept_id give
		// seven arguments.
		assertEquals(0, ApolloMain.run(new String[] { cfg, "employee", "md", "dept", "id", "Dept", "dept_id" }));
		ApolloEntity e = ApolloContext.entity;
		// The master entity type and the detail entity type joined by an underscore: Dept and
		// Employee give Dept_Employee.
		assertEquals("Dept_Employee", e.getMDControllerName());
		// The maker objects get null for everything but the entity; they are built only to ask
		// where each file is saved.
		assertTrue(Files.exists(Paths.get(new MakeEntity(null, null, null, e).getEntitySavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeMapperCfg(null, null, null, e).getMapperCfgSavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeInterface(null, null, e).getInterfaceSavePathfile())));
		assertTrue(Files.exists(Paths.get(new MakeServer(null, null, e).getServerSavePathfile())));

		String md = FileUtil.read(new MakeMasterDetailController(null, null, e, null, null, null).getControllerSavePathfile());
		assertTrue(md.contains("public class Dept_EmployeeController {"));
		// The master-detail controller keeps only the detail rows whose dept_id equals the
		// master's id.
		assertTrue(md.contains("if (id.equals(item.getDept_id())) {"));
		assertTrue(md.contains("return \"admin/Dept_Employee\";"));
		String detail = FileUtil.read(new MakeDetailController(null, null, e, null, null, null).getControllerSavePathfile());
		assertTrue(detail.contains("data.setDept_id(parent);"));
		// After saving, a detail returns to its master's page through the parent key value.
		assertTrue(detail.contains("return \"redirect:/admin/Dept_Employee?id=\" + data.getDept_id();"));

		String edit = FileUtil.read(new MakeDetailView(null, null, e, null, null, null).getEditJspSavePathfile());
		assertTrue(edit.contains("<input type=\"text\" id=\"salary\" name=\"salary\" value=\"${data.salary}\"/>\n"));
		assertTrue(edit.contains("value=\"<fmt:formatDate pattern='yyyy-MM-dd' value='${data.birthday}'/>\"/> yyyy-MM-dd\n"));

		String page = FileUtil.read(new MakeMasterDetailView(null, null, e, null, null, null).getEditJspSavePathfile());
		// The master page shows master fields as read-only paragraphs and leaves out fields that
		// exist only on the detail, such as salary.
		assertTrue(page.contains("<p>dname: ${data.dname}</p>"));
		assertTrue(page.contains("<p>founded: <fmt:formatDate pattern='yyyy-MM-dd' value='${data.founded}'/></p>"));
		assertFalse(page.contains("${data.salary}"));
		assertTrue(page.contains("<th>salary</th>") && page.contains("<td>${item.dept_id}</td>"));
		// Links to the detail editor carry dept_id so that a new or deleted detail stays tied to
		// this master.
		assertTrue(page.contains("/admin/Employee/edit?dept_id=${data.id}"));
		assertTrue(page.contains("/admin/Employee/delete?id=${item.id}&dept_id=${item.dept_id}"));
		ApolloTestSupport.assertNoPlaceholder();
		ApolloTestSupport.assertCompiles();
	}

	@Test
	public void aKeyThatATableLacksHasItsMessage() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		e.setMasterTableName("dept");
		e.setMasterKeyName("id");
		e.setMasterEntityType("Dept");
		ApolloMakerMD maker = new ApolloMakerMD();
		// The missing parent key is reported before any key is checked against the tables.
		assertFalse(maker.make(e));
		assertEquals("没有指定parentKeyName:必须指定与主表的关联字段。", maker.message);
		e.setParentKeyName("dept_id");
		e.setMasterKeyName("nosuch");
		assertFalse(maker.make(e));
		assertEquals("主键不存在！", maker.message);
		// No output folder exists, so failed validation wrote no file.
		assertFalse(Files.exists(ApolloTestSupport.out));
	}
}
