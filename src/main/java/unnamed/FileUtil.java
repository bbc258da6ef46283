package unnamed;

import java.io.File;

public final class FileUtil 
{
	/**
	 * Succeeds only if the contents are cleared and the path itself is removed; a missing path
	 * returns false from delete.
	 */
	public static boolean deleteFile(String path)
	{
		File file = new File(path);
		return (deleteRecursive(file) && file.delete());
	}

	private static boolean deleteRecursive(File fileOrDirectory) 
	{
		boolean result = true;
		
		if (fileOrDirectory.exists())
		{
			File[] listFile = fileOrDirectory.listFiles();
			
			// A regular file has no contents to clear; deleteFile then deletes it.
			if (listFile == null)
				return fileOrDirectory.isFile();
			
			int size = listFile.length;
			if (size > 0)
			{
				result = false;
				for (int i = 0; i < size; i++) 
				{
					// result reflects only the last entry deleted; a subdirectory is emptied, then
					// deleted.
					if (listFile[i].isFile())
						result = listFile[i].delete();
					else
						result = deleteRecursive(listFile[i]) && listFile[i].delete();
				}
			}
		}
		
		return result;
	}
}
