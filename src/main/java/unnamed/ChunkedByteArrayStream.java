/*
 * Collects written bytes in a list of fixed-size arrays, so growing the stream never copies
 * earlier data. write fills currentChunk, rotateChunk parks it once it is full, and toByteArray
 * joins every parked chunk plus the filled part of the current one. After close, every write
 * throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Chunked byte array stream
 */
public class ChunkedByteArrayStream extends OutputStream {
	
	private LinkedList<byte[]> chunks;
	private int position;
	private int flushedCount;
	private byte[] currentChunk;
	private int chunkSize;
	
	private boolean closed;
	
	/**
	 * Create stream with internal chunks of 8kb
	 */
	public ChunkedByteArrayStream() {
		this(8*1024);
	}
	
	/**
	 * Create stream with specified chunk size
	 */
	public ChunkedByteArrayStream(int chunkSize) {
		this.chunkSize = chunkSize;
		currentChunk = new byte[chunkSize];
	}
	
	/**
	 * Get number of bytes written to the current stream
	 */
	public int size() {
		return flushedCount + position;
	}
	
	/**
	 * Get bytes copy as byte array
	 */
	public byte[] toByteArray() {
		byte[] result = new byte[size()];
		
		int resultPosition = 0;

		if (chunks != null) {
			for (byte[] chunk : chunks) {
				// Copying a whole chunkSize is correct because rotateChunk is only reached when
				// position equals chunkSize, so every parked chunk is full.
				System.arraycopy(chunk, 0, result, resultPosition, chunkSize);
				resultPosition += chunkSize; 
			}
		}
		
		System.arraycopy(currentChunk, 0, result, resultPosition, position);
		
		return result;
	}
	
	@Override
	public String toString() {
		// Decodes the bytes with the platform default charset.
		return new String(toByteArray());
	}
	
	protected void rotateChunk() {
		if (chunks == null) {
			chunks = new LinkedList<byte[]>();
		}
		
		chunks.addLast(currentChunk);
		currentChunk = new byte[chunkSize];
		// position equals chunkSize here, so flushedCount grows by exactly one chunk and size()
		// stays flushedCount plus position.
		flushedCount += position;
		position = 0;
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		if (closed) {
			throw new IOException("Stream closed");
		}
		if (position == chunkSize) {
			rotateChunk();
		}
		currentChunk[position++] = (byte) oneByte;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		if (buffer == null) {
			throw new NullPointerException();
		} else if (offset < 0 || offset + count > buffer.length || count < 0) {
			throw new IndexOutOfBoundsException();
		}
		
		if (closed) {
			throw new IOException("Stream closed");
		}

		// Example with chunkSize 8, position 6 and count 5: the first pass copies 2 bytes to fill
		// the chunk, and the second pass rotates and copies the remaining 3, leaving position at
		// 3.
		if (position + count > chunkSize) {
			int copiedSize;
			int copyCount = 0;
			do {
				if (position == chunkSize) {
					rotateChunk();
				}
				
				copiedSize = chunkSize - position;
				if (copiedSize > count) {
					copiedSize = count;
				}
				
				System.arraycopy(buffer, copyCount + offset, currentChunk, position, copiedSize);
				
				copyCount += copiedSize;
				position += copiedSize;
				
				count -= copiedSize;
			} while (count > 0);
		} else {
			System.arraycopy(buffer, offset, currentChunk, position, count);
			position += count;
		}
	}
	
	@Override
	public void close() {
		closed = true;
	}

}
