/*
 * Drives ApolloMain.run with stdout and stderr captured, checking exit codes and messages for
 * listing projects, an unknown project, an unreadable config file and a failing maker. One test
 * starts main in a separate JVM whose default charset is ISO-8859-1, to show that the project file
 * is saved in UTF-8.
 */
package prirelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import prirelia.common.FileUtil;

public class ApolloMainTest {
	@TempDir
	Path tmp;
	/**
	 * The original streams are kept so that restore can put them back; without this, later tests
	 * would write into these buffers.
	 */
	private final PrintStream stdout = System.out, stderr = System.err;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();

	@BeforeEach
	public void capture() {
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@AfterEach
	public void restore() {
		System.setOut(stdout);
		System.setErr(stderr);
	}

	@Test
	public void listsTheProjects() throws Exception {
		assertEquals(0, ApolloMain.run(new String[] { ApolloTestSupport.setUp(tmp) }));
		// The projects are printed in list order; startsWith allows more projects after these two.
		assertTrue(out.toString().startsWith("employee\temployee.xml" + System.lineSeparator() + "dept\tdept.xml"));
	}

	@Test
	public void anUnknownProjectFails() throws Exception {
		assertEquals(1, ApolloMain.run(new String[] { ApolloTestSupport.setUp(tmp), "nosuch" }));
		assertEquals("项目不存在：nosuch", err.toString().trim());
		// With its file gone the project is still found in the list, but loadConfig fails and the
		// second message is printed, so err holds both messages and is checked with endsWith.
		Files.delete(ApolloTestSupport.cfg.resolve("employee.xml"));
		assertEquals(1, ApolloMain.run(new String[] { ApolloTestSupport.cfg.toString(), "employee" }));
		assertTrue(err.toString().trim().endsWith("项目配置文件无法读取：employee.xml"));
	}

	@Test
	public void theProjectFileIsSavedInUtf8WhateverTheDefaultCharset() throws Exception {
		String cfg = ApolloTestSupport.setUp(tmp);
		Path file = ApolloTestSupport.cfg.resolve("employee.xml");
		Files.writeString(file, FileUtil.read(file.toString()).replace("<project>", "<project><!-- 员工 -->"));
		// main calls System.exit, so its exit code is what waitFor returns. inheritIO sends the
		// child's output to the test log, and the Chinese comment inserted above survives the save
		// only if the file is written as UTF-8.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"), "prirelia.ApolloMain", cfg, "employee")
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		assertTrue(FileUtil.read(file.toString()).contains("<!-- 员工 -->"));
	}

	@Test
	public void aFailingMakerPrintsItsMessageAndSavesNothing() throws Exception {
		String cfg = ApolloTestSupport.setUp(tmp);
		Path file = ApolloTestSupport.cfg.resolve("employee.xml");
		// A missing table makes the single-table maker fail; the unchanged file text shows that
		// SaveEntity was never reached.
		String text = FileUtil.read(file.toString()).replace("<TableName>employee<", "<TableName>nosuch<");
		Files.writeString(file, text);
		assertEquals(1, ApolloMain.run(new String[] { cfg, "employee" }));
		assertTrue(err.toString().trim().endsWith("数据库表不存在！"));
		assertEquals(text, FileUtil.read(file.toString()));
	}
}
