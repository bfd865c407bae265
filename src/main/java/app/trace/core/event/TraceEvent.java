/*
 * Base for reportable events: subclasses supply serialize and may override the upload and
 * full-sampling flags, which default to true and false.
 */
package app.trace.core.event;

/**
 * 定义要上传的事件
 */
public abstract class TraceEvent {

    //是否需要上传。子类可覆盖这个方法指定哪些事件需要上传
    public boolean shouldUpload() {
        return true;
    }

    //是否需要全量采样。子类可覆盖这个方法指定需要全量采样的事件
    public boolean fullSampling() {
        return false;
    }

    public abstract String serialize();
}
