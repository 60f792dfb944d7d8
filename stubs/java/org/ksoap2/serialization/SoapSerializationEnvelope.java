/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the request going out as a SOAP 1.1
 * envelope and reads the answer's body back, elements as SoapObject and text as SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Writes the request's children in the method's namespace, as .NET services expect. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private SoapObject bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The first child of the answer's body element: the method's result. */
    public Object getResponse() throws IOException {
        if (bodyIn == null || bodyIn.getPropertyCount() == 0) {
            throw new IOException("no response");
        }
        return bodyIn.getProperty(0);
    }

    public String write() {
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><")
                .append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(bodyOut.namespace)
                .append("\">");
        for (int i = 0; i < bodyOut.names.size(); i++) {
            String name = bodyOut.names.get(i);
            String value = String.valueOf(bodyOut.values.get(i)).replace("&", "&amp;")
                    .replace("<", "&lt;").replace(">", "&gt;");
            xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads an answer; a SOAP fault becomes an IOException with the fault's text. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")
                    && ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                bodyIn = new SoapObject(parser.getNamespace(), parser.getName());
                readChildren(parser, bodyIn);
                if (bodyIn.name.equals("Fault")) {
                    throw new IOException("SOAP fault: " + bodyIn);
                }
                return;
            }
        }
        throw new XmlPullParserException("no SOAP body");
    }

    /** Reads the element the parser is on; returns its text when it has no child elements. */
    private static String readChildren(XmlPullParser parser, SoapObject into)
            throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                SoapObject child = new SoapObject(parser.getNamespace(), parser.getName());
                String childText = readChildren(parser, child);
                into.addProperty(child.name, child.getPropertyCount() > 0 ? child : new SoapPrimitive(childText));
            }
        }
        return text.toString();
    }
}
