/*
 * Keeps string and int properties in a linked list that is created on the first put and searched
 * linearly by key. Lookups match both the key and the entry type, so a string and an int can share
 * one key without replacing each other. A put replaces the first matching entry at its own index,
 * which keeps the order, or appends a new entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

public final class PropertyStore
{
	private LinkedList<Entry> entries;

	/**
	 * Initialize the property store
	 */
	public PropertyStore()
	{
		entries = null;
	}

	/**
	 * Abstract base class for entries in property store
	 */
	public abstract class Entry
	{
		protected String key = null;
	}

	/**
	 * Represents a property of type int
	 */
	public final class IntEntry extends Entry
	{
		int value;

		public IntEntry(String key, int value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Represents a property of type String
	 */
	public final class StringEntry extends Entry
	{
		String value;
		
		public StringEntry(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Rejects a null key or value with false; otherwise returns true, since LinkedList.add always
	 * succeeds. The set inside the loop does not change the list's structure, and the loop breaks
	 * right after it.
	 */
	public final boolean putString(String key, String newString) {
		boolean gotString = false;
		
		if (key == null || newString == null)
			return gotString;
		
		if (entries == null)
			entries = new LinkedList<Entry>();
		
		int i = 0;

		for (Entry entry : entries)
		{
			if (entry instanceof StringEntry && entry.key.equals(key))
			{
				entries.set(i, new StringEntry(key, newString));
				gotString = true;
				break;
			}
			else
				i++;
		}

		if (!gotString)
		 	gotString = entries.add(new StringEntry(key, newString));
		
		return gotString;
	}

	/**
	 * Returns null for a null key, an empty store or no matching StringEntry.
	 */
	public final String getString(String key)
	{
		String value = null;

		if (key == null)
			return value;

		if (entries == null)
			return value;

		Iterator<Entry> entryIt = entries.iterator();

		while (entryIt.hasNext())
		{
			Entry entry = entryIt.next();
			if (entry instanceof StringEntry && entry.key.equals(key))
				return ((StringEntry)entry).value;
		}

		return value;
	}

	/**
	 * Only the key is checked for null here. The loop counts i past non-matching entries, so set
	 * replaces exactly the matching IntEntry.
	 */
	public final boolean putInt(String key, int value)
	{
		boolean gotInt = false;
		
		if(key == null)
			return gotInt;
		
		if(entries == null)
			entries = new LinkedList<Entry>();
		
		int i = 0;
		Iterator<Entry> entryIt = entries.iterator();
		
		do
		{
			if(!entryIt.hasNext())
				break;
			
			Entry entry = entryIt.next();
			
			if(!(entry instanceof IntEntry) || !entry.key.equals(key))
			{
				i++;
			}
			else
			{
				entries.set(i, new IntEntry(key, value));
				gotInt = true;
				break;
			}
		} while (true);
		
		if(!gotInt)
			gotInt = entries.add(new IntEntry(key, value));
		
		return gotInt;
	}

	/**
	 * Returns -1 for a null key, an empty store or a missing key, so a stored -1 cannot be told
	 * apart from an absent one.
	 */
	public final int getInt(String key)
	{
		int value = -1;

		if (key == null)
			return value;

		if (entries == null)
			return value;
	
		Iterator<Entry> entryIt = entries.iterator();
		
		do {
			if(!entryIt.hasNext())
				break;

			Entry entry = entryIt.next();
			
			if(!(entry instanceof IntEntry) || !entry.key.equals(key))
				value = -1;
			else
			{
				value = ((IntEntry)entry).value;
				break;
			}
		} while (true);

		return value;
	}
}
