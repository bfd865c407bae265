/*
 * Holds shared flow-monitoring settings (an enable flag, a verbose flag and a TraceReporter
 * callback) in one lazily created instance. The setters assign the public fields directly, with no
 * checks.
 */
package flow.listener;

import app.trace.core.TraceReporter;

public class FlowConfig {


    public  boolean enabled = false;
    public   TraceReporter callback;

    public static volatile FlowConfig instance;

    public FlowConfig() {

    }

    /**
     * The second null test under the class lock stops two threads that both saw null from each
     * building an instance. The volatile field publishes the finished object.
     */
    public static FlowConfig getInstance() {
        if (instance == null) {
            synchronized (FlowConfig.class) {
                if (instance == null) {
                    instance = new FlowConfig();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setCallback(TraceReporter callback) {
        this.callback = callback;
    }

    public  boolean verbose;

    public void setVerbose(boolean enable){
        verbose = enable;
    }
}
