/*
 * Wraps Apache HttpMime's MultipartEntity so that writing the body reports upload progress.
 * writeTo wraps the destination in a CountingOutputStream, which passes the running byte count to
 * the ProgressListener after each write.
 */
package com.lannodor.maxhospitals.models;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}
	
	public CustomMultiPartEntity(HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public CustomMultiPartEntity(final HttpMultipartMode mode,
			final String boundary, final Charset charset, ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counting stream is made for each writeTo call, so the reported count restarts at
		// zero every time the entity is written.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		// Writes in chunks of at most 20480 bytes, reporting progress after each chunk
		public void write(byte[] b, int off, int len) throws IOException {
			// Worked example: len 50000 is written as 20480, 20480 and then 9040 bytes, and the
			// listener receives 20480, 40960 and 50000.
			int eff_len = 20480;
			int k, i;
			k = len;
			
			for (i = off; i < off + len; i += eff_len) {
				// Shrinks only the final chunk to the bytes left, so the loop never writes past
				// off+len.
				if (k < eff_len)
					eff_len = k;
				out.write(b, i, eff_len);
				k -= eff_len;
				transferred += eff_len;
				this.listener.transferred(transferred);
				System.out.println("k:"+transferred);
				// Flushing after each chunk pushes the bytes out before the next progress report.
				out.flush();
			}
		}

		/**
		 * Single-byte writes bypass chunking but still report the new total.
		 */
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}

	}
}
