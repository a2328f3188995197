package gardarel.stateside.noandr;

/** The commands that the runtime itself delivers. */
public enum Commands {
	/** Delivered with a plain change of state. */
	GENERIC,
	/** Delivered when a machine continues from the state that another screen handed on. */
	CONTINUED
}
