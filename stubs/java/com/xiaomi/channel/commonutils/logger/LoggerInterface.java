/* Stand-in for the Xiaomi push SDK (an outside push service, not served on Maven): only the members this app calls. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void log(String content);

    void log(String content, Throwable t);
}
