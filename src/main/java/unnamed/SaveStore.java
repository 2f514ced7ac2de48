/*
 * Key/value persistence over one RMS record store, where each record is the key bytes, a zero
 * byte, then the value bytes. Reads find the first record whose prefix matches the key. Writes
 * overwrite that record or add a new one. Every lookup goes through enumerate, which stores the
 * key in filterPrefix so that matches, called back as the record filter, can compare against it.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore implements RecordFilter
{
	public static String resolutionPrefix = "";
	public static String languagePrefix =	"";

	/**
	 * Created when the class is first used, which opens the store; all static methods share it.
	 */
	private static final SaveStore instance = new SaveStore();

	public static byte[] get(final String recordName)
	{
		byte[] val = null;
		
		final byte[] key = recordName.getBytes();
		final byte[] record = instance.findRecord(key);
		if (record != null)
		{
			// For example, key "ab" with a 6-byte record "ab",0,"xyz" gives 6 - 2 - 1 = 3 value
			// bytes. A missing key returns null.
			val = new byte[record.length - key.length - 1];
			System.arraycopy(record, key.length + 1, val, 0, val.length);
		}
		
		return (val);
	}

	public static void put(final String recordName, byte[] val)
	{
		instance.writeRecord(recordName.getBytes(), val);
	}

	public static int getInt(final String recordName)
	{
		try
		{
			final byte[] key = recordName.getBytes();
			final byte[] record = instance.findRecord(key);
			
			// A missing record passes null to parseInt, which throws like any non-numeric text and
			// ends in MIN_VALUE. Values are stored as decimal text by putInt.
			return (Integer.parseInt(record == null ? null : new String(record, key.length + 1, record.length - key.length - 1)));
		}
		catch (final Exception x)
		{
			return (Integer.MIN_VALUE);
		}
	}

	public static void putInt(final String recordName, final int val)
	{
		instance.writeRecord(recordName.getBytes(), (val + "").getBytes());
	}

	private final RecordStore store;

	private SaveStore()
	{
		RecordStore store = null;
		try
		{
			// Created if absent; if opening fails, the store is deleted and opened again, and if
			// that also fails store is left null.
			store = RecordStore.openRecordStore("C2MRS", true);
		}
		catch (final RecordStoreException x)
		{
			x.printStackTrace();
			try
			{
				RecordStore.deleteRecordStore("C2MRS");
				store = RecordStore.openRecordStore("C2MRS", true);
			}
			catch (final RecordStoreException ex)
			{
				ex.printStackTrace();
			}
		}
		this.store = store;
	}

	private byte[] findRecord(final byte[] key)
	{
		try
		{
			final RecordEnumeration re = enumerate(key);
			if (re.hasNextElement())
			{
				final byte[] record = re.nextRecord();
				re.destroy();
				return (record);
			}
			re.destroy();
		}
		catch (final RecordStoreException x)
		{
			x.printStackTrace();
		}
		return (null);
	}

	/* [Key][0][Val] */
	private void writeRecord(final byte[] key, final byte[] data)
	{
		try
		{
			final RecordEnumeration re = enumerate(key);
			int id = -1;
			if (re.hasNextElement())
			{
				// Only the first match is overwritten; since every write replaces, each key keeps one
				// record.
				id = re.nextRecordId();
			}
			re.destroy();

			// For example, key "ab" and data "7" give the bytes 'a', 'b', 0, '7'.
			final byte[] record = new byte[key.length + data.length + 1];
			System.arraycopy(key, 0, record, 0, key.length);
			record[key.length] = (byte)0;
			System.arraycopy(data, 0, record, key.length + 1, data.length);
			if (id != -1)
			{
				// Set in place, so a failed write leaves the old value.
				store.setRecord(id, record, 0, record.length);
				return;
			}
			store.addRecord(record, 0, record.length);
		}
		catch (final RecordStoreException x)
		{
			x.printStackTrace();
		}
	}

	private byte[] filterPrefix;

	/**
	 * matches reads filterPrefix, so it is set before the store is asked to enumerate with this
	 * filter.
	 */
	private synchronized RecordEnumeration enumerate(final byte[] prefix) throws RecordStoreException
	{
		filterPrefix = prefix;
		return (store.enumerateRecords(this, null, false));
	}

	public final boolean matches(final byte[] candidate)
	{
		if (filterPrefix != null && candidate != null)
		{
			// The record must be longer than the key and have a zero right after it, so key "ab"
			// matches "ab",0,... but not a record for key "abc".
			if (candidate.length > filterPrefix.length)
			{
				for (int i = 0; i < filterPrefix.length; i++)
				{
					if (filterPrefix[i] != candidate[i])
					{
						return (false);
					}
				}
				if (candidate[filterPrefix.length] == 0x00)
				{
					return (true);
				}
			}
		}
		return (false);
	}
}
