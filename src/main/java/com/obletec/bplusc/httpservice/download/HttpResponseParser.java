package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;

import com.obletec.bplusc.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Parser for given response contents.
 */
final class HttpResponseParser {
    /**
     * Starts at PARSE_BOUNDARY and cycles through boundary, headers and data for every part of the
     * stream.
     */
    ParseState state;
    public String boundary;
    StringBuffer line;
    InputStream input;
    private Map headers;
    private String contentLength;
    private String contentType;
    private String contentUrl;
    
    final ResponseHandler owner;

    /**
     * Parses the value of a Content-Length header.
     * 
     * @param value
     *            the header value.
     * @return the non-negative length.
     * @throws IOException
     *             if the value is missing or not a non-negative number.
     */
    private static int parseContentLength(String value) throws IOException {
        if (value != null) {
            try {
                int length = Integer.parseInt(value.trim());
                if (length >= 0) {
                    return length;
                }
            } catch (NumberFormatException e) {
                // reported below
            }
        }
        throw new IOException("Invalid Content-Length: " + value);
    }

    /**
     * 
     * @param owner
     *            the instance of ResponseHandler, main operation it has.
     */
    HttpResponseParser(ResponseHandler owner) {
        this.owner = owner;
        // boundary must be assigned before parse runs, because the first line is compared against
        // it.
        this.state = ParseState.PARSE_BOUNDARY;
        this.headers = new HashMap();
    }

    /**
     * Reads the response stream line by line and passes each line to {@link #handleLine(String)}.
     * The stream is closed afterwards.
     * 
     * @param input
     *            the response stream.
     */
    void parse(InputStream input) {
        this.input = input;
        this.line = new StringBuffer();
        try {
            while (true) {
                int read = this.input.read();
                if (read == -1) {
                    break;
                }
                // Lines end at '\n'. A preceding '\r' stays in the buffer and is removed later by
                // trim in handleLine.
                if ((char) read == '\n') {
                    if (handleLine(line.toString())) {
                        // the data part follows the header block directly
                        if (state == ParseState.PARSE_DATA) {
                            // handleLine(null) reads exactly Content-Length bytes from input
                            // itself, so the next byte read here belongs to the next boundary
                            // line.
                            handleLine(null);
                        }
                    }
                    line = new StringBuffer();
                    continue;
                }
                line.append((char) read);
            }
        } catch (IOException e) {
            // Any IOException, including an invalid Content-Length, stops the whole stream and
            // reports resultCode "-1". Parts reported earlier stay reported.
            e.printStackTrace();
            owner.resultCode = "-1";
            owner.notifyCallback();
        } finally {
            try {
                if (this.input != null) {
                    this.input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parse the HTTP response.
     * 
     * @param line
     *            Represents the each header line of response.
     * @return Returns {@code true} if the current line is handled,{@code false} otherwise.
     * @throws IOException
     *             Any IO exceptions will be thrown.
     */
    final boolean handleLine(String line) throws IOException {
        boolean ret = false;

        switch (state) {
        case PARSE_BOUNDARY:
            if (boundary.equals(line.trim())) {
                ret = true;
                headers.clear();
                contentUrl = null;
                state = ParseState.PARSE_HEADS;
            }

            break;

        case PARSE_HEADS:
            String str = line.trim();
            if (str.length() > 0) {
                // Colons after the first are dropped and the value is not trimmed.
                // "Content-Length: 512" stores " 512", which parseContentLength accepts because it
                // trims.
                String[] arr = str.split(":");

                StringBuffer buff = new StringBuffer();
                if (arr.length >= 2) {
                    for (int i = 1; i < arr.length; i++)
                        buff.append(arr[i]);
                    headers.put(arr[0], buff.toString());
                }
                ret = true;
            } else if (str.length() <= 0) {
                ret = true;
                contentLength = (String) headers.get("Content-Length");
                contentType = (String) headers.get("Content-Type");
                if (headers.containsKey("Content-URL")) {
                    contentUrl = (String) headers.get("Content-URL");
                }
                state = ParseState.PARSE_DATA;
            }

            break;

        case PARSE_DATA:
            StringBuffer buf = new StringBuffer();
            buf.append(contentUrl);

            String postfix = "";
            boolean bFileTypeXml = true;
            // The subtype becomes the file suffix, except for xml. "image/png" gives ".png" and
            // "application/xml" gives none.
            String[] arr_u = (contentType != null) ? contentType.split("/") : null;
            if (arr_u != null && arr_u.length > 1) {
                if (!arr_u[1].equalsIgnoreCase("xml"))
                    postfix = "." + arr_u[1];
            }

            int rnum = 0;
            if (contentUrl == null) {
                // Without a Content-URL, a random name in 0..9999999 is used.
                rnum = (int) (Math.random() * 10000000);
            }
            // With a null suffix the text "null" is appended, as in "96354null".
            String hash_name = (contentUrl == null) ? String.valueOf(rnum)
                    : HttpUtils.hashWithSuffix(contentUrl, null);

            String fileName = null;

            // Every part is named after its content URL: image/png in the images folder, xml and
            // all other types in the cache folder. Only application/xml is flagged as XML.
            if (contentType != null && contentType.equals("application/xml")) {
                fileName = StorageUtils.getCacheDir() + hash_name + postfix;
                File dirFile = new File(StorageUtils.getCacheDir());
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                    
                }
            } else if (contentType != null && contentType.equals("image/png")) {
                bFileTypeXml = false;
                fileName = "/data/data/com.melderio.client.dsxs/cache/images/" + hash_name;

                File dirFile = new File("/data/data/com.melderio.client.dsxs/cache/images/");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                    
                }
            } else {
                fileName = StorageUtils.getCacheDir() + hash_name + postfix;
                File dirFile = new File(StorageUtils.getCacheDir());
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                    
                }
                bFileTypeXml = false;
            }

            // The length is parsed before the file is created, so an invalid length fails without
            // touching the file.
            int total_len = parseContentLength(contentLength);

            FileOutputStream fos = null;
            File file = new File(fileName);
            if (!file.exists())
                file.createNewFile();

            try {
                // false truncates a file left from an earlier download.
                fos = new FileOutputStream(file, false);
                int len = 0;

                while (true) {
                    byte[] buffer = new byte[8192];
                    int bytes_len = buffer.length;
                    // The last read is capped at the remaining length so bytes of the next part
                    // stay in the stream. For 20000 bytes the reads ask for 8192, 8192, then 3616.
                    if (total_len - len < bytes_len) {
                        bytes_len = total_len - len;
                        bytes_len = input.read(buffer, 0, bytes_len);
                        if (bytes_len != -1) {
                            fos.write(buffer, 0, bytes_len);
                        } else {
                            throw new IOException("Unexpected end of stream");
                        }
                    } else {
                        bytes_len = input.read(buffer, 0, buffer.length);
                        if (bytes_len != -1) {
                            fos.write(buffer, 0, bytes_len);
                        } else {
                            throw new IOException("Unexpected end of stream");
                        }
                    }

                    len += bytes_len;

                    // A zero length ends after one empty read and leaves an empty file. An early
                    // end of stream throws an IOException, and the short file is not reported.
                    if (len >= total_len)
                        break;
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            owner.resultBundle.putString("filename", file.getPath());
            owner.resultBundle.putBoolean("isXML", bFileTypeXml);

            // A copy is reported so that later parts writing into resultBundle do not alter
            // bundles already handed on.
            Bundle bundle = (Bundle) owner.resultBundle.clone();

            owner.notifyResult(bundle);

            // Returning to PARSE_BOUNDARY lets the next part's boundary line start another cycle.
            state = ParseState.PARSE_BOUNDARY;

            break;

        default:
            break;
        }

        return ret;
    }
}
