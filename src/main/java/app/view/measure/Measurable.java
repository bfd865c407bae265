package app.view.measure;

/**
 * 可测量的
 */
public interface Measurable {
}
