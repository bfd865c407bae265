package k.d0.d.a.a0.page;

/**
 * Contract for a page source that reports whether it is valid and what its page name is.
 */
public interface PageSource {
    /**
     * 是否有效
     */
    public boolean isValid();

    /**
     * 页面名称
     */
    public String getPageName();
}
