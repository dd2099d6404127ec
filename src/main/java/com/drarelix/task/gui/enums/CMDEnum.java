/*
 * Names command actions and carries a text value for each through description(). Most constants
 * return a fixed literal and ignore setDescription(). CLOSE, INJECT, RUN_SNOOP, STOP_RUN and RUN
 * instead keep a private field that setDescription() writes and description() reads back. An enum
 * constant is a single instance for the whole JVM, so that field is shared state: setDescription()
 * must be called before description(), and every caller sees whatever the most recent writer
 * stored.
 */
package com.drarelix.task.gui.enums;

public enum CMDEnum {
	CUT {
		@Override
		public String description() {
			return "Cut";
		}

		// Left empty on purpose. The argument is dropped and description() keeps returning "Cut".
		// The same holds for every constant whose description() returns a literal.
		@Override
		public void setDescription(String com) {
		}
	},
	FIND {
		@Override
		public String description() {
			return "find";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	COPY {
		@Override
		public String description() {
			return "Copy";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	PASTE {
		@Override
		public String description() {
			return "Paste";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	SAVE {
		@Override
		public String description() {
			return "Save";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	CLOSE {
		// Starts as null, so description() returns null for CLOSE until setDescription() has been
		// called.
		private String CLO;

		@Override
		public String description() {
			return CLO;
		}

		@Override
		public void setDescription(String clo) {
			CLO = clo;
		}
	},
	INJECT {
		private String INJ;

		@Override
		public String description() {
			return INJ;
		}

		@Override
		public void setDescription(String inj) {
			INJ = inj;
		}
	},
	RUN_SNOOP {

		// Defaults to 0 and is written only by setPortDescription(). It is kept apart from inter,
		// so setting the description leaves the port unchanged.
		private int port;
		private String inter;

		@Override
		public String description() {
			return inter;
		}

		public int getPort() {
			return this.port;
		}

		// Declared in this constant's body rather than as an abstract method of CMDEnum, so no
		// other constant has a port.
		public void setPortDescription(int port) {
			this.port = port;
		}

		@Override
		public void setDescription(String inter) {
			this.inter = inter;
		}

	},
	STOP_RUN {
		private String CMD;

		@Override
		public String description() {
			return CMD;
		}

		@Override
		public void setDescription(String com) {
			CMD = com;
		}
	},
	/**
	 * RUN and STOP_RUN each have their own CMD field, so a command stored on one is not seen by
	 * the other.
	 */
	RUN {
		private String CMD;

		@Override
		public String description() {
			return CMD;
		}

		@Override
		public void setDescription(String com) {
			this.CMD = com;
		}

	},
	DELETE {
		@Override
		public String description() {
			return "Delete";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	PUTTY {
		@Override
		public String description() {
			return "Putty";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	RPUTTY {
		@Override
		public String description() {
			return "Rlogin";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	TELNET {
		@Override
		public String description() {
			return "Telnet";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	TEST {
		@Override
		public String description() {
			return "Test SSH";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	MONITORE {
		@Override
		public String description() {
			return "Monitor Extend";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	MONITORB {
		@Override
		public String description() {
			return "Monitor Basic";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	EXESSH {
		@Override
		public String description() {
			return "Run Command";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	IMPORT {
		@Override
		public String description() {
			return "Import";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	STOP_SNOOP {
		@Override
		public String description() {
			return "Stop";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	SNOOP {
		@Override
		public String description() {
			return "Snoop";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	RESETSORT {
		@Override
		public String description() {
			return "Reset Sort";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	BROWSE {
		@Override
		public String description() {
			return "Browse";
		}

		@Override
		public void setDescription(String com) {
		}
	},
	FIREWALL {
		@Override
		public String description() {
			return "FireWall Test";
		}

		@Override
		public void setDescription(String com) {
		}
	};

	public abstract String description();

	/**
	 * Every constant must implement this, even those with nothing to store, which is why most
	 * bodies are empty.
	 */
	public abstract void setDescription(String com);

}
