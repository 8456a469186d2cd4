package editapp;

/**
 * A cell of the ClassTableModel: one member entry, shown by its name.
 */
public class IEWrapper {
	IndexEntry ie;

	public IEWrapper(IndexEntry ie) {
		this.ie = ie;
	}

	public String toString() {
		return ie.getName();
	}
}
