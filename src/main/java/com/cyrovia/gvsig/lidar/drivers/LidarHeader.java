/*
 * Decodes the fixed public header from a buffer at absolute byte offsets. It refuses data without
 * the LASF signature or with a point format above 3. It keeps what LiDARDriver needs to find and
 * scale records, and the bounds it reports.
 */
package com.cyrovia.gvsig.lidar.drivers;

import java.nio.ByteBuffer;

import com.iver.cit.gvsig.fmap.drivers.DriverIOException;

/**
 * Public header block of a LAS file, versions 1.0 to 1.2, little-endian.
 */
public class LidarHeader {

	/**
	 * LiDARDriver reads exactly this many bytes from the start of the file.
	 */
	static final int SIZE = 227;

	long offsetToPointData;
	int pointDataFormat;
	int pointDataRecordLength;
	long numberOfPointRecords;
	double xScale, yScale, zScale;
	double xOffset, yOffset, zOffset;
	double maxX, minX, maxY, minY, maxZ, minZ;

	LidarHeader(ByteBuffer b) throws DriverIOException {
		if (b.get(0) != 'L' || b.get(1) != 'A' || b.get(2) != 'S' || b.get(3) != 'F')
			throw new DriverIOException("not a LAS file");
		// The mask turns the 32-bit field into an unsigned long, so a raw -1 becomes 4294967295.
		offsetToPointData = b.getInt(96) & 0xffffffffL;
		pointDataFormat = b.get(104) & 0xff;
		if (pointDataFormat > 3)
			throw new DriverIOException("unsupported point data format " + pointDataFormat);
		// Record length is an unsigned 16-bit field.
		pointDataRecordLength = b.getShort(105) & 0xffff;
		numberOfPointRecords = b.getInt(107) & 0xffffffffL;
		xScale = b.getDouble(131);
		yScale = b.getDouble(139);
		zScale = b.getDouble(147);
		xOffset = b.getDouble(155);
		yOffset = b.getDouble(163);
		zOffset = b.getDouble(171);
		maxX = b.getDouble(179);
		minX = b.getDouble(187);
		maxY = b.getDouble(195);
		minY = b.getDouble(203);
		maxZ = b.getDouble(211);
		minZ = b.getDouble(219);
	}

	public double getMinZ() {
		return minZ;
	}

	public double getMaxZ() {
		return maxZ;
	}
}
