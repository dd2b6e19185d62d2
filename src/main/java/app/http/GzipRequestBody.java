/*
 * Request body that wraps another body, gzip-compresses its bytes as they are written and keeps
 * the wrapped content type.
 */
package app.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {

  public final RequestBody body;

  public GzipRequestBody(RequestBody body) {
    this.body = body;
  }

  @Override
  public final long contentLength() {
    // The compressed size is unknown before writing, so -1 reports an unknown length.
    return -1;
  }

  @Override
  public final MediaType contentType() {
    return this.body.contentType();
  }

  @Override
  public final void writeTo(BufferedSink bufferedSink) throws IOException {
    BufferedSink buffer = Okio.buffer(new GzipSink(bufferedSink));
    this.body.writeTo(buffer);
    // Closing finishes the gzip stream and writes its trailer.
    buffer.close();
  }
}
