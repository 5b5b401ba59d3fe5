// Stand-in for the platform: loggers that write to stderr.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) { return message -> System.err.println(type.getName() + " " + message); }
}
