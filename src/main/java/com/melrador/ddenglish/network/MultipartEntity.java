/*
 * Builds a multipart/form-data body in memory. Each add call appends a boundary line, the part's
 * headers and its content, all as UTF-8. writeTo sends the stored parts and then the closing
 * boundary. getContentType gives the header that names the same boundary, so both must come from
 * one instance.
 */
package com.melrador.ddenglish.network;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart/form-data body: string and file parts, closed by the boundary when written.
 */
public class MultipartEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Fixed for the life of the instance, so the body and the Content-Type header always agree.
     */
    private final String boundary = "----DDEnglishBoundary" + System.currentTimeMillis();
    /**
     * The whole body, files included, is held in memory until written.
     */
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    public void addStringPart(String name, String value) {
        // For name "a" and value "b" this writes the boundary line, then the name and type
        // headers, a blank line, and "b" with CRLF.
        writeHeader("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        // A null value is sent as an empty part.
        write((value == null ? "" : value) + "\r\n");
    }

    public void addFilePart(String name, File file) throws IOException {
        writeHeader("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n");
        // The header is already written, so a missing file throws here and leaves a part header
        // with no content. A read failure later leaves the bytes read so far in the body.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                parts.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // The CRLF ends the file's content before the next boundary or the closing one.
        write("\r\n");
    }

    public void writeTo(OutputStream out) throws IOException {
        parts.writeTo(out);
        // The buffer is not cleared, so each call writes the same full body. With no parts added,
        // only the closing boundary is sent.
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }

    /**
     * Give this header to the request that sends writeTo's output.
     */
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private void writeHeader(String header) {
        write("--" + boundary + "\r\n" + header);
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        parts.write(bytes, 0, bytes.length);
    }
}
