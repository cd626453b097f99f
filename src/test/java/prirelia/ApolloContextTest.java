/*
 * Checks that loading a sample project fills ApolloContext's static data source fields and the
 * shared entity, and that SaveEntity writes edited settings back so that a reload returns them.
 * Each test starts from a fresh copy of the sample settings folder made by ApolloTestSupport.
 */
package prirelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.common.XmlUtil;
import prirelia.maker.ApolloEntity;

public class ApolloContextTest {
	@TempDir
	Path tmp;

	@Test
	public void loadsTheDataSourceAndSettings() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		assertEquals("com.mysql.cj.jdbc.Driver", ApolloContext.driverClassName);
		assertEquals("jdbc:mysql://localhost:3306/apollo_demo", ApolloContext.url);
		assertEquals("apollo", ApolloContext.username);
		assertEquals("apollo", ApolloContext.password);
		// Equals the temporary out folder because setUp rewrote the sample's AppPath to point
		// there.
		assertEquals(ApolloTestSupport.out.toString(), e.getAppPath());
		assertEquals("employee", e.getTableName());
		assertEquals("id", e.getKeyName());
		assertTrue(e.isGeneratedKeys());
		assertEquals("EmployeeMapper", e.getInterfaceType());
		assertEquals("demo.controller", e.getControllerPackage());
		assertEquals("admin/Employee", e.getControllerUrl());
		assertTrue(e.isMakeEntity() && e.isMakeInterface() && e.isMakeServer() && e.isMakeController()
				&& e.isMakeEditView() && e.isMakeListView());
	}

	@Test
	public void saveEntityWritesTheSettingsBack() throws Exception {
		ApolloEntity e = ApolloTestSupport.load(tmp, "employee.xml");
		e.setViewSubPath("sys");
		e.setGeneratedKeys(false);
		e.setMakeListView(false);
		e.setSql("select * from employee m");
		assertTrue(ApolloContext.SaveEntity());

		// A fresh entity, so the values read below can only come from the saved file and not from
		// the object edited above.
		ApolloContext.entity = new ApolloEntity();
		ApolloContext.loadConfig("employee.xml");
		e = ApolloContext.entity;
		assertEquals("sys", e.getViewSubPath());
		assertFalse(e.isGeneratedKeys());
		assertFalse(e.isMakeListView());
		// The edit-view flag was not touched, so it must still be true; only the changed flags
		// differ.
		assertTrue(e.isMakeEditView());
		assertEquals("select * from employee m", e.getSql());
		assertTrue(FileUtil.read(ApolloTestSupport.cfg.resolve("employee.xml").toString())
				.contains("<CfgPath>" + ApolloTestSupport.cfg + "</CfgPath>"));
		// Saving into a folder that does not exist reports false instead of throwing.
		XmlUtil xu = new XmlUtil();
		xu.NewXml("project");
		assertFalse(xu.saveXml(tmp.resolve("nosuch/employee.xml").toString()));
	}
}
