/*
 * Bundles the AMS header, a second fixed header, an Ams index object and a table of 255 records,
 * each created with offset -1 and length 0.
 */
package unnamed;

public final class AmsFile {

	private AmsHeader amsHeader;
	private SamsungHeader samsungHeader;
	private Record records[];
	private boolean ready;
	Ams ams;

	public final class Record {

		private int offset;
		private int length;

		public Record() {
			offset = -1;
			length = 0;
		}
	}

	public AmsFile() {
		initialize();
	}

	private void initialize() {
		amsHeader = new AmsHeader();
		samsungHeader = new SamsungHeader();
		ams = new Ams();
		ready = false;

		records = new Record[255];

		for (int i = 0; i < 255; i++)
			records[i] = new Record();
	}
}
