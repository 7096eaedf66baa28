/*
 * Parses the tracker XML text into a DOM, picks out the OrderStatus elements that wrap an order,
 * and copies each one's child texts into a TrackerOrderStatus collected in one TrackerResult.
 * Service method text goes to ServiceMethod.fromNameString, and status text to an enum lookup that
 * falls back to UNKNOWN.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the v1 tracker's XML answer (GetTrackerData): one OrderStatus element per order with
 * StoreID, OrderID, OrderKey, Phone, ServiceMethod, OrderDescription and OrderStatus children.
 */
public final class TrackerXmlUtil {
    private TrackerXmlUtil() {}

    /**
     * Malformed XML raises SAXException to the caller; an answer with no orders gives a result
     * with an empty list.
     */
    public static TrackerResult buildTrackerResult(String xml) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // The lookup searches the whole tree, so it also returns each order's own OrderStatus
        // child, which shares the tag name.
        NodeList nodes = document.getElementsByTagName("OrderStatus");
        List<TrackerOrderStatus> statuses = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Those child elements hold no OrderID, so this check keeps only the order wrappers.
            if (!(nodes.item(i) instanceof Element) || ((Element) nodes.item(i)).getElementsByTagName("OrderID").getLength() == 0) {
                continue;
            }
            Element element = (Element) nodes.item(i);
            TrackerOrderStatus status = new TrackerOrderStatus();
            status.setStoreId(text(element, "StoreID"));
            status.setOrderId(text(element, "OrderID"));
            status.setOrderKey(text(element, "OrderKey"));
            status.setPhone(text(element, "Phone"));
            status.setServiceMethod(ServiceMethod.fromNameString(text(element, "ServiceMethod")));
            status.setOrderDescription(text(element, "OrderDescription"));
            status.setOrderStatus(orderStatus(text(element, "OrderStatus")));
            statuses.add(status);
        }
        TrackerResult result = new TrackerResult();
        result.setOrderStatuses(statuses);
        return result;
    }

    private static OrderStatus orderStatus(String value) {
        if (value == null) {
            return OrderStatus.UNKNOWN;
        }
        try {
            // Trims, uppercases and turns spaces and hyphens into underscores: "In Oven" becomes
            // IN_OVEN, which resolves only if OrderStatus declares that constant.
            return OrderStatus.valueOf(value.trim().toUpperCase(Locale.US).replace(' ', '_').replace("-", "_"));
        } catch (IllegalArgumentException e) {
            return OrderStatus.UNKNOWN;
        }
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        // Takes the first matching descendant at any depth; getTextContent joins all text beneath
        // it, and a missing tag gives null.
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }
}
