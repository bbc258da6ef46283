package unnamed;

/**
 * Read-only view of the canvas size and embed path that is exposed by the library.
 */
public abstract interface SammInfo 
{
	/**
	 * Gets the path where embedded images will be stored.
	 * 
	 * @return the path inside the temporary directory
	 */
	public abstract String getEmbedPath();
	
	/**
	 * Gets the width of the canvas region.
	 * 
	 * @return the width in pixel
	 */
	public abstract int getWidth();
	
	/**
	 * Gets the height of the canvas region.
	 * 
	 * @return the height in pixel
	 */
	public abstract int getHeight();
}
