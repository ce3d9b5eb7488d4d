/*
 * Checks the driver against the two fixture grids. Row count and field lookup by name go through a
 * ReadableVectorial recordset, while shapes, full extent and the header Z range are read from the
 * driver itself. The same driver is then reopened on the second file. A second test expects open
 * to refuse a non-LAS file and a copy patched to point format 4.
 */
package com.cyrovia.gvsig.lidar.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * points.las (format 1, one VLR before the points) and points2.las (format 3)
 * hold a 10 x 10 grid: record row * 10 + col at x = 1000 + col (points2: 1010 +
 * col), y = 2000 + row, Z = 100 + row (points2: 110 + row), intensity 10 * col,
 * class record % 13 (odd records with the synthetic bit set).
 */
public class LiDARDriverTest {

	static final File POINTS = new File("src/test/resources/points.las");

	@Test
	public void readsRecordsFieldsAndHeader() throws Exception {
		LiDARDriver driver = new LiDARDriver();
		driver.open(POINTS);
		SelectableDataSource table = new ReadableVectorial(driver).getRecordset();
		assertEquals(100, table.getRowCount());
		// Record 15 is row 1, column 5, giving x 1005 and y 2001. It has Z 101, intensity 50, and
		// class 15 % 13 = 2 once its synthetic bit is masked off.
		Rectangle2D point = driver.getShape(15).getBounds2D();
		assertEquals(1005, point.getX(), 1e-9);
		assertEquals(2001, point.getY(), 1e-9);
		assertEquals(101, table.getFieldValue(15, table.getFieldIndexByName("Z")).doubleValue(), 1e-9);
		assertEquals(50, table.getFieldValue(15, table.getFieldIndexByName("Intensity")).doubleValue(), 0);
		assertEquals(2, table.getFieldValue(15, table.getFieldIndexByName("Classification")).doubleValue(), 0);
		// The header bounds run from 1000 to 1009, so the extent's width and height are 9.
		assertEquals(new Rectangle2D.Double(1000, 2000, 9, 9), driver.getFullExtent());
		assertEquals(100, driver.getLidarHeader().getMinZ(), 0);
		assertEquals(109, driver.getLidarHeader().getMaxZ(), 0);

		// Reopening switches header and records. In points2.las, record 99 is row 9, column 9,
		// giving x 1010 + 9 = 1019 and Z 110 + 9 = 119.
		driver.open(new File("src/test/resources/points2.las"));
		assertEquals(1019, driver.getShape(99).getBounds2D().getX(), 1e-9);
		assertEquals(119, driver.getFieldValue(99, 0).doubleValue(), 1e-9);
	}

	@Test
	public void refusesFilesThatAreNotLasOrHaveAnotherPointFormat() throws Exception {
		byte[] las = Files.readAllBytes(POINTS.toPath());
		// Byte 104 is the header's point data format, so this copy fails only the format check.
		las[104] = 4;
		File format4 = File.createTempFile("format4", ".las");
		format4.deleteOnExit();
		Files.write(format4.toPath(), las);
		// Each file must make open throw DriverIOException; reaching fail means it was accepted.
		for (File file : new File[] { new File("src/test/resources/not-las.las"), format4 }) {
			try {
				new LiDARDriver().open(file);
				fail(file + " was opened");
			} catch (DriverIOException e) {
			}
		}
	}
}
