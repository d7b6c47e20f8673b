/*
 * Pretty-prints XML into a framed debug log block and falls back to the raw text when formatting
 * fails.
 */
package com.valravia.android.bjlog;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlLog {

    /**
     * Prints the xml indented inside a frame, like JsonLog; text that is not xml prints as is.
     */
    public static void printXml(String tag, String xml, String headString) {
        if (xml != null) {
            xml = headString + formatXML(xml);
        } else {
            // A null xml still prints a frame, holding headString followed by the null notice.
            xml = headString + BJLogConstants.NULL_TIPS;
        }

        BJLogUtil.printLine(tag, true);
        // Each line is logged on its own so that every Logcat row carries the border, and blank
        // lines left by the transformer are dropped.
        String[] lines = xml.split(BJLogConstants.LINE_SEPARATOR);
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                Log.d(tag, "║ " + line);
            }
        }
        BJLogUtil.printLine(tag, false);
    }

    private static String formatXML(String inputXML) {
        try {
            Source xmlInput = new StreamSource(new StringReader(inputXML));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            // An identity transformer copies the input as it is, while INDENT and the
            // indent-amount property add two-space nesting.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // The XML declaration ends at the first '>'. A line break is put after it so the root
            // element starts on its own line.
            return xmlOutput.getWriter().toString().replaceFirst(">", ">" + BJLogConstants.LINE_SEPARATOR);
        } catch (Exception e) {
            // Parse errors and any other failure return the input unchanged.
            return inputXML;
        }
    }
}
