/*
 * Holds what the A/B test manager needs: the preference storage provider, the request signer, the
 * environment, the logger, the id observer and the hit listener. The builder takes the storage
 * provider and signer up front and lets env, log helper and observer be set by chaining. build
 * copies every builder field into a new config object.
 */
package app.abtest2;

import com.ximalaya.ting.android.xmabtest.Env;
import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;

public class AbTestConfig {
    public IXAbTestIdObservable observer;

    public ISpProvider spProvider;

    public Env env;

    public ConfigListener listener;

    public ILogHelper logHelper;

    public ISignature signature;


    public interface ConfigListener {
        /**
         * The manager calls this with the experiment id each time a diverted experiment's config
         * is read with logging on.
         */
        void onExperimentHit(String xabtestId);
    }

    public static class Builder {
        public IXAbTestIdObservable observer;
        public ConfigListener listener;
        public final ISpProvider spProvider;
        /**
         * This is used when setEnv is never called. The env's prefix and host pick the preference
         * keys and the sync server.
         */
        public Env env = Env.ONLINE;
        public ILogHelper logHelper;
        public ISignature signature;

        public Builder(ISpProvider spProvider, ISignature signature) {
            this.spProvider = spProvider;
            this.signature = signature;
        }

        public AbTestConfig build() {
            final AbTestConfig config = new AbTestConfig();
            config.spProvider = this.spProvider;
            config.env = this.env;
            config.listener = listener;
            config.logHelper = this.logHelper;
            config.signature = this.signature;
            config.observer = observer;
            return config;
        }

        public Builder setEnv(Env env) {
            this.env = env;
            return this;
        }

        public Builder setLogHelper(ILogHelper logHelper) {
            this.logHelper = logHelper;
            return this;
        }

        public Builder setObserver(IXAbTestIdObservable observer) {
            this.observer = observer;
            return this;
        }
    }

}
