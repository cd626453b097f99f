/*
 * Test helpers sharing two static paths, the copied settings folder and the output folder, which
 * setUp resets for each temporary folder. setUp copies the sample cfg folder and points its
 * AppPath into the output folder; load also loads one project into ApolloContext. After
 * generation, assertNoPlaceholder scans every output file and assertCompiles compiles every
 * generated Java file.
 */
package prirelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import prirelia.common.ApolloContext;
import prirelia.common.FileUtil;
import prirelia.maker.ApolloEntity;

/**
 * Copies the sample settings folder into a temporary folder, with AppPath pointing into it.
 */
public class ApolloTestSupport {
	public static Path cfg;
	public static Path out;

	public static String setUp(Path tmp) throws IOException {
		cfg = tmp.resolve("cfg");
		out = tmp.resolve("out");
		// Files.walk lists a folder before its contents, so each folder is created before any file
		// is written into it.
		try (Stream<Path> files = Files.walk(Paths.get("cfg"))) {
			for (Path p : files.collect(Collectors.toList())) {
				// Maps a source path into the copy, for example cfg/employee.xml to
				// tmp/cfg/employee.xml.
				Path to = cfg.resolve(Paths.get("cfg").relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					// Only the exact text <AppPath>out</AppPath> is rewritten; files without it
					// are copied unchanged.
					Files.writeString(to, FileUtil.read(p.toString()).replace("<AppPath>out</AppPath>", "<AppPath>" + out + "</AppPath>"));
				}
			}
		}
		// A fresh entity so that settings left by an earlier test do not carry over.
		ApolloContext.entity = new ApolloEntity();
		return cfg.toString();
	}

	/** Loads a sample project the way the start does. */
	public static ApolloEntity load(Path tmp, String file) throws IOException {
		ApolloContext.setCfg_path(setUp(tmp));
		ApolloContext.loadConfig(file);
		return ApolloContext.entity;
	}

	/** Compiles every generated Java file against the test class path (spring-webmvc, servlet API). */
	public static void assertCompiles() throws IOException {
		// Annotation processing is turned off, and classes go to out/classes, which generated()
		// skips so compiled output is never scanned. The test class path supplies the libraries
		// the generated code imports.
		List<String> args = new ArrayList<>(List.of("-proc:none", "-d", out.resolve("classes").toString(),
				"-cp", System.getProperty("java.class.path")));
		List<String> sources = generated(".java");
		// Without this check, an empty output would pass with nothing compiled.
		assertFalse(sources.isEmpty());
		args.addAll(sources);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Output and diagnostics both go to err, which becomes the failure message when the return
		// code is not 0.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, err, err, args.toArray(new String[0]));
		assertEquals(0, rc, err.toString());
	}

	/** No @name@ placeholder or @<block>@ marker is left in any generated file. */
	public static void assertNoPlaceholder() throws IOException {
		// Matches text between two @ signs made only of word characters, angle brackets or
		// slashes, such as @name@ or @<block>@; a Java annotation like @Controller has no closing
		// @ and does not match.
		Pattern p = Pattern.compile("@[\\w<>/]+@");
		for (String f : generated("")) {
			Matcher m = p.matcher(FileUtil.read(f));
			// The message lambda runs only on failure, when find has just succeeded, so group()
			// has a match to show.
			assertFalse(m.find(), () -> f + ": " + m.group());
		}
	}

	/**
	 * An empty suffix matches every file; files under out/classes are always excluded.
	 */
	private static List<String> generated(String suffix) throws IOException {
		try (Stream<Path> files = Files.walk(out)) {
			return files.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(suffix)
					&& !f.startsWith(out.resolve("classes"))).map(Path::toString).collect(Collectors.toList());
		}
	}
}
