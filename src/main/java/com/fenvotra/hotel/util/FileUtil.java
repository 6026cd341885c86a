/*
 * Saves one user's profile as a small XML file in app-private storage and reads it back.
 * buildUserXml turns the fields into child elements of a <user> root and writes null values as
 * empty text. writeXmlOfPrivate stores that text, and getUserInfoFromXml parses it with DOM,
 * matching children by tag name. checkLoginXml ties these together: it rewrites the file only when
 * none can be read or the stored user name differs from the one logging in.
 */
package com.fenvotra.hotel.util;

import android.content.Context;
import android.util.Xml;

import com.fenvotra.hotel.po.UserInfo;

import java.io.FileOutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FileUtil {
    
	private static final String USERINFO_XML_NAME = "userinfo.xml";
	/**
	 * Every field except id maps null to an empty element, so it reads back as "" rather than
	 * null. A null id makes intValue throw; that exception is caught and only printed.
	 */
	private static String buildUserXml(UserInfo user) {
		StringWriter sw = new StringWriter();
		XmlSerializer xmlUtil = Xml.newSerializer();
		try {
			xmlUtil.setOutput(sw);
			// Declares UTF-8 with standalone="yes", matching the UTF-8 bytes that
			// writeXmlOfPrivate writes.
			xmlUtil.startDocument("utf-8", true);
			xmlUtil.startTag("", "user");
			
			xmlUtil.startTag("", "id");	
			xmlUtil.text(String.valueOf(user.getId().intValue()));
			xmlUtil.endTag("", "id");
			
			xmlUtil.startTag("", "username");
			xmlUtil.text(user.getUserName() == null ? "" : user.getUserName());
			xmlUtil.endTag("", "username");
			
			xmlUtil.startTag("", "uid");
			xmlUtil.text(user.getUid() == null ? "" : user.getUid());
			xmlUtil.endTag("", "uid");
			
			xmlUtil.startTag("", "score");
			xmlUtil.text(user.getScore() == null ? "" : user.getScore());
			xmlUtil.endTag("", "score");
			
			xmlUtil.startTag("", "balance");
			xmlUtil.text(user.getBalance() == null ? "" : user.getBalance());
			xmlUtil.endTag("", "balance");
			
			xmlUtil.startTag("", "cardnum");
			xmlUtil.text(user.getCardnum() == null ? "" : user.getCardnum());
			xmlUtil.endTag("", "cardnum");
			
			xmlUtil.startTag("", "password");
			xmlUtil.text(user.getPassWord() == null ? "" : user.getPassWord());
			xmlUtil.endTag("", "password");
			
			xmlUtil.startTag("", "email");
			xmlUtil.text(user.getEmail() == null ? "" : user.getEmail());
			xmlUtil.endTag("", "email");
			
			xmlUtil.startTag("", "mobile");
			xmlUtil.text(user.getMobilePhone() == null ? "" : user.getMobilePhone());
			xmlUtil.endTag("", "mobile");
			
			xmlUtil.startTag("", "name");
			xmlUtil.text(user.getName() == null ? "" : user.getName());
			xmlUtil.endTag("", "name");
			
			xmlUtil.startTag("", "address");
			xmlUtil.text(user.getAddress() == null ? "" : user.getAddress());
			xmlUtil.endTag("", "address");
			
			xmlUtil.endTag("", "user");
			xmlUtil.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sw.toString();
	}
	
	/**
	 * 存储用户信息
	 */
	private static void writeXmlOfPrivate(Context context, UserInfo user) {
		String userxml = FileUtil.buildUserXml(user);
		// MODE_PRIVATE replaces any existing content instead of appending. The try-with-resources
		// closes the stream even when the write fails.
		try (FileOutputStream fos = context.openFileOutput(
					USERINFO_XML_NAME, Context.MODE_PRIVATE)) {
			fos.write(userxml.getBytes("utf-8"));
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取用户信息，失败时返回null; a field saved empty reads as ""
	 */
	public static UserInfo getUserInfoFromXml(Context context) {
		// Any failure returns null instead of this partly filled object, e.g. a missing file,
		// malformed XML or a non-numeric id.
		UserInfo user = new UserInfo();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document dom;
			dom = db.parse(context.openFileInput(USERINFO_XML_NAME));
			Element root = dom.getDocumentElement();

			// The child list includes whitespace text nodes between elements; the ELEMENT_NODE
			// check skips those. Unknown tags are ignored, and if a tag repeats, the later value
			// wins.
			NodeList nodeLs = root.getChildNodes();

			for (int i = 0; i < nodeLs.getLength(); i++) {
				if (nodeLs.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if ("id".equals(nodeLs.item(i).getNodeName())) {
						// Needs an integer text; empty or non-numeric text throws
						// NumberFormatException, which makes the whole method return null.
						user.setId(new Integer(nodeLs.item(i).getTextContent()));
					} else if ("username".equals(nodeLs.item(i).getNodeName())) {
						user.setUserName(nodeLs.item(i).getTextContent());
					} else if ("email".equals(nodeLs.item(i).getNodeName())) {
						user.setEmail(nodeLs.item(i).getTextContent());
					} else if ("mobile".equals(nodeLs.item(i).getNodeName())) {
						user.setMobilePhone(nodeLs.item(i).getTextContent());
					} else if ("name".equals(nodeLs.item(i).getNodeName())) {
						user.setName(nodeLs.item(i).getTextContent());
					} else if ("address".equals(nodeLs.item(i).getNodeName())) {
						user.setAddress(nodeLs.item(i).getTextContent());
					} else if ("cardnum".equals(nodeLs.item(i).getNodeName())) {
						user.setCardnum(nodeLs.item(i).getTextContent());
					} else if ("password".equals(nodeLs.item(i).getNodeName())) {
						user.setPassWord(nodeLs.item(i).getTextContent());
					} else if ("uid".equals(nodeLs.item(i).getNodeName())) {
						user.setUid(nodeLs.item(i).getTextContent());
					} else if ("score".equals(nodeLs.item(i).getNodeName())) {
						user.setScore(nodeLs.item(i).getTextContent());
					} else if ("balance".equals(nodeLs.item(i).getNodeName())) {
						user.setBalance(nodeLs.item(i).getTextContent());
					} 
				}
			}; 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}
	
	/**
	 * Three cases follow. No readable file means a fresh write. A different stored user name means
	 * delete, then write. The same user name means nothing is written, so newer score or balance
	 * values for that user are not saved here. A missing username element in the file leaves
	 * getUserName null and throws here.
	 */
	public static void checkLoginXml(Context context, UserInfo user) {
		
		UserInfo userinfo = FileUtil.getUserInfoFromXml(context);
		
		if (userinfo == null || !userinfo.getUserName().equals(user.getUserName())) {// 为空即要新建,用户名不一致则重写
			// 如果现有的用户名和当前登陆的不一致
			if (userinfo != null && !userinfo.getUserName().equals(user.getUserName())) {
				// The previous user's file is removed before the new user's profile is written.
				context.deleteFile(USERINFO_XML_NAME);

			}
			FileUtil.writeXmlOfPrivate(context, user);
		}

	}
}
