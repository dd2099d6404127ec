/*
 * Maps memory statistics to key strings. getKey() returns the constant's own name for every
 * constant except MemCached, whose key is "Cached", so name() cannot stand in for getKey() there.
 */
package com.drarelix.task.gui.enums;

public enum MEMEnum {

    MemUsed {

        @Override
        public String getKey() {
            return "MemUsed";
        }
    },
    Buffers {

        @Override
        public String getKey() {
            return "Buffers";
        }
    },
    MemTotal {

        @Override
        public String getKey() {
            return "MemTotal";
        }
    },
    MemFree {

        @Override
        public String getKey() {
            return "MemFree";
        }
    },
    SwapTotal {

        @Override
        public String getKey() {
            return "SwapTotal";
        }
    },
    SwapFree {

        @Override
        public String getKey() {
            return "SwapFree";
        }
    },
	SwapUsed {
		@Override
		public String getKey() {
			return "SwapUsed";
		}
	},
	MemCached {

        @Override
        public String getKey() {
            return "Cached";
        }
    };

    public abstract String getKey();
}
