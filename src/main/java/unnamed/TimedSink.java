/*
 * Sink contract: start, configure, millisecond timeout, value and state reads, flush.
 */
package unnamed;

public interface TimedSink {

    void start();

    void setConfig(SinkConfig initialConfig);

    void setTimeout(long timeoutMs);

    Object getValue();

    Object getState();

    void flush();
}
