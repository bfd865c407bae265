// Stand-in for the xabtest SDK's sync payload model (com.ximalaya.ting.android.xmabtest.model.ABExperimentModel),
// read with Gson from the "data" object of xabtest-portal/client/sync.
package com.ximalaya.ting.android.xmabtest.model;

import java.util.List;

public class ABExperimentModel {
    public List<Experiments> experiments;
    public List<Experiments.Config> solidFeatures;

    public static class Experiments {
        public String xabtestId;
        public int expStatus;
        public boolean isDiversion;
        public List<Config> configs;

        public static class Config {
            public String name;
            public String value;
            public int type;
            public String xabtestId;
        }
    }
}
