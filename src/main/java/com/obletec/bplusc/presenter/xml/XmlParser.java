/*
 * Parses UTF-8 XML into a ResponseDocument with one reusable SAX XMLReader. Its DTD, content,
 * entity and error handlers are one SaxHandler built with this parser. parseStream and parseString
 * each reset the result field, run the reader and return result, or null after an error. Because
 * reader and result are instance fields, one instance should run one parse at a time. When
 * parseStream meets a SAXParseException and has a file path, it rebuilds the reader and parses
 * once more from readSanitizedFile, whose output keeps every line's length.
 */
package com.obletec.bplusc.presenter.xml;

import com.obletec.bplusc.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public final class XmlParser {
    /**
     * Stays null if the constructor's setup fails; every parse then ends in the generic catch and
     * returns null.
     */
    private XMLReader reader = null;

    /**
     * Package-visible and replaced before each parse; the returned document is this field's value
     * after the reader finishes.
     */
    ResponseDocument result = null;

    /**
     * Entity references that escapeMarkup leaves in place when an '&' starts one of them.
     */
    private String[] entities = { "&lt;", "&gt;", "&amp;", "&apos;",
            "&quot;", "&#xd;" };

    /**
     * One-shot: cleared on the first retry and never set again, so an instance retries a malformed
     * file at most once in its life.
     */
    private boolean retryEnabled = true;

    public XmlParser() {
        SaxHandler saxHandler = new SaxHandler(this);
        try {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            reader = saxParser.getXMLReader();
            disableExternalEntities(reader);
            reader.setDTDHandler(saxHandler);
            reader.setContentHandler(saxHandler);
            reader.setEntityResolver(saxHandler);
            reader.setErrorHandler(saxHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭外部实体加载；解析器不支持时忽略
    private static void disableExternalEntities(XMLReader xmlReader) {
        try {
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
        } catch (Exception e) {
        }
        try {
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the file rewritten in memory, or null if reading fails or a line's shape makes a
     * substring index invalid.
     */
    private InputStream readSanitizedFile(String filePath) {
        InputStream finCheck = null;
        FileInputStream fileIStream = null;
        try {
            File file = new File(filePath);
            fileIStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    fileIStream, "UTF-8"));
            StringBuffer fileBuffer = new StringBuffer();
            String inputLine = null;

            while ((inputLine = reader.readLine()) != null) {
                if (inputLine.trim().length() > 0) {
                    // A line with text after its first '>' is treated as one element: the text
                    // runs from that '>' to just before a closing tag as long as the opening tag.
                    // Example: "<a>x&y</a>" has '>' at 2 and '<' at 0, so the end is 10 - 2 - 2 =
                    // 6 and the text is "x&y", which becomes "x?y".
                    if (inputLine.length() > inputLine.indexOf(">") + 1) {
                        String dirtyCData = inputLine.substring(inputLine
                                .indexOf(">") + 1, inputLine.length()
                                - (inputLine.indexOf(">") - inputLine
                                        .indexOf("<")) - 2);
                        String cleanCData = sanitizeCData(dirtyCData);
                        // sanitizeCData returns exactly the length it was given, so the cut after
                        // the cleaned text lands on the original closing tag.
                        inputLine = inputLine.substring(0, inputLine
                                .indexOf(">") + 1)
                                + cleanCData
                                + inputLine.substring(inputLine.indexOf(">")
                                        + 1 + cleanCData.length(), inputLine
                                        .length());
                    }
                }
                fileBuffer.append(inputLine + "\n");
            }
            finCheck = new ByteArrayInputStream(fileBuffer.toString()
                    .getBytes("UTF-8"));
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            finCheck = null;
        } finally {
            if (fileIStream != null) {
                try {
                    fileIStream.close();
                } catch (Exception e) {
                }
            }
        }
        return finCheck;
    }

    /**
     * Splits on "]]>" and escapes every piece that has no CDATA opener, keeping text from
     * "<![CDATA[" onward untouched. It then pads with '?' or truncates so the result is exactly as
     * long as the input. Example: "a<b" builds "a?b]]>" in the loop and is cut back to "a?b".
     */
    private String sanitizeCData(String dirtyCData) {
        StringBuffer cleanCDataBuffer = new StringBuffer();
        String[] CDatas = dirtyCData.split("]]>");
        int CDataLength = 0;
        for (int i = 0; i < CDatas.length; i++) {
            CDataLength += CDatas[i].length() + 3;
            if (CDataLength > dirtyCData.length()) {
                CDataLength = dirtyCData.length() - 1;
            }

            // A "]]>" that closed a piece without a CDATA opener is written as "???" instead.
            // Example: "a]]>b" builds "a???b???" and is cut to "a???b".
            String followData = "]]>";
            String cleanCData = "";
            if (CDatas[i].indexOf("<![CDATA[") == -1) {
                if (CDataLength > 0) {
                    if (dirtyCData.substring(0, CDataLength).endsWith("]]>")) {
                        followData = "???";
                    }
                }
                cleanCData += escapeMarkup(CDatas[i]);
            } else {
                String subCDatas = escapeMarkup(CDatas[i].substring(0,
                        CDatas[i].indexOf("<![CDATA[")));
                subCDatas += CDatas[i].substring(CDatas[i].indexOf("<![CDATA["),
                        CDatas[i].length());
                cleanCData += subCDatas;
            }
            cleanCDataBuffer.append(cleanCData);
            cleanCDataBuffer.append(followData);
        }

        if (cleanCDataBuffer.toString().length() <= dirtyCData.length()) {
            int q = dirtyCData.length() - cleanCDataBuffer.toString().length();
            for (int i = 0; i < q; i++) {
                cleanCDataBuffer.append("?");
            }
            return cleanCDataBuffer.toString();
        } else {
            return cleanCDataBuffer.toString().substring(0, dirtyCData.length());
        }
    }

    /**
     * Swaps each '<' and each unlisted '&' for '?', one character for one, so the length never
     * changes. Null comes back as null. Example: "a&b&amp;" gives "a?b&amp;".
     */
    private String escapeMarkup(String str) {
        StringBuffer sanitizedString = new StringBuffer();
        if (str != null && str.indexOf("<") != -1) {
            str = str.replaceAll("<", "?");
        }
        if (str != null && str.indexOf("&") != -1) {
            char[] charArr = str.toCharArray();
            int length = charArr.length;
            boolean changed = true;
            for (int i = 0; i < length; i++) {
                char ch = charArr[i];
                if ('&' == ch) {
                    String subStr = str.substring(i, length);
                    for (int j = 0; j < entities.length; j++) {
                        if (subStr.startsWith(entities[j])) {
                            changed = false;
                            break;
                        }
                    }
                    if (changed) {
                        charArr[i] = '?';
                    } else {
                        changed = true;
                    }
                }
                sanitizedString.append(charArr[i]);
            }
            return sanitizedString.toString();
        }
        return str;
    }

    public final ResponseDocument parseStream(InputStream inStream,
            String filePath) {
        result = new ResponseDocument();
        try {
            InputSource inputSource = new InputSource(inStream);
            inputSource.setEncoding("UTF-8");
            reader.parse(inputSource);
        } catch (SAXParseException e) {
            Logger.info("checkXml", "SAXParseException");
            e.printStackTrace();
            // The failed reader is dropped and a new one is built with the same setup as the
            // constructor; result stays null unless the retry below succeeds.
            result = null;
            reader = null;
            SaxHandler saxHandler = new SaxHandler(this);
            try {
                // This method closes inStream only on this error path.
                inStream.close();
                SAXParserFactory saxParserFactory = SAXParserFactory
                        .newInstance();
                SAXParser saxParser = saxParserFactory.newSAXParser();
                reader = saxParser.getXMLReader();
                disableExternalEntities(reader);
                reader.setDTDHandler(saxHandler);
                reader.setContentHandler(saxHandler);
                reader.setEntityResolver(saxHandler);
                reader.setErrorHandler(saxHandler);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The retry reads filePath, not the failed stream, so the path should name the same
            // XML. retryEnabled is cleared first, so the recursive call returns null on a second
            // parse error instead of retrying again.
            if (retryEnabled && filePath != null && filePath.length() > 0) {
                retryEnabled = false;
                InputStream finCheckFile = readSanitizedFile(filePath);
                if (finCheckFile != null) {
                    result = parseStream(finCheckFile, filePath);
                } else {
                    Logger.info("checkXml", "finCheck is null");
                }
            }
        } catch (Exception e) {
            Logger.info("checkXml", "Exception");
            e.printStackTrace();
            // Errors other than SAXParseException return null with no retry and no reader rebuild.
            result = null;
        }
        return result;
    }

    public final ResponseDocument parseString(String xmlString) {
        result = new ResponseDocument();
        try {
            InputSource inSource = new InputSource(new ByteArrayInputStream(
                    xmlString.getBytes()));
            inSource.setEncoding("UTF-8");
            reader.parse(inSource);
        } catch (SAXParseException e) {
            Logger.info("checkXml", "SAXParseException");
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            Logger.info("checkXml", "Exception");
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
