/*
 * Part of the dispatch back-end stand-in (see DispatchBackend): the upload script
 * POST /UploadFiles/upload_media_test1.php, a multipart/form-data body with the parts
 * "uploadedfile1" (the file, with a filename) and "user" (text). Parsed by hand.
 */
package dispatch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

class Multipart {

	static final String ERROR = "There was an error uploading the file, please try again!";

	/** Stores the uploaded file and answers the reply text the app expects. */
	static String upload(DispatchBackend b, String contentType, byte[] body) throws IOException {
		String boundary = boundary(contentType);
		if (boundary == null) return ERROR;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		String fileName = null, user = null;
		byte[] file = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			start = skipCrlf(body, start);
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (hdrEnd >= 0 && hdrEnd <= end) {
				String headers = new String(body, start, hdrEnd - start, StandardCharsets.ISO_8859_1);
				byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, end);
				String name = param(headers, "name"), fn = param(headers, "filename");
				if ("uploadedfile1".equals(name) && fn != null) {
					fileName = fn;
					file = content;
				} else if ("user".equals(name)) {
					user = new String(content, StandardCharsets.UTF_8);
				}
			}
			pos = next;
		}
		if (fileName != null) {
			fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1).replace(' ', '_');
			if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) fileName = null;
		}
		b.recordUpload(fileName, user, file == null ? 0 : file.length);
		if (fileName == null || file == null) return ERROR;
		Files.write(new File(b.uploadDir(), fileName).toPath(), file);
		return "The file " + fileName + " has been uploaded";
	}

	private static String boundary(String ct) {
		if (ct == null || !ct.toLowerCase().startsWith("multipart/")) return null;
		for (String p : ct.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String s = p.substring(9).trim();
				if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
				return s.isEmpty() ? null : s;
			}
		}
		return null;
	}

	/** value of name="..." in the Content-Disposition header of a part */
	private static String param(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) continue;
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					String v = p.substring(key.length() + 1);
					if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
					return v;
				}
			}
		}
		return null;
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
		return i;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (b[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}
}
