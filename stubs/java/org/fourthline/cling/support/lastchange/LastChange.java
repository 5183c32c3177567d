// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.lastchange.LastChange: the values of a LastChange event, read from
// its XML (<Event><InstanceID val="0"><TransportState val="PLAYING"/></InstanceID></Event>);
// getEventedValue answers null for a value the event does not carry.
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class LastChange {

    /** Each value by instance id and variable name, e.g. "0/TransportState". */
    private final Map<String, String> values = new HashMap<>();

    public LastChange(AVTransportLastChangeParser parser, String xml) throws Exception {
        NodeList instances = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("InstanceID");
        for (int i = 0; i < instances.getLength(); i++) {
            Element instance = (Element) instances.item(i);
            for (Node n = instance.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    values.put(instance.getAttribute("val") + "/" + n.getNodeName(), ((Element) n).getAttribute("val"));
                }
            }
        }
    }

    /**
     * The value of the variable that the type is named for, made by the type's constructor from
     * the text, or from the constant of that name where the constructor takes an enum.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <EV extends EventedValue<?>> EV getEventedValue(int instanceID, Class<EV> type) {
        String value = values.get(instanceID + "/" + type.getSimpleName());
        if (value == null) {
            return null;
        }
        try {
            Constructor<?> c = type.getConstructors()[0];
            Class p = c.getParameterTypes()[0];
            return type.cast(c.newInstance(p.isEnum() ? Enum.valueOf(p, value) : value));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
