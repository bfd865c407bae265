// Stand-in for the BaijiaYun live UI's constants: the drawing-tool source.
package com.baijiayun.liveuibase.base;

public class BaseUIConstant {
    public enum SelectSrc { Brush, Text }
}
