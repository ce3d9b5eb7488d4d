/*
 * Reads a LAS file through a read-only file channel and parses its header once in open, which must
 * run before anything else. Points are then read by index on demand. getShape scales the record's
 * X and Y into a point, and getFieldValue decodes Z, intensity or classification from the same 16
 * bytes. A one-record cache lets a shape read and the field reads that follow it touch the file
 * once.
 */
package com.cyrovia.gvsig.lidar.drivers;

import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.drivers.VectorialFileDriver;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads a LAS file (point data formats 0 to 3) as one point a record, with the
 * fields Z, Intensity and Classification.
 */
public class LiDARDriver implements VectorialFileDriver {

	private static final String[] FIELDS = { "Z", "Intensity", "Classification" };

	private FileChannel channel;
	private LidarHeader header;
	private long recordIndex = -1;
	private ByteBuffer record;

	public static boolean isLidarLayer(FLayer lyr) {
		// A layer counts as LiDAR only if its source's driver is this class.
		return lyr instanceof FLyrVect
				&& ((FLyrVect) lyr).getSource().getDriver() instanceof LiDARDriver;
	}

	public void open(File file) throws DriverIOException {
		try {
			channel = new RandomAccessFile(file, "r").getChannel();
			// Resetting the cache on a second open stops a record cached from the previous file
			// from being returned for the same index.
			recordIndex = -1;
			header = new LidarHeader(read(0, LidarHeader.SIZE));
		} catch (IOException e) {
			throw new DriverIOException(e);
		}
	}

	public LidarHeader getLidarHeader() {
		return header;
	}

	private ByteBuffer read(long position, int length) throws IOException {
		// LAS stores every number little-endian.
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
		channel.read(b, position);
		return b;
	}

	/**
	 * The first 16 bytes of a record are the same in formats 0 to 3: X, Y, Z,
	 * intensity, return byte and classification. The last record read is kept,
	 * since a record's shape and its fields are asked for one after the other.
	 */
	private ByteBuffer readRecord(long index) throws IOException {
		if (index != recordIndex) {
			// The offset is offsetToPointData + index * recordLength. With offset 227 and length
			// 20, record 15 starts at 527. Only 16 bytes are read whatever the format, since later
			// bytes are not used.
			record = read(header.offsetToPointData + index * header.pointDataRecordLength, 16);
			recordIndex = index;
		}
		return record;
	}

	public int getShapeCount() {
		return (int) header.numberOfPointRecords;
	}

	public IGeometry getShape(int index) throws DriverIOException {
		try {
			ByteBuffer r = readRecord(index);
			// X and Y are signed integers scaled and shifted by the header. A raw 5000 with scale
			// 0.001 and offset 1000 gives 1005.
			return new FPoint2D(r.getInt(0) * header.xScale + header.xOffset,
					r.getInt(4) * header.yScale + header.yOffset);
		} catch (IOException e) {
			throw new DriverIOException(e);
		}
	}

	public Rectangle2D getFullExtent() {
		// The extent comes from the header bounds, not from a scan of the records.
		return new Rectangle2D.Double(header.minX, header.minY, header.maxX - header.minX,
				header.maxY - header.minY);
	}

	public int getFieldCount() {
		return FIELDS.length;
	}

	public String getFieldName(int fieldId) {
		// A fieldId outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return FIELDS[fieldId];
	}

	public Value getFieldValue(long rowIndex, int fieldId) throws DriverException {
		try {
			ByteBuffer r = readRecord(rowIndex);
			if (fieldId == 0)
				return ValueFactory.createValue(r.getInt(8) * header.zScale + header.zOffset);
			if (fieldId == 1)
				return ValueFactory.createValue(r.getShort(12) & 0xffff);
			// Any fieldId other than 0 or 1 gives the classification, which is the low five bits
			// of byte 15. The upper flag bits are dropped, so 0x22 gives class 2.
			return ValueFactory.createValue(r.get(15) & 0x1f);
		} catch (IOException e) {
			throw new DriverException(e);
		}
	}
}
