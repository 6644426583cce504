/*
 * Defines a drag-and-drop transfer type that carries model nodes as their string ids, not as
 * objects. javaToNative writes an int count followed by one UTF string per IBasicModel element.
 * nativeToJava reads the same layout back into a String[] of ids, which the receiving side must
 * resolve to models itself. One shared instance and its registered type id are created when the
 * class loads.
 */
package org.norvomex.swt.ui.viewer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.norvomex.swt.ui.model.IBasicModel;

public class CTableTreeNodeTransfer extends ByteArrayTransfer
{
	private static final CTableTreeNodeTransfer	fInstance	= new CTableTreeNodeTransfer();
	/**
	 * The name mixes the current time with the instance's hash code, so it varies between runs.
	 * fInstance must be declared above this line, or hashCode() would be called on null during
	 * static initialization.
	 */
	private static final String					TYPE_NAME	= "r1node-transfer-format:" + System.currentTimeMillis() + ":" + fInstance.hashCode();
	static final int							TYPEID		= registerType(TYPE_NAME);
	
	public static CTableTreeNodeTransfer getInstance()
	{
		return fInstance;
	}
	
	protected int[] getTypeIds()
	{
		return new int[] { TYPEID };
	}
	
	protected String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}
	
	protected void javaToNative(Object data, TransferData transferData)
	{
		// Anything other than an Object[] is ignored and no data is set.
		if (!(data instanceof Object[])) { return; }
		Object[] r1nodes = (Object[]) data;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try
		{
			// The count is that of the IBasicModel entries, the only ones that write an id.
			int count = 0;
			for (int i = 0; i < r1nodes.length; i++)
			{
				if (r1nodes[i] instanceof IBasicModel) count++;
			}
			// The count goes first so the reader can size its array. For example, [modelA, "x",
			// modelB] writes 2, then modelA's id, then modelB's id.
			dataOut.writeInt(count);
			for (int i = 0; i < r1nodes.length; i++)
			{
				if (r1nodes[i] instanceof IBasicModel)
				{
					IBasicModel model = (IBasicModel) r1nodes[i];
					try
					{
						String id = model.getId();
						dataOut.writeUTF(id);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			byte[] bytes = out.toByteArray();
			super.javaToNative(bytes, transferData);
		}
		catch (IOException e)
		{
			// On a write failure nothing reaches super.javaToNative, so the transfer carries no
			// data.
			return;
		}
		finally
		{
			try
			{
				if (dataOut != null)
				{
					dataOut.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{}
		}
	}
	
	protected Object nativeToJava(TransferData transferData)
	{
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) { return null; }
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try
		{
			int count = in.readInt();
			// The array is sized from the stored count and filled in the order the ids were
			// written.
			String[] results = new String[count];
			for (int i = 0; i < count; i++)
			{
				results[i]=in.readUTF();
			}
			return results;
		}
		catch (IOException e)
		{
			// Truncated or malformed bytes yield null rather than a partial array.
			return null;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{}
		}
	}
	
}
