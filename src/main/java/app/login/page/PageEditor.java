package app.login.page;

/**
 * 页面编辑器接口
 */
public interface PageEditor {

    /**
     * 获取页面的真实标题
     */
    String getRealTitle();

    /**
     * 设置选中状态
     */
    void setChecked(boolean isChecked);

    /**
     * 设置dialog标题
     */
    void setDlgTitle(String title);

    /**
     * 设置是否忽略
     */
    void setIgnore(boolean ignore);

    /**
     * 设置page id
     */
    void setPageId(String pageId);
}
