/*
 * Writes "AMS" plus one fixed byte into a static four-byte array.
 */
package unnamed;

public final class AmsHeader
{
	private static final byte header[] = new byte[4];
	
	public AmsHeader()
	{
		System.arraycopy("AMS".getBytes(), 0, header, 0, 3);
		header[3] = -18;
	}
}
