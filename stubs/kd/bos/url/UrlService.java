// Stand-in for the platform: its address, from the setting domain.contexturl (default: this machine).
package kd.bos.url;

public class UrlService {
    public static String getDomainContextUrl() { return System.getProperty("domain.contexturl", "http://localhost:8080"); }
}
