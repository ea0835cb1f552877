/*
 * Turns XML into objects by reflection. Every element named after a class's simple name becomes
 * one new instance, and each child element whose tag equals a public field name supplies that
 * field's text. External entities and external DTDs are switched off on the parser before it reads
 * the stream.
 */
package com.tordedex.beecom.util;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *dom的工具类
 */
public class DomUtil {
    /**
     * 把xml转为javabean
     *
     * @param beanClass javabean的字节码
     * @param xmlStream xml数据源
     * @return 解析得到的javabean列表
     */
    public static List xmlToBeans(Class<?> beanClass, InputStream xmlStream) {
        // Any exception below ends parsing and returns the objects collected so far, which may be
        // an empty list.
        List list = new ArrayList();
        // Target fields must be public String fields, since each gets the element's text. A
        // matching field of another type makes field.set throw, which stops parsing.
        try {
            //1、创建DocumentBuilderFactory对象
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            //禁止加载外部实体
            disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            //2、获取DocumentBuilder
            DocumentBuilder builder = factory.newDocumentBuilder();
            //3、解析xml得到Document对象
            Document document = builder.parse(xmlStream);
            //4、获取所有与类名同名的节点
            NodeList nodeList = document.getElementsByTagName(beanClass.getSimpleName());
            //获取类中所有的属性
            Field[] fields = beanClass.getFields();
            // For example, for a class Item with a public String name, <Item><name>a</name></Item>
            // yields one Item whose name is "a".
            for (int i = 0; i < nodeList.getLength(); i++) {
                //获取到每个节点下的所有标签
                NodeList childNodes = nodeList.item(i).getChildNodes();
                //调用类的无参构造方法，创建JavaBean对象
                Object o = beanClass.getConstructor().newInstance();
                //以上方法获取标签中的空格字符串也作为了一个节点处理
                for (int j = 0; j < childNodes.getLength(); j++) {
                    //获取每个标签子节点
                    Node item = childNodes.item(j);
                    //反射调用类的每个属性
                    for (Field field : fields) {
                        //判断标签属性名和类属性名是否一致
                        if (field.getName().equals(item.getNodeName())) {
                            //反射赋值到javabean中
                            field.set(o, item.getTextContent());
                            // Stops at the first field with that name; a repeated tag overwrites
                            // the value set by the earlier one.
                            break;
                        }
                    }
                }
                list.add(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            // A parser lacking the feature throws ParserConfigurationException. That exception is
            // ignored, so parsing goes on with that parser's default.
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            //解析器不支持该特性时忽略
        }
    }
}
