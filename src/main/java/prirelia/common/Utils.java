package prirelia.common;

/**
 * 一些经常使用的小工具函数
 *
 */
public class Utils {
	/**
	 * 将字符串的首字母变大写
	 * @param str
	 * @return String
	 */
	public static String FirstToUpperCase(String str){
		// str must be non-empty. "name" gives "Name".
		return Character.toUpperCase(str.charAt(0))+str.substring(1,str.length());
	}
	
	/**
	 * 在原始的字符串 str_s 中，找到 第一次出现的 str_find 字符串，并用 str_new 字符串替换，输出结果。<br>
	 * -如果没有找到str_find字符串，则返回原串<br>
	 * 
	 * @param str_s
	 * @param str_find
	 * @param str_new
	 * @return String 替换后的新字符串
	 */
	public static String replaceOne(String str_s,String str_find,String str_new){
		StringBuilder src=new StringBuilder(str_s);
		int p=src.indexOf(str_find);
		if(p<0){
			return str_s; //没有 str_find 字符串
		}else{
			// Only the first match is replaced, so ("a-b-c", "-", "+") gives "a+b-c".
			src.replace(p, p+str_find.length(), str_new);
			return src.toString();
		}
	}
	/**
	 * Edits the passed builder in place and returns that same instance.
	 */
	public static StringBuilder replaceOne(StringBuilder str_s,String str_find,String str_new){
		int p=str_s.indexOf(str_find);
		if(p<0){
			return str_s; //没有 str_find 字符串
		}else{
			str_s.replace(p, p+str_find.length(), str_new);
			return str_s;
		}
	}

	/**
	 * 在原始的字符串 str_s 中，找到 第一次出现的 str_find 字符串，，并用 str_new 字符串替换，输出结果 <br>
	 * - 如果找到多个 str_find 则都替换掉
	 * @param str_s
	 * @param str_find
	 * @param str_new
	 * @return String 替换后的新字符串
	 */
	public static String replaceAll(String str_s,String str_find,String str_new){
		// Text produced by a replacement is searched again, so ("aab", "ab", "b") gives "ab" and
		// then "b". str_find must be non-empty and must not occur in str_new, or the loop never
		// ends.
		String newStr=replaceOne(str_s, str_find, str_new);
		while(newStr.indexOf(str_find)>=0){
			newStr=replaceOne(newStr, str_find, str_new);
		}
		return newStr;
	}
	
	/**
	 * Changes str_s in place, like the one-match overload.
	 */
	public static StringBuilder replaceAll(StringBuilder str_s,String str_find,String str_new){
		StringBuilder newStr=replaceOne(str_s, str_find, str_new);
		while(newStr.indexOf(str_find)>=0){
			newStr=replaceOne(newStr, str_find, str_new);
		}
		return newStr;
	}

	/**
	 * 获取指定字符串之间的内容，包括前后的字符串(begin_str与end_str)。 <br>
	 * -没有找到时返回空串
	 * 
	 * @param str_s
	 * @param begin_str
	 * @param end_str
	 * @return String 获取指定指定字符串之间的内容
	 */
	public static String getSubString(String str_s, String begin_str, String end_str) {
		String sub;
		StringBuilder code = new StringBuilder(str_s);
		int b = code.indexOf(begin_str);
		// Both markers are searched independently from the start. The first end_str must lie after
		// begin_str, or substring throws. ("x<a>y</a>z", "<a>", "</a>") gives "<a>y</a>".
		int e = code.indexOf(end_str);
		if (b >= 0 && e >= 0) {
			e += end_str.length();
			sub = code.substring(b, e);
		} else {
			sub = "";
		}
		return sub;
	}
	public static String getSubString(StringBuilder str_s, String begin_str, String end_str) {
		String sub;
		StringBuilder code = new StringBuilder(str_s);
		int b = code.indexOf(begin_str);
		int e = code.indexOf(end_str);
		if (b >= 0 && e >= 0) {
			e += end_str.length();
			sub = code.substring(b, e);
		} else {
			sub = "";
		}
		return sub;
	}

	/**
	 * 获取指定字符串之间的内容。 <br>
	 * -这里获取指定字符串之间的内容，但是不包括前后的字符串内容(begin_str与end_str)
	 * 
	 * @param str_s
	 * @param begin_str
	 * @param end_str
	 * @return String 获取指定指定字符串之间的内容
	 */
	public static String getSubStringInner(String str_s, String begin_str, String end_str) {
		String sub;
		StringBuilder code = new StringBuilder(str_s);
		int b = code.indexOf(begin_str);
		int e = code.indexOf(end_str);
		if (b >= 0 && e >= 0) {
			e += end_str.length();
			sub = code.substring(b, e);
			// Removes every occurrence of both markers inside the slice, not only the ends, so
			// "<a>y</a>" gives "y".
			sub = sub.replace(begin_str, "").replace(end_str, "");
		} else {
			sub = "";
		}
		return sub;
	}

	public static String getSubStringInner(StringBuilder str_s, String begin_str, String end_str) {
		String sub;
		StringBuilder code = new StringBuilder(str_s);
		int b = code.indexOf(begin_str);
		int e = code.indexOf(end_str);
		if (b >= 0 && e >= 0) {
			e += end_str.length();
			sub = code.substring(b, e);
			sub = sub.replace(begin_str, "").replace(end_str, "");
		} else {
			sub = "";
		}
		return sub;
	}
	/**
	 * 删除指定字符串之间的内容。
	 *
	 * @param str_s
	 * @param begin_str
	 * @param end_str
	 * @return StringBuilder
	 */
	public static StringBuilder removeSubString(StringBuilder str_s, String begin_str, String end_str) {
		int b = str_s.indexOf(begin_str);
		// Both markers must be present, as nothing checks for a miss; a missing begin_str makes
		// delete throw. str_s is changed in place.
		int e = str_s.indexOf(end_str) + end_str.length();
		return str_s.delete(b, e);
	}
	
	/**
	 * 替换指定字符串之间，指定字符串：new_str
	 *
	 * @param str_s
	 * @param begin_str
	 * @param end_str
	 * @param new_str
	 * @return StringBuilder replaceSubString
	 */
	public static StringBuilder replaceSubString(StringBuilder str_s, String begin_str, String end_str , String new_str) {
		int b = str_s.indexOf(begin_str);
		// Same preconditions as removeSubString, and the markers themselves are replaced too.
		int e = str_s.indexOf(end_str) + end_str.length();
		return str_s.replace(b,e,new_str);
	}

	
	
	/**
	 *  获取指定 Action 的 url <br>
	 * -返回样例：/school/developer/edit
	 * @param parentSubUrl
	 * @param controllerName
	 * @param action
	 * @return String 获取指定 Action 的 url
	 */
	public static String getActionUrl(String parentSubUrl,String controllerName,String action){
		return parentSubUrl + "/" + controllerName + "/" + action;
	}
	
	/**
	 * 去掉重复出现的空行
	 * 
	 * @param str_s
	 * @return String 去掉重复出现的空行后的代码
	 */
	private static String deleteCRLFOnce(String str_s) {
		// A break followed by whitespace and more breaks of the same kind collapses into one
		// break. Whitespace-only lines between them disappear, while the indentation of the next
		// line stays.
		String pattern = "((\r\n)|\n)[\\s\t ]*(\\1)+";
		// Without MULTILINE, ^ matches only the start of the text, so just one leading break is
		// dropped.
		return str_s.replaceAll(pattern, "$1").replaceAll("^((\r\n)|\n)", ""); // 删除首部空行
	}
	
	/**
	 * 去掉重复多次出现的空行，最多留一行空行
	 * html / java 源代码
	 * @param str_s
	 * @return String  去掉重复出现的空行后的代码
	 */
	public static String deleteBlankLines(String str_s) {
		String result = deleteCRLFOnce(str_s);
		result = deleteCRLFOnce(result);
		return result;
	}

}
