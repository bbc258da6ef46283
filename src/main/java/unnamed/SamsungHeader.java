/*
 * Writes "AMS", two -1 bytes and a seven-letter ASCII name at offset 5 into one static twelve-byte
 * array.
 */
package unnamed;

public final class SamsungHeader
{
	private static final byte header[] = new byte[12];
	private int reserved = 0;
	
	public SamsungHeader()
	{
		System.arraycopy("AMS".getBytes(), 0, header, 0, 3);
		header[3] = -1;
		header[4] = -1;
		System.arraycopy("Samsung".getBytes(), 0, header, 5, 7);
	}
}
