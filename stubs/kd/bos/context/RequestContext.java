// Stand-in for the platform: the current request's user and language, set by the host.
package kd.bos.context;

public class RequestContext {
    /**
     * One context is shared by all threads here, where the platform keeps one per request thread.
     */
    private static final RequestContext current = new RequestContext();
    private long currUserId;
    private Lang lang = new Lang("zh_CN");

    public static RequestContext get() { return current; }
    public long getCurrUserId() { return currUserId; }
    public void setCurrUserId(long currUserId) { this.currUserId = currUserId; }
    public Lang getLang() { return lang; }
    public void setLang(String langTag) { this.lang = new Lang(langTag); }

    public static class Lang {
        private final String langTag;

        Lang(String langTag) { this.langTag = langTag; }
        public String getLangTag() { return langTag; }
    }
}
