/*
 * Reads and writes whole text files as UTF-8 whatever the platform's default charset is, and wraps
 * IOException in UncheckedIOException so callers need no checked exception handling.
 */
package prirelia.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 文本文件的读写(UTF-8)
 */
public class FileUtil {
	/**
	 * 读取文件的全部文本
	 * @param path
	 * @return String
	 */
	public static String read(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 写入文本，不存在的上级目录会被建立
	 * @param path
	 * @param text
	 */
	public static void write(String path, String text) {
		try {
			// Made absolute so that a bare name such as "a.txt" still has a parent; a relative
			// single-name path has a null parent, and createDirectories would fail on it.
			Path file = Paths.get(path).toAbsolutePath();
			Files.createDirectories(file.getParent());
			Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
