package com.mirozo.manager.debug.core.model;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;

/**
 * The memory block a target hands out on request. The debugger has no memory to read, so the block
 * is zero-filled and cannot be changed.
 */
public class KingbaseMemoryBlock extends KingbaseDebugElement implements IMemoryBlock {

	private final long startAddress;
	private final long length;

	public KingbaseMemoryBlock(KingbaseDebugTarget target, long startAddress, long length) {
		super(target);
		this.startAddress = startAddress;
		this.length = length;
	}

	@Override
	public long getStartAddress() {
		return startAddress;
	}

	@Override
	public long getLength() {
		return length;
	}

	/**
	 * Returns a new zero-filled array on every call, so a caller may change it without affecting
	 * later reads.
	 */
	@Override
	public byte[] getBytes() throws DebugException {
		return new byte[(int) length];
	}

	@Override
	public boolean supportsValueModification() {
		return false;
	}

	/**
	 * Always fails, matching supportsValueModification; offset and bytes are ignored.
	 */
	@Override
	public void setValue(long offset, byte[] bytes) throws DebugException {
		throw new DebugException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", "memory block is read-only"));
	}
}
