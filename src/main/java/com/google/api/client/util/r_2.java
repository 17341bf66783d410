package com.google.api.client.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Output stream filter that will copy data to a logging stream as data is written.
 */
public class r_2 extends FilterOutputStream {
  private final LoggingByteArrayOutputStream g;

  public r_2(OutputStream outputStream, Logger logger, Level loggingLevel,
      int contentLoggingLimit) {
    super(outputStream);
    g = new LoggingByteArrayOutputStream(logger, loggingLevel, contentLoggingLimit);
  }

  /**
   * Returns the underlying logging stream.
   */
  public final LoggingByteArrayOutputStream a() {
    return g;
  }

  @Override
  public void close() throws IOException {
    // Closes the logging copy before the wrapped stream.
    g.close();
    super.close();
  }

  @Override
  public void write(int b) throws IOException {
    // Writes to the wrapped stream first, so bytes it rejects with an exception never reach the
    // log.
    out.write(b);
    g.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    // Passes the whole range through at once instead of byte by byte.
    out.write(b, off, len);
    g.write(b, off, len);
  }
}
