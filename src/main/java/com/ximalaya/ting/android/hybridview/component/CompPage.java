/*
 * Holds one page of an offline component package as a name and a path inside that package; both
 * are set once in the constructor, since there are no setters.
 */
package com.ximalaya.ting.android.hybridview.component;

/**
 * One page of an offline component: its name and the path inside the package.
 */
public class CompPage {
    private String name;
    private String path;

    public CompPage(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
