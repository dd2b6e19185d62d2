/*
 * Destination for log lines made of a tag, content, a level byte and a sample value, with flush to
 * push out buffered output.
 */
package logging;

public interface LogSink {
    void write(String tag, String content, byte level, int sample);

    void flush();
}
