/*
 * Wraps an input stream so each byte read through it is also written to a
 * LoggingByteArrayOutputStream; close shuts that log stream before the wrapped one.
 */
package com.google.api.client.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Input stream filter that will copy data to a logging stream as bytes are read.
 */
public class q_2 extends FilterInputStream {

  private final LoggingByteArrayOutputStream g;

  public q_2(InputStream inputStream, Logger logger, Level loggingLevel,
      int contentLoggingLimit) {
    super(inputStream);
    this.g = new LoggingByteArrayOutputStream(logger, loggingLevel, contentLoggingLimit);
  }

  @Override
  public void close() throws IOException {
    g.close();
    super.close();
  }

  @Override
  public int read() throws IOException {
    int ch = super.read();
    if (ch != -1) {
      g.write(ch);
    }
    return ch;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int n = super.read(b, off, len);
    // read returns -1 at end of stream and can return 0 when len is 0; only positive counts hold
    // bytes to copy.
    if (n > 0) {
      g.write(b, off, n);
    }
    return n;
  }
}
