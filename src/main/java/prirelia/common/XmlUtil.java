package prirelia.common;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Holds one document at a time. The open and new methods replace document and rootElement, and the
 * lookups search only direct children of the element passed in.
 */
public class XmlUtil {
	public Document document = null;
	public Element rootElement = null;

	/**
	 * <b>功能：</b>
	 * 打开指定Xml文件
	 * <b>用法：</b>
	 * boolean OpenXml(String xmlfile)
	 * OpenXml("g:/login.xml");
	 * 
	 * @param xmlfile
	 * @return boolean
	 */
	public boolean OpenXml(String xmlfile) {
		try {
			// 建立SAXReader对象，file表示要解析的XML文档
			SAXReader reader = new SAXReader();
			// 不解析外部实体与外部DTD
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = reader.read(xmlfile);
			rootElement = document.getRootElement();
		} catch (DocumentException | SAXException e) {
			e.printStackTrace();
			// On failure, document and rootElement keep their earlier values, which are null if
			// nothing was opened before.
			return false;
		}
		return true;
	}

	/**
	 * <b>功能：</b>
	 * 新建一个Xml文档并设定根节点
	 * <b>用法：</b>
	 * boolean NewXml(String RootNode_TagName)
	 * NewXml("mapper");
	 * 
	 * @param RootNode_TagName
	 * @return boolean
	 */
	public boolean NewXml(String RootNode_TagName) {
		try {
			/**
			 * <?xml version="1.0" encoding="UTF-8"?>
			 * <!DOCTYPE mapper PUBLIC
			 * "-//mybatis.org//DTD Mapper 3.0//EN"
			 * "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
			 * <mapper namespace="school.mapper.ChinaDistrictMapper" >
			 * </mapper>
			 */
			document = DocumentHelper.createDocument();
			// This MyBatis mapper DOCTYPE is added whatever root name is given.
			document.addDocType("mapper", "-//mybatis.org//DTD Mapper 3.0//EN",
					"http://mybatis.org/dtd/mybatis-3-mapper.dtd");

			// 添加根节点
			rootElement = document.addElement(RootNode_TagName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <b>功能：</b>
	 * 将Xml文档存储到指定的文件中
	 * <b>用法：</b>
	 * boolean saveXml(String fileName)
	 * saveXml("g:/login.xml");
	 * 
	 * @param fileName
	 * @return boolean 写入失败时为 false
	 */
	public boolean saveXml(String fileName) {
		try (FileWriter writer = new FileWriter(new File(fileName), StandardCharsets.UTF_8)) {
			/* 将document中的内容写入文件中 */
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter output = new XMLWriter(writer, format);
			output.write(document);
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <b>功能：</b>
	 * 由指定的节点名称获取一个符合条件的节点列表
	 * <b>用法：</b>
	 * List getElementsByTagName(Element parent, String tagName)
	 * List lists = getElementsByTagName(rootElt, "Action");
	 * 
	 * @param parent
	 * @param tagName
	 * @return List
	 */
	public List getElementsByTagName(Element parent, String tagName) {
		// dom4j returns only direct children with this name, or an empty list when there are none.
		List list = parent.elements(tagName);
		return list;
	}

	/**
	 * <b>功能：</b>
	 * 由指定的节点名称获取第一个符合条件的节点
	 * <b>用法：</b>
	 * Element getElementByTagName(Element parent, String tagName)
	 * Element rowele = getElementByTagName(rootElt, "Action");
	 * 
	 * @param parent
	 * @param tagName
	 * @return Element
	 */
	public Element getElementByTagName(Element parent, String tagName) {
		List ls = getElementsByTagName(parent, tagName);
		// Throws IndexOutOfBoundsException when parent has no such child.
		return (Element) ls.get(0);
	}

	/**
	 * <b>功能：</b>
	 * 由指定的属性名称条件值获取一个符合条件的节点
	 * <b>用法：</b>
	 * Element getElementByAttrIf(Element parent, String attrName_if, String attrValue_if)
	 * Element rowele = getElementByAttrIf(rootElt, "name", "admin");
	 * 
	 * @param parent
	 * @param attrName_if
	 * @param attrValue_if
	 * @return Element
	 */
	public Element getElementByAttrIf(Element parent, String attrName_if, String attrValue_if) {
		Iterator it = parent.elementIterator();
		while (it.hasNext()) {
			Element element = (Element) it.next();
			// Every child scanned before the match must carry attrName_if. dom4j returns null for
			// a missing attribute, and that throws here.
			String if_value = element.attribute(attrName_if).getValue();
			if (if_value.equals(attrValue_if)) {
				return element;
			}
		}
		// Reached only when no direct child matches.
		return null;
	}

	/**
	 * <b>功能：</b>
	 * 由指定的节点名称获取符合条件的节点的文本信息(TEXT)
	 * <b>用法：</b>
	 * String getNodeTextByTagName(Element parent, String tagName)
	 * String nodetext = getNodeTextByTagName(ele, "EmpNo");
	 * 
	 * @param parent
	 * @param tagName
	 * @return String
	 */
	public String getNodeTextByTagName(Element parent, String tagName) {
		String nodetext = "";
		List list = getElementsByTagName(parent, tagName);
		if ((list != null) && (list.size() > 0)) {
			for (int i = 0; i < list.size(); i++) {
				Element node = (Element) list.get(i);
				if (node != null) {
					nodetext = node.getText();
					break;
				}
			}
		}
		return nodetext;
	}
	
	/**
	 * <b>功能：</b>
	 * 由指定的节点名称获符合条件的节点的设置文本信息(TEXT)
	 * <b>用法：</b>
	 * boolean setNodeTextByTagName(Element parent, String tagName, String text)<br>
	 * setNodeTextByTagName(ele, "EmpNo", "A001");
	 * 
	 * @param parent
	 * @param tagName
	 * @param text
	 * @return boolean 找到节点时为 true
	 */
	public boolean setNodeTextByTagName(Element parent, String tagName, String text) {
		// Every matching direct child gets the text. When none exist, nothing is created and false
		// is returned.
		List list = getElementsByTagName(parent, tagName);
		if ((list != null) && (list.size() > 0)) {
			for (int i = 0; i < list.size(); i++) {
				Element node = (Element) list.get(i);
				if (node != null) {
					node.setText(text);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * <b>功能：</b>
	 * 由指定的属性名称条件值获取一个符合条件的节点的指定属性数值
	 * <b>用法：</b>
	 * String getAttrValueByAttrIf(Element parent, String attrName_if, String attrValue_if, String attrName)
	 * String attvalue = getAttrValueByAttrIf(rootElt, "name", "admin", "password");
	 * 
	 * @param parent
	 * @param attrName_if
	 * @param attrValue_if
	 * @param attrName
	 * @return String
	 */
	public String getAttrValueByAttrIf(Element parent, String attrName_if, String attrValue_if, String attrName) {
		Element el = getElementByAttrIf(parent, attrName_if, attrValue_if);
		if (el != null) {
			// The matched element must have attrName, or this throws. When no element matches, the
			// result is "".
			return el.attribute(attrName).getValue();
		} else {
			return "";
		}
	}

	/**
	 * <b>功能：</b>
	 * 由指定的节点获取符合条件的节点的指定属性数值
	 * <b>用法：</b>
	 * String getAttrValue(Element el, String attrName)
	 * String attvalue = getAttrValue(ele, "password");
	 * 
	 * @param el
	 * @param attrName
	 * @return String
	 */
	public String getAttrValue(Element el, String attrName) {
		if (el != null) {
			// A missing attribute throws here; only a null element gives "".
			return el.attribute(attrName).getValue();
		}
		return "";
	}

	/**
	 * <b>功能：</b>
	 * 由指定的节点获取符合条件的节点的文本信息(TEXT)
	 * <b>用法：</b>
	 * String getNodeText(Element el)
	 * String nodetext = getNodeText(ele);
	 * 
	 * @param el
	 * @return String
	 */
	public String getNodeText(Element el) {
		if (el != null) {
			return el.getText();
		}
		return "";
	}

}
